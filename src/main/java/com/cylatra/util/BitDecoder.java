package com.cylatra.util;

/**
 * Option sets stored in one int. A value of 100 or more is 100 plus a bit mask, bit i enabling
 * option i (ChoiceKeys builds the defaults that way); a value below 100 is one option index.
 */
public class BitDecoder
{
    private static final int MASK_OFFSET = 100;
    private static final int MAX_INDEX = 30;

    /**
     * Whether option index is on: bit index of a mask, or value == index for a single index.
     */
    public static boolean getBit(int value, int index)
    {
        // Indexes above 30 are refused, since 1 << 31 is the int sign bit.
        if (index < 0 || index > MAX_INDEX)
            return false;

        return (getMask(value) & (1 << index)) != 0;
    }

    /**
     * A full value (100 or more: a default, a saved value, a copy) replaces the current one; an
     * option index (a tap) toggles that bit of the current mask. Anything else keeps the current
     * value. Example: 115 and a tap on 2 give 111.
     */
    public static int updatedConfig(Integer newValue, Integer currentValue)
    {
        // A missing current value counts as 100, the empty mask.
        int current = currentValue == null ? MASK_OFFSET : currentValue;

        if (newValue == null)
            return current;

        if (newValue >= MASK_OFFSET)
            return newValue;

        if (newValue < 0 || newValue > MAX_INDEX)
            return current;

        // Example: current 105 (mask 5) and a tap on 0 give 100 + (5 ^ 1) = 104.
        return MASK_OFFSET + (getMask(current) ^ (1 << newValue));
    }

    // A single index reads as a mask with only its bit set.
    private static int getMask(int value)
    {
        if (value >= MASK_OFFSET)
            return value - MASK_OFFSET;

        if (value >= 0 && value <= MAX_INDEX)
            return 1 << value;

        return 0;
    }
}
