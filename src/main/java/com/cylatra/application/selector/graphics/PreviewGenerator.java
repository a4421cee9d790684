/*
 * Maps a choice key to the code that renders its preview. getPreviewBitmap sends image previews to
 * the generator classes by key, and getPreviewString sends the few text-only choices to their
 * label methods. Both pass the option position through unchanged, so each generator decides what a
 * position means. Previews calls these: it caches the bitmaps and forwards text requests directly.
 */
package com.cylatra.application.selector.graphics;

import android.graphics.Bitmap;

import com.cylatra.application.selector.graphics.generator.PreviewBackground;
import com.cylatra.application.selector.graphics.generator.PreviewClock;
import com.cylatra.application.selector.graphics.generator.PreviewElement;
import com.cylatra.application.selector.graphics.generator.PreviewEmoji;
import com.cylatra.application.selector.graphics.generator.PreviewMagictouch;
import com.cylatra.application.selector.graphics.generator.PreviewYourname;
import com.cylatra.choices.ChoiceMap;

class PreviewGenerator {

    /**
     * Returns null for a null key or for any key not listed, so callers must treat null as "no
     * preview". Only the background layers case reads choiceMap; every other key ignores it, so a
     * null map is accepted for those.
     */
    public static Bitmap getPreviewBitmap(String key, int position, ChoiceMap choiceMap) {
        if (key == null) return null;

        switch (key) {
            case "magictouch_style_v3": return PreviewMagictouch.getMagictouchStyle(position);
            case "magictouch_volume_v4": return PreviewMagictouch.getMagictouchVolume(position);
            case "clock_style_v3": return PreviewClock.getClockStyle(position);
            case "clock_position_v3": return PreviewClock.getClockPosition(position);
            case "clock_size_v4": return PreviewClock.getClockSize(position);
            case "emoji_animation_v3": return PreviewEmoji.getEmojiAnimation(position);
            case "emoji_number_v4": return PreviewEmoji.getEmojiNumbers(position);
            case "emoji_size_v4": return PreviewEmoji.getEmojiSize(position);
            case "emoji_speed_v4": return PreviewEmoji.getSpeed(position);
            case "element_style_v3": return PreviewElement.getElementStyle(position, true);
            case "element_number_v4": return PreviewElement.getElementNumbers(position);
            case "element_size_v4": return PreviewElement.getElementSize(position);
            case "element_size_delta_v4": return PreviewElement.getElementSizeDelta(position);
            case "element_speed_v4": return PreviewElement.getSpeed(position);
            case "background_style_v3": return PreviewBackground.getBackgroundPreview(position);
            // Reads the current layer set and the enabled-layer count from choiceMap. The layer
            // set is unboxed to int, so this key needs a map that holds a value under
            // background_layerset_v3.
            case "background_layers_v3": return PreviewBackground.getBackgroundLayerPreview(position, (Integer) choiceMap.getValue("background_layerset_v3"), (Integer) choiceMap.getValue("background_layers_v3"));
            case "background_frame_v3": return PreviewBackground.getBackgroundFrame(position);
            case "background_add_v3": return PreviewBackground.getBackgroundAddIcon(position);
            case "decoration_style_v3": return PreviewBackground.getBackgroundDecoration(position, true);
            case "decoration_speed_v4": return PreviewBackground.getSpeed(position);
            case "yourname_pattern_v3": return PreviewYourname.getYournamePattern(position);
            case "yourname_size_v4": return PreviewYourname.getYournameSize(position);
            case "yourname_position_v3": return PreviewYourname.getYournamePosition(position);
            case "yourname_color_v3": return PreviewYourname.getYournameColor(position);
        }

        return null;
    }

    /**
     * Unlike the bitmap lookup, an unknown key yields an empty string, while a null key still
     * yields null.
     */
    public static String getPreviewString(String key, int position) {
        if (key == null) return null;

        switch (key) {
            case "magictouch_sound_v3": return PreviewMagictouch.getMagictouchSoundName(position);
            case "yourname_typeface_v3": return PreviewYourname.getYournameTypefaceName(position);
            case "background_shuffle_v3": return PreviewBackground.getShuffleName(position);
            case "background_parallax_v3": return PreviewBackground.getParallaxName(position);
        }

        return "";
    }
}
