/*
 * Keeps a shared ChoiceMap of current choices backed by the private "choices" SharedPreferences
 * file, and builds fresh maps or copies from it. Loading reads each key already in a map, using
 * the map's value both as the fallback and to choose the typed getter. Saving writes Integer,
 * String and Float values, then refreshes the shared map.
 */
package com.cylatra.choices;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylatra.application.ContextCarrier;

import java.util.Set;

public class ChoiceManager {

    static {
        // If loading fails, the exception is swallowed and getDefaultChoiceMap loads it later.
        try
        {
            defaultChoiceMap = getNewMapFromPersistent();
        } catch (Exception e) { }
    }

    // ---- initial helper functions to load and save choiced to persistent store
    private static ChoiceMap defaultChoiceMap;

    public static ChoiceMap getDefaultChoiceMap()
    {
        // Lazy fallback for when the static load failed or left the map null.
        if (defaultChoiceMap == null) defaultChoiceMap = getNewMapFromPersistent();
        return defaultChoiceMap;
    }

    public static ChoiceMap getNewMapFromPersistent()
    {
        ChoiceMap map = new ChoiceMap();

        copyFromPersistentInto(map);

        return map;
    }

    public static ChoiceMap getNewChoiceMapCopy(ChoiceMap prototype)
    {
        return new ChoiceMap(prototype);
    }

    public static void saveChoicesToPersistent(ChoiceMap source)
    {
        Set<String> keys = source.getChoiceKeys();

        SharedPreferences.Editor editor = getEditor();

        for(String key:keys)
        {
            Object value = source.getValue(key);

            if(value instanceof Integer) editor.putInt(key, (int)value);
            else if (value instanceof String) editor.putString(key, (String)value);
            else if (value instanceof Float) editor.putFloat(key, (float) value);
        }

        editor.apply();
        // apply() updates the in-memory preferences at once and writes to disk later, so reading
        // back here already sees the values just saved.
        copyFromPersistentInto(getDefaultChoiceMap());
    }

    private static void copyFromPersistentInto(ChoiceMap map)
    {
        Set<String> keys = map.getChoiceKeys();

        SharedPreferences prefs = getPrefs();

        for(String key:keys)
        {
            Object defaultValue = map.getValue(key);

            // A stored value whose type differs from the map's value makes the SharedPreferences
            // getter throw ClassCastException; map values of any other type are left unchanged.
            if(defaultValue instanceof Integer) map.setValue(key, prefs.getInt(key, (int)defaultValue));
            else if (defaultValue instanceof String) map.setValue(key, prefs.getString(key, (String)defaultValue));
            else if (defaultValue instanceof Float) map.setValue(key, prefs.getFloat(key, (float)defaultValue));
        }
    }

    public static SharedPreferences getPrefs()
    {
        return ContextCarrier.get().getSharedPreferences("choices", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor()
    {
        return getPrefs().edit();
    }
}
