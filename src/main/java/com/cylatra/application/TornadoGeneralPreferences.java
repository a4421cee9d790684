/*
 * Typed preference entry that reads and writes one key of the shared "prefs" file, picks the
 * SharedPreferences getter or putter from the runtime type of the default or new value, and keeps
 * the last value in memory.
 */
package com.cylatra.application;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public abstract class TornadoGeneralPreferences<T> {
    public final String name;
    public final T defaultValue;

    protected TornadoGeneralPreferences() {
        this.name = "";
        this.defaultValue = null;
    }

    protected TornadoGeneralPreferences(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    /**
     * Returns null when ContextCarrier holds no context yet.
     */
    public static SharedPreferences getPrefs() {
        if (ContextCarrier.get() == null) return null;
        if (ContextCarrier.get().getSharedPreferences("prefs", Context.MODE_PRIVATE) == null)
            return null;

        return ContextCarrier.get().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    private T cachedValue;

    /**
     * After the first successful read, the cached value is returned without touching storage. The
     * default's class picks the getter; an unsupported type or a null default gives null, and a
     * result of another class is not cached.
     */
    public T getValue() {
        if (cachedValue != null) return cachedValue;

        Object objResult = null;

        if (defaultValue instanceof String) {
            objResult = getPrefs().getString(name, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            objResult = getPrefs().getInt(name, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            objResult = getPrefs().getBoolean(name, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            objResult = getPrefs().getLong(name, (Long) defaultValue);
        } else if (defaultValue instanceof Set) {
            objResult = getPrefs().getStringSet(name, (Set)defaultValue);
        }

        if (objResult == null) return null;

        if (defaultValue.getClass().isInstance(objResult)) {
            cachedValue = (T) objResult;
        }

        return cachedValue;
    }

    /**
     * The cache is updated before the write, and apply writes asynchronously. String, Integer,
     * Boolean and Long are chosen by the value's type, Set and Float by the default's.
     */
    public void setValue(T value) {
        cachedValue = value;

        if (value instanceof String) {
            getEditor().putString(name, (String) value).apply();
        } else if (value instanceof Integer) {
            getEditor().putInt(name, (Integer) value).apply();
        } else if (value instanceof Boolean) {
            getEditor().putBoolean(name, (Boolean) value).apply();
        } else if (value instanceof Long) {
            getEditor().putLong(name, (Long) value).apply();
        } else if (defaultValue instanceof Set) {
            getEditor().putStringSet(name, (Set) value).apply();
        } else if (defaultValue instanceof Float) {
            getEditor().putFloat(name, (Float) value).apply();
        }
    }


    /**
     * Returns the "prefs" file unless a subclass overrides it.
     */
    public SharedPreferences getSharedPreferences() {
        return getPrefs();
    }

    private SharedPreferences.Editor getPreferencesEditor() {
        return getSharedPreferences().edit();
    }
}
