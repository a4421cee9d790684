/*
 * Keeps a fixed table of named settings, each a Choice with a default value and an option count,
 * all built once in the constructor. Callers read and write values by key. A map-level write
 * forwards to the Choice and then notifies every registered listener with that choice's name. Some
 * entries override setValue: background style cascades writes into the layer-set and layers
 * entries, and several entries merge the new value into the current one through
 * BitDecoder.updatedConfig instead of replacing it. Option counts come from TAppConfig, so
 * ContextCarrier.get() must return a usable context before construction.
 */
package com.cylatra.choices;

import com.cylatra.util.BitDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChoiceMap {

	/**
	 * Callback fired after each write made through the map's setValue, with the written choice's
	 * name as the key.
	 */
	public interface ChoiceListener {

		public void onUpdate(String key);
	}

	/**
	 * Each add, remove or contains call is synchronized by the Collections wrapper.
	 */
	private final List<ChoiceListener> mListeners;
	private final Map<String, Choice> mChoices;

	ChoiceMap() {
		super();

		mChoices = new HashMap<String, Choice>();
		mListeners = Collections.synchronizedList(new ArrayList<ChoiceListener>());

		// Writes to this entry also write other entries through the outer map. Listeners therefore
		// hear about background_layerset_v3 and background_layers_v3 before they hear about
		// background_style_v3 itself.
		mChoices.put("background_style_v3", new Choice(
				"background_style_v3", ChoiceKeys.BACKGROUND_STYLE_DEFAULT,
				TAppConfig.getApplicationBackgroundTotal()) {

			@Override
			public void setValue(Object value) {
				super.setValue(value);

				// The value must be an Integer and is cast only after super.setValue has stored
				// it. For example, with 4 default backgrounds, style 2 is also copied into the
				// layer set, but style 5 leaves the layer set as it was.
				if (((Integer) value).intValue() < TAppConfig
						.getApplicationBackgroundDefault()) {
					ChoiceMap.this.setValue("background_layerset_v3",
							value);
				}

				// Runs for every style value. The default goes through the layers entry's own
				// setValue, so it is merged by BitDecoder.updatedConfig rather than stored as-is.
				ChoiceMap.this.setValue("background_layers_v3",
						ChoiceKeys.BACKGROUND_LAYERS_DEFAULT);
			}
		});
		mChoices.put("background_shuffle_v3", new Choice(
				"background_shuffle_v3", ChoiceKeys.BACKGROUND_SHUFFLE_DEFAULT, 5));
		mChoices.put("background_add_v3", new Choice(
				"background_add_v3", ChoiceKeys.BACKGROUND_ADD_DEFAULT, 2));
		mChoices.put("background_layerset_v3", new Choice(
				"background_layerset_v3", ChoiceKeys.BACKGROUND_LAYERSET_DEFAULT,
				TAppConfig.getApplicationBackgroundDefault()));
		mChoices.put("background_layers_v3", new Choice(
				"background_layers_v3",
				ChoiceKeys.BACKGROUND_LAYERS_DEFAULT,
				TAppConfig.getApplicationBackgroundLayers()) {

			@Override
			public void setValue(Object value) {
				// Passes the incoming value and the current stored value to
				// BitDecoder.updatedConfig and stores the result, so the caller's value is never
				// stored directly.
				super.setValue(BitDecoder.updatedConfig((Integer) value,
						(Integer) getValue()));
			}
		});
		mChoices.put("background_frame_v3", new Choice(
				"background_frame_v3", ChoiceKeys.BACKGROUND_FRAME_DEFAULT,
				TAppConfig.getApplicationFramesNumber() + 1));
		mChoices.put("background_parallax_v3", new Choice(
				"background_parallax_v3",
				ChoiceKeys.BACKGROUND_PARALLAX_DEFAULT, 3));
		mChoices.put("decoration_style_v3", new Choice(
				"decoration_style_v3", ChoiceKeys.DECORATION_STYLE_DEFAULT,
				TAppConfig.getApplicationDecorationStates()));
		mChoices.put("decoration_speed_v4", new Choice(
				"decoration_speed_v4", ChoiceKeys.DECORATION_SPEED_DEFAULT, 2));
		mChoices.put("element_style_v3", new Choice(
				"element_style_v3", ChoiceKeys.ELEMENT_STYLE_DEFAULT,
				TAppConfig.getApplicationElementStates()) {

			@Override
			public void setValue(Object value) {
				super.setValue(BitDecoder.updatedConfig((Integer) value,
						(Integer) getValue()));
			}
		});
		mChoices.put("element_number_v4", new Choice(
				"element_number_v4", ChoiceKeys.ELEMENT_NUMBER_DEFAULT, 2));
		mChoices.put("element_size_v4", new Choice(
				"element_size_v4", ChoiceKeys.ELEMENT_SIZE_DEFAULT, 2));
		mChoices.put("element_size_delta_v4", new Choice(
				"element_size_delta_v4", ChoiceKeys.ELEMENT_SIZE_DELTA_DEFAULT, 2));
		mChoices.put("element_speed_v4", new Choice(
				"element_speed_v4", ChoiceKeys.ELEMENT_SPEED_DEFAULT, 2));
		mChoices.put("clock_style_v3", new Choice(
				"clock_style_v3", ChoiceKeys.CLOCK_STYLE_DEFAULT,
				TAppConfig.getApplicationClocksNumber() + 1));
		mChoices.put("clock_size_v4", new Choice("clock_size_v4",
				ChoiceKeys.CLOCK_SIZE_DEFAULT, 2));
		mChoices.put("clock_position_v3", new Choice(
				"clock_position_v3", ChoiceKeys.CLOCK_POSITION_DEFAULT, 9));
		mChoices.put("yourname_text_v3", new Choice(
				"yourname_text_v3", ChoiceKeys.YOURNAME_TEXT_DEFAULT, 1));
		mChoices.put("yourname_pattern_v3", new Choice(
				"yourname_pattern_v3", ChoiceKeys.YOURNAME_PATTERN_DEFAULT,
				TAppConfig.getApplicationYournamePatterns()));
		mChoices.put("yourname_color_v3", new Choice(
				"yourname_color_v3", ChoiceKeys.YOURNAME_COLOR_DEFAULT,
				TAppConfig.getApplicationYournameColors()));
		mChoices.put("yourname_typeface_v3", new Choice(
				"yourname_typeface_v3", ChoiceKeys.YOURNAME_TYPEFACE_DEFAULT,
				TAppConfig.getApplicationYournameTypefaceNumber()));
		mChoices.put("yourname_size_v4", new Choice(
				"yourname_size_v4", ChoiceKeys.YOURNAME_SIZE_DEFAULT, 2));
		mChoices.put("yourname_position_v3", new Choice(
				"yourname_position_v3", ChoiceKeys.YOURNAME_POSITION_DEFAULT, 9));
		mChoices.put("emoji_items_v3", new Choice(
				"emoji_items_v3", ChoiceKeys.EMOJI_ITEMS_DEFAULT, 1));
		mChoices.put("emoji_animation_v3", new Choice(
				"emoji_animation_v3", ChoiceKeys.EMOJI_ANIMATION_DEFAULT, 5));
		mChoices.put("emoji_number_v4", new Choice(
				"emoji_number_v4", ChoiceKeys.EMOJI_NUMBER_DEFAULT, 2));
		mChoices.put("emoji_size_v4", new Choice("emoji_size_v4",
				ChoiceKeys.EMOJI_SIZE_DEFAULT, 2));
		mChoices.put("emoji_speed_v4", new Choice("emoji_speed_v4",
				ChoiceKeys.EMOJI_SPEED_DEFAULT, 2));
		mChoices.put("magictouch_style_v3", new Choice(
				"magictouch_style_v3", ChoiceKeys.MAGICTOUCH_STYLE_DEFAULT,
				TAppConfig.getApplicationMagictouchStates()) {

			@Override
			public void setValue(Object value) {
				super.setValue(BitDecoder.updatedConfig((Integer) value,
						(Integer) getValue()));
			}
		});
		// The extra option is index 0, which getMagicTouchSound turns into an empty path. Indices
		// 1 through n pick the n notification sounds.
		mChoices.put("magictouch_sound_v3", new Choice(
				"magictouch_sound_v3", ChoiceKeys.MAGICTOUCH_SOUND_DEFAULT, TAppConfig
						.getApplicationMagictouchSounds() + 1));
		mChoices.put("magictouch_volume_v4", new Choice(
				"magictouch_volume_v4", ChoiceKeys.MAGICTOUCH_VOLUME_DEFAULT, 2));

		// Records background_layers_v3 on the background style entry; getInvalidators returns
		// whatever that entry then holds.
		mChoices.get("background_style_v3").setInvalidator(
				"background_layers_v3");
	}

	/**
	 * Starts from a fresh set of defaults and copies in each value from the source map through the
	 * entries' setValue overrides. As a result, merging entries combine the copied value with this
	 * map's default, and background style also rewrites the layer entries. Listeners are not
	 * copied.
	 */
	ChoiceMap(ChoiceMap choices) {
		this();
		for (String key : mChoices.keySet()) {
			Choice choice = mChoices.get(key);
			if (choice == null) {
				break;
			}

			choice.setValue(choices.getValue(key));
		}
	}

	/**
	 * Returns null for an unknown key, which callers cannot tell apart from a stored null.
	 */
	public Object getValue(String choice) {
		Choice c = mChoices.get(choice);
		if (c == null) {
			return null;
		} else {
			return c.getValue();
		}
	}

	/**
	 * Returns the backing map's live key view, so removing a key from it also removes that choice.
	 */
	public Set<String> getChoiceKeys() {
		return mChoices.keySet();
	}

	/**
	 * An unknown key reports 0 options.
	 */
	public int getMaxOptions(String choice) {
		Choice c = mChoices.get(choice);
		if (c == null) {
			return 0;
		} else {
			return c.getNumberOptions();
		}
	}

	/**
	 * Writes to unknown keys are ignored.
	 */
	public void setMaxOptions(String choice, int options) {
		Choice c = mChoices.get(choice);
		if (c == null) {
			return;
		} else {
			c.setNumberOptions(options);
		}
	}

	public Invalidator getInvalidators(String choice) {
		Choice c = mChoices.get(choice);
		if (c == null) {
			return null;
		} else {
			return c.getInvalidator();
		}
	}

	/**
	 * An unknown key returns before any listener is called. Listeners receive c.getName() rather
	 * than the key argument; each entry is constructed with both set to the same string.
	 */
	public void setValue(String choice, Object value) {
		Choice c = mChoices.get(choice);
		if (c == null) {
			return;
		} else {
			c.setValue(value);
		}

		for (ChoiceListener l : mListeners) {
			l.onUpdate(c.getName());
		}
	}

	/**
	 * A listener already present is not added twice, so each registered listener is notified once
	 * per write.
	 */
	public void addListener(ChoiceListener l) {
		if (mListeners.contains(l))
			return;

		mListeners.add(l);
	}

	/**
	 * Absent listeners are ignored, and any exception thrown during removal is swallowed.
	 */
	public void removeListener(ChoiceListener l) {
		try {
			if (mListeners.contains(l))
				mListeners.remove(l);
		} catch (Exception e) {
			return;
		}
	}
}
