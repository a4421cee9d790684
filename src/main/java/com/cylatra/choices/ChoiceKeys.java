/*
 * Holds the preference key and default value for each wallpaper option, grouped by feature, and
 * maps any key back to its default. Most defaults are literals; two come from integer resources,
 * and two are computed once in the static block from TAppConfig counts. Every key ending in _v4
 * has a float default, and every _v3 key has an int or String default. That Java type decides
 * which typed getter and setter ChoiceManager uses for the value. Loading the class calls
 * ContextCarrier.get().getResources(), so it must not be touched before that call can supply
 * resources.
 */
package com.cylatra.choices;

import com.cylatra.application.ContextCarrier;
import com.cylatra.base.R;

/**
 * Key strings must stay distinct, since getDefault switches on them and duplicate case labels do
 * not compile.
 */
public class ChoiceKeys {

    // ---- choices - defaults
    public static final String BACKGROUND_FRAME = "background_frame_v3";
    public static final int BACKGROUND_FRAME_DEFAULT = 0;

    public static final String BACKGROUND_STYLE = "background_style_v3";
    public static final int BACKGROUND_STYLE_DEFAULT = 0;

    public static final String BACKGROUND_SHUFFLE = "background_shuffle_v3";
    public static final int BACKGROUND_SHUFFLE_DEFAULT = 0;

    public static final String BACKGROUND_ADD = "background_add_v3";
    /**
     * -1 is the only negative default declared here.
     */
    public static final int BACKGROUND_ADD_DEFAULT = -1;

    public static final String BACKGROUND_LAYERSET = "background_layerset_v3";
    public static final int BACKGROUND_LAYERSET_DEFAULT = 0;

    public static final String BACKGROUND_LAYERS = "background_layers_v3";
    /**
     * Blank final, assigned in the static block below from the configured layer count.
     */
    public static final int BACKGROUND_LAYERS_DEFAULT;
    public static final String BACKGROUND_PARALLAX = "background_parallax_v3";
    /**
     * Read from an integer resource while the class initializes, before the static block runs.
     */
    public static final int BACKGROUND_PARALLAX_DEFAULT = ContextCarrier.get().getResources().getInteger(R.integer.default_option_background_parallax);

    public static final String CLOCK_POSITION = "clock_position_v3";
    public static final int CLOCK_POSITION_DEFAULT = 4;

    public static final String CLOCK_SIZE = "clock_size_v4";
    /**
     * Float defaults come back from getDefault as Float; changing a field's type changes which
     * typed preference call is used, and a value already saved with the old type would then make
     * the getter throw ClassCastException.
     */
    public static final float CLOCK_SIZE_DEFAULT = 0.75f;

    public static final String CLOCK_STYLE = "clock_style_v3";
    public static final int CLOCK_STYLE_DEFAULT = ContextCarrier.get().getResources().getInteger(R.integer.default_option_clock_style);

    public static final String YOURNAME_POSITION = "yourname_position_v3";
    public static final int YOURNAME_POSITION_DEFAULT = 4;

    public static final String YOURNAME_SIZE = "yourname_size_v4";
    public static final float YOURNAME_SIZE_DEFAULT = 0.75f;

    public static final String YOURNAME_TEXT = "yourname_text_v3";
    /**
     * String default, so the option is read and written as a String preference.
     */
    public static final String YOURNAME_TEXT_DEFAULT = "";

    public static final String YOURNAME_PATTERN = "yourname_pattern_v3";
    public static final int YOURNAME_PATTERN_DEFAULT = 0;

    public static final String YOURNAME_COLOR = "yourname_color_v3";
    public static final int YOURNAME_COLOR_DEFAULT = 0;

    public static final String YOURNAME_TYPEFACE = "yourname_typeface_v3";
    public static final  int YOURNAME_TYPEFACE_DEFAULT = 0;

    public static final String EMOJI_ITEMS = "emoji_items_v3";
    public static final String EMOJI_ITEMS_DEFAULT = "";

    public static final String EMOJI_ANIMATION = "emoji_animation_v3";
    public static final int EMOJI_ANIMATION_DEFAULT = 0;

    public static final String EMOJI_NUMBER = "emoji_number_v4";
    public static final float EMOJI_NUMBER_DEFAULT = 0.25f;

    public static final String EMOJI_SIZE = "emoji_size_v4";
    public static final float EMOJI_SIZE_DEFAULT = 0.75f;

    public static final String EMOJI_SPEED = "emoji_speed_v4";
    public static final float EMOJI_SPEED_DEFAULT = 0.5f;

    public static final String MAGICTOUCH_STYLE = "magictouch_style_v3";
    public static final int MAGICTOUCH_STYLE_DEFAULT = 100;

    public static final String MAGICTOUCH_SOUND = "magictouch_sound_v3";
    public static final int MAGICTOUCH_SOUND_DEFAULT = 0;

    public static final String MAGICTOUCH_VOLUME = "magictouch_volume_v4";
    public static final float MAGICTOUCH_VOLUME_DEFAULT = 0.5f;

    public static final String ELEMENT_STYLE = "element_style_v3";
    /**
     * Blank final, assigned in the static block from the configured element state count.
     */
    public static final int ELEMENT_STYLE_DEFAULT;

