package com.cylatra.choices;

/**
 * One configurable choice: its stored name, current value and option count. The value keeps the
 * exact type of the default (Integer, Float or String), which picks the preference getter.
 */
public class Choice {

    private final String mName;
    private Object mValue;
    private int mNumberOptions;
    private Invalidator mInvalidator;

    public Choice(String name, Object defaultValue, int numberOptions) {
        mName = name;
        // Stored directly, not through setValue: overrides of setValue would otherwise run before
        // a value is set.
        mValue = defaultValue;
        mNumberOptions = numberOptions;
    }

    /**
     * Nothing checks the type here; a value of another type than the default changes which getter
     * reads it.
     */
    public void setValue(Object value) {
        mValue = value;
    }

    public Object getValue() {
        return mValue;
    }

    public String getName() {
        return mName;
    }

    public int getNumberOptions() {
        return mNumberOptions;
    }

    public void setNumberOptions(int numberOptions) {
        mNumberOptions = numberOptions;
    }

    /**
     * Keys of the choices whose previews depend on this choice's value.
     */
    public void setInvalidator(String... prefs) {
        // Each call replaces the previous invalidator; no arguments give one with an empty key
        // list, not null.
        mInvalidator = new Invalidator(prefs);
    }

    /**
     * Null when no invalidator was set.
     */
    public Invalidator getInvalidator() {
        return mInvalidator;
    }
}
