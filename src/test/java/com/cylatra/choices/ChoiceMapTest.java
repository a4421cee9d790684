package com.cylatra.choices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;

import com.cylatra.application.ContextCarrier;
import com.cylatra.application.TornadoApplication;
import com.cylatra.application.selector.adapter.CustomizeCard;
import com.cylatra.application.selector.adapter.CustomizeCardPreference;
import com.cylatra.application.selector.adapter.HelperCustomize;
import com.cylatra.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChoiceMapTest {

    private static final String ELEMENT_STYLE = "element_style_v3";
    private static final String BACKGROUND_STYLE = "background_style_v3";
    private static final String LAYERSET = "background_layerset_v3";
    private static final String LAYERS = "background_layers_v3";

    /**
     * The manifest's application starts, hands itself to ContextCarrier, and the first commit's
     * classes read aapt's resources through it: defaults from R.integer, cards from R.array.
     */
    @Test
    public void applicationStartsAndCodeReadsResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TornadoApplication);
        assertSame(app, ContextCarrier.get());
        assertNotNull(ChoiceManager.getDefaultChoiceMap());

        Resources res = app.getResources();
        // With 4 states the saved default would be 100 + 15 = 115, every state on.
        ChoiceMap map = ChoiceManager.getNewMapFromPersistent();
        // One bit per element state, stored as 100 + mask.
        assertEquals(100 + (1 << res.getInteger(R.integer.states)) - 1, map.getValue(ELEMENT_STYLE));
        assertEquals(res.getInteger(R.integer.default_option_background_parallax),
                map.getValue("background_parallax_v3"));

        // Each category of options_array is found by name and its rows name keys of the map.
        List<CustomizeCard> cards = HelperCustomize.getCardsCategories();
        assertEquals(res.getStringArray(R.array.options_array).length, cards.size());
        List<String> keys = new ArrayList<>();
        for (CustomizeCard card : cards) {
            for (CustomizeCardPreference p : card.getPreferences()) {
                // Rows without a preference key are left out; every key that is there must be one
                // the map holds.
                if (p != null && p.getPreference() != null) keys.add(p.getPreference());
            }
        }
        assertTrue(keys.contains(BACKGROUND_STYLE));
        assertTrue(map.getChoiceKeys().containsAll(keys));
    }

    @Test
    public void tapTogglesElementStyleBitAndFullValueReplacesIt() {
        ChoiceMap map = new ChoiceMap();
        int all = ChoiceKeys.ELEMENT_STYLE_DEFAULT;
        List<Object> seen = new ArrayList<>();
        // The listener reads the map itself, so it sees what was stored before it was called.
        map.addListener(key -> seen.add(map.getValue(key)));

        // A value under 100 toggles that state's bit: here bit 1, so 115 becomes 113 with 4
        // states.
        map.setValue(ELEMENT_STYLE, 1);
        assertEquals(all - 2, map.getValue(ELEMENT_STYLE));
        map.setValue(ELEMENT_STYLE, 1);
        assertEquals(all, map.getValue(ELEMENT_STYLE));
        // A value of 100 or more replaces the whole mask; 101 leaves only state 0 on.
        map.setValue(ELEMENT_STYLE, 101);
        assertEquals(101, map.getValue(ELEMENT_STYLE));
        // Listeners hear each change once, after the value is stored.
        assertEquals(List.of(all - 2, all, 101), seen);
    }

    @Test
    public void backgroundStyleResetsLayersAndCopiesLayerSet() {
        ChoiceMap map = new ChoiceMap();
        int builtIn = TAppConfig.getApplicationBackgroundDefault();

        // The same toggle on layers: 0 clears bit 0 of the default.
        map.setValue(LAYERS, 0);
        assertEquals(ChoiceKeys.BACKGROUND_LAYERS_DEFAULT - 1, map.getValue(LAYERS));

        // builtIn - 1 is the last built-in style, so the layer set follows it and the layers go
        // back to their default.
        map.setValue(BACKGROUND_STYLE, builtIn - 1);
        assertEquals(builtIn - 1, map.getValue(LAYERSET));
        assertEquals(ChoiceKeys.BACKGROUND_LAYERS_DEFAULT, map.getValue(LAYERS));

        // A user image (index past the built-in ones) keeps the last layer set.
        map.setValue(LAYERS, 0);
        map.setValue(BACKGROUND_STYLE, builtIn);
        assertEquals(builtIn - 1, map.getValue(LAYERSET));
        assertEquals(ChoiceKeys.BACKGROUND_LAYERS_DEFAULT, map.getValue(LAYERS));

        // The layer previews are the ones a style change makes stale.
        assertArrayEquals(new String[]{LAYERS}, map.getInvalidators(BACKGROUND_STYLE).getPrefs());
    }

    @Test
    public void savedValuesLoadBackWithTheirTypes() {
        ChoiceMap map = ChoiceManager.getNewMapFromPersistent();
        map.setValue(BACKGROUND_STYLE, 1);
        map.setValue(LAYERS, 0);
        map.setValue(ELEMENT_STYLE, 0);
        map.setValue("element_speed_v4", 0.25f);
        // The '+' in a name is kept as is through the save.
        map.setValue("yourname_text_v3", "Ann+Bob");
        ChoiceManager.saveChoicesToPersistent(map);

        ChoiceMap loaded = ChoiceManager.getNewMapFromPersistent();
        for (String key : map.getChoiceKeys()) {
            // equals() also compares the boxed type: Integer, Float or String.
            assertEquals(key, map.getValue(key), loaded.getValue(key));
        }
        // The shared map the wallpaper listens to is refreshed by the save.
        assertEquals("Ann+Bob", ChoiceManager.getDefaultChoiceMap().getValue("yourname_text_v3"));
    }
}
