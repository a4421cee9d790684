/*
 * Static accessors that read integer and string-array resources through ContextCarrier.get(), plus
 * background counts from LoaderImageBackground. They supply the option counts ChoiceMap builds its
 * entries from. Among the resource getters, only getApplicationDecorationFrames checks for a null
 * context. The magic touch part queries the notification sound list through RingtoneManager: it
 * caches the count in sMagicSounds, looks up a sound path by a 1-based index where 0 means none,
 * and maps a slider value to a volume.
 */
package com.cylatra.choices;

import android.database.Cursor;
import android.graphics.Color;
import android.media.RingtoneManager;

import com.cylatra.application.ContextCarrier;
import com.cylatra.application.LoaderImageBackground;
import com.cylatra.base.R;

public class TAppConfig {

	static public final String FILENAME_ELEMENT = "actor.lwp";
	static public final String FILENAME_MULTIELEMENT = "multi_actor.lwp";
	static public final String FILENAME_DECORATION = "decoration.lwp";
	static public final String FILENAME_MAGICTOUCH = "magic_touch.lwp";

	static public int getApplicationElementNumber() {
		return ContextCarrier.get().getResources()
				.getInteger(R.integer.number_of_actors);
	}

	static public int getApplicationElementSize() {
		return ContextCarrier.get().getResources().getInteger(R.integer.scale);
	}

	static public int getApplicationElementSpeed() {
		return ContextCarrier.get().getResources()
				.getInteger(R.integer.element_speed);
	}

	static public int getApplicationElementFrames() {
		return ContextCarrier.get().getResources().getInteger(R.integer.frames);
	}

	static public int getApplicationElementStates() {
		return ContextCarrier.get().getResources().getInteger(R.integer.states);
	}

	static public int getApplicationDecorationFrames() {
		if (ContextCarrier.get() == null) {
			return 0;
		} else {
			return ContextCarrier.get().getResources()
					.getInteger(R.integer.decoration_frames);
		}
	}

	static public int getApplicationDecorationStates() {
		return ContextCarrier.get().getResources()
				.getInteger(R.integer.decoration_states);
	}

	static public int getApplicationDecorationSpeed() {
		return ContextCarrier.get().getResources()
				.getInteger(R.integer.decoration_speed);
	}

	static public int getApplicationDecorationScale() {
		return ContextCarrier.get().getResources()
				.getInteger(R.integer.decoration_scale);
	}

	static public int getApplicationBackgroundLayers() {
		return ContextCarrier.get().getResources()
				.getInteger(R.integer.parallax_layers);
	}

	static public int getApplicationFramesNumber() {
		return ContextCarrier.get().getResources()
				.getInteger(R.integer.frames_number);
	}

	static public int getApplicationBackgroundDefault() {
		return LoaderImageBackground.getNumberOfDefaultBackgrounds();
	}

	static public int getApplicationBackgroundTotal() {
		return LoaderImageBackground.getNumberOfTotalBackgrounds();
	}

	static public final String[] FILENAMES_CLOCK = { "background.lwp",
			"frame.lwp", "decoration.lwp", "hand_hours.lwp", "hand_minutes.lwp",
			"hand_seconds.lwp" };

	static public int getApplicationClocksNumber() {
		return ContextCarrier.get().getResources()
				.getInteger(R.integer.clocks_number);
	}

	static public int getApplicationYournamePatterns() {
		return ContextCarrier.get().getResources()
				.getInteger(R.integer.yourname_number);
	}

	/**
	 * An index outside the array falls back to 0. For example, index 5 with 3 typefaces returns
	 * the first entry.
	 */
	static public String getApplicationYournameTypeface(int index) {
		String[] types = getYournameTypefaces();
		if (index < 0 || index >= types.length) {
			index = 0;
		}

		return types[index];
	}

	/**
	 * Re-reads the string array from resources on each call; nothing is cached.
	 */
	static public int getApplicationYournameTypefaceNumber() {
		return getYournameTypefaces().length;
	}

	static private String[] getYournameTypefaces() {
		return ContextCarrier.get().getResources()
				.getStringArray(R.array.yourname_typeface);
	}

	static public String[] getApplicationYournameColorsArray() {
		return ContextCarrier.get().getResources()
				.getStringArray(R.array.yourname_color);
	}

	static public int getApplicationYournameColors() {
		return getApplicationYournameColorsArray().length;
	}

	/**
	 * The index must lie within the colors array, and the string must be in a format
	 * Color.parseColor accepts.
	 */
	static public int getApplicationYournameDrawParsedColor(int index) {
		return Color.parseColor(getApplicationYournameColorsArray()[index]);
	}

	static public int getApplicationMagictouchFrames() {
		return ContextCarrier.get().getResources()
				.getInteger(R.integer.magic_frames);
	}

	static public int getApplicationMagictouchStates() {
		return ContextCarrier.get().getResources()
				.getInteger(R.integer.magic_states);
	}

	/**
	 * -1 means not counted yet. The value is only ever replaced by a cursor row count.
	 */
	static private int sMagicSounds = -1;

	static public int getApplicationMagictouchSounds() {

		// Both 0 and -1 trigger a fresh query, so an empty sound list is recounted on every call.
		// If the query fails, the old value is returned, and ChoiceMap then gets -1 + 1 = 0
		// options.
		if (sMagicSounds == 0 || sMagicSounds == -1) { // Counts the notification sounds
			RingtoneManager ringtonemanager;
			Cursor cursor = null;
			try {
				ringtonemanager = new RingtoneManager(
						ContextCarrier.get());
				ringtonemanager.setType(RingtoneManager.TYPE_NOTIFICATION);
				cursor = ringtonemanager.getCursor();
				sMagicSounds = cursor.getCount();
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The finally block closes the cursor even when the count or the close call above
				// throws.
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		return sMagicSounds;
	}

	static public String getMagicTouchSound(int index) {
		if (index == 0) {
			return "";
		}

		Cursor cursor = null;
		try {
			RingtoneManager ringtonemanager = new RingtoneManager(
					ContextCarrier.get());
			ringtonemanager.setType(RingtoneManager.TYPE_NOTIFICATION);
			cursor = ringtonemanager.getCursor();
			if (cursor == null) {
				return "";
			}

			// Shifts by one because index 0 is reserved for no sound. An index past the list makes
			// getString throw, and the catch then returns an empty string.
			cursor.moveToPosition(index - 1);
			String ringTone = cursor.getString(0);
			// Columns 0 and 2 are RingtoneManager.ID_COLUMN_INDEX and URI_COLUMN_INDEX, so the
			// result is the collection URI followed by the row id.
			String ringToneFolder = cursor.getString(2);
			cursor.close();

			return ringToneFolder + "/" + ringTone;
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) cursor.close();
		}

		return "";
	}

	/**
	 * This maps a linear slider value in [0,1] to a logarithmic volume. For example, v=0.5 gives
	 * log=50 and about 1-0.849=0.151, and v=0.9 gives log=10 and 0.5. At v=0, log(100)/log(100)
	 * gives 0. At v>=0.99, log is held at 1, which gives full volume 1.
	 */
	static public float getMagicTouchVolume(float v) {

		// The floor of 1 keeps Math.log away from 0, which would give negative infinity, including
		// for v above 1. For v below 0, log exceeds 100: v = -0.5 gives 150, and the result is
		// about -0.088.
		int log = Math.max(1, 100 - ((int) (v * 100.0f)));

		// Dividing by Math.log(100) gives a base-100 logarithm, so log = 100 maps to 0 and log = 1
		// maps to 1.
		return 1.0f - (float) (Math.log(log) / Math.log(100));
	}

}