    public static final String ELEMENT_NUMBER = "element_number_v4";
    public static final float ELEMENT_NUMBER_DEFAULT = 0.272727f;

    public static final String ELEMENT_SIZE = "element_size_v4";
    public static final float ELEMENT_SIZE_DEFAULT = 0.1639344f;

    public static final String ELEMENT_SIZE_DELTA = "element_size_delta_v4";
    public static final float ELEMENT_SIZE_DELTA_DEFAULT = 0.25f;

    public static final String ELEMENT_SPEED = "element_speed_v4";
    public static final float ELEMENT_SPEED_DEFAULT = 0.6666666f;

    public static final String DECORATION_STYLE = "decoration_style_v3";
    public static final int DECORATION_STYLE_DEFAULT = 0;

    public static final String DECORATION_SPEED = "decoration_speed_v4";
    public static final float DECORATION_SPEED_DEFAULT = 0.6666666f;

    static {
        int layersCount = TAppConfig.getApplicationBackgroundLayers();
        int backgroundLayers = 0;
        for(int i=0; i<layersCount; i++)
        {
            // Math.pow returns a double; the compound assignment casts the sum back to int, which
            // is exact because each term is a power of two.
            backgroundLayers += Math.pow(2, i);
        }
        // Counts up to 30 fit; at 31 the sum reaches Integer.MAX_VALUE and adding 100 wraps to a
        // negative number.
        BACKGROUND_LAYERS_DEFAULT = backgroundLayers + 100;

        int elementsCount = TAppConfig.getApplicationElementStates();
        int elementState = 0;
        for(int i=0; i<elementsCount; i++)
        {
            // Same bit sum as the layers loop, for element states; 4 states give 15 and a default
            // of 115.
            elementState += Math.pow(2, i);
        }
        ELEMENT_STYLE_DEFAULT = elementState + 100;
    }

    /**
     * Returns the default boxed by its field's type: Integer for int, Float for float, String for
     * String. An unrecognised key falls through to Integer 0 rather than null. A null key throws
     * NullPointerException, because a switch on a String calls hashCode.
     */
    public static Object getDefault(String key)
    {
        switch (key)
        {
            case BACKGROUND_STYLE:
                return BACKGROUND_STYLE_DEFAULT;
            case BACKGROUND_SHUFFLE:
                return BACKGROUND_SHUFFLE_DEFAULT;
            case BACKGROUND_ADD:
                return BACKGROUND_ADD_DEFAULT;
            case BACKGROUND_LAYERSET:
                return BACKGROUND_LAYERSET_DEFAULT;
            // Computed value from the static block, not a literal.
            case BACKGROUND_LAYERS:
                return BACKGROUND_LAYERS_DEFAULT;
            case BACKGROUND_FRAME:
                return BACKGROUND_FRAME_DEFAULT;
            case BACKGROUND_PARALLAX:
                // Resource-backed value, fixed when the class initializes.
                return BACKGROUND_PARALLAX_DEFAULT;
            case CLOCK_POSITION:
                return CLOCK_POSITION_DEFAULT;
            case CLOCK_SIZE:
                return CLOCK_SIZE_DEFAULT;
            case CLOCK_STYLE:
                return CLOCK_STYLE_DEFAULT;
            case YOURNAME_POSITION:
                return YOURNAME_POSITION_DEFAULT;
            case YOURNAME_SIZE:
                return YOURNAME_SIZE_DEFAULT;
            case YOURNAME_TEXT:
                return YOURNAME_TEXT_DEFAULT;
            case YOURNAME_PATTERN:
                return YOURNAME_PATTERN_DEFAULT;
            case YOURNAME_COLOR:
                return YOURNAME_COLOR_DEFAULT;
            case YOURNAME_TYPEFACE:
                return YOURNAME_TYPEFACE_DEFAULT;
            case EMOJI_NUMBER:
                return EMOJI_NUMBER_DEFAULT;
            case EMOJI_SIZE:
                return EMOJI_SIZE_DEFAULT;
            case EMOJI_SPEED:
                return EMOJI_SPEED_DEFAULT;
            case EMOJI_ANIMATION:
                return EMOJI_ANIMATION_DEFAULT;
            case EMOJI_ITEMS:
                return EMOJI_ITEMS_DEFAULT;
            case MAGICTOUCH_STYLE:
                return MAGICTOUCH_STYLE_DEFAULT;
            case MAGICTOUCH_SOUND:
                return MAGICTOUCH_SOUND_DEFAULT;
            case MAGICTOUCH_VOLUME:
                return MAGICTOUCH_VOLUME_DEFAULT;
            case ELEMENT_STYLE:
                return ELEMENT_STYLE_DEFAULT;
            case ELEMENT_NUMBER:
                return ELEMENT_NUMBER_DEFAULT;
            case ELEMENT_SIZE:
                return ELEMENT_SIZE_DEFAULT;
            case ELEMENT_SIZE_DELTA:
                return ELEMENT_SIZE_DELTA_DEFAULT;
            case ELEMENT_SPEED:
                return ELEMENT_SPEED_DEFAULT;
            case DECORATION_STYLE:
                return DECORATION_STYLE_DEFAULT;
            case DECORATION_SPEED:
                return DECORATION_SPEED_DEFAULT;
            default:
                return 0;
        }
    }
}
