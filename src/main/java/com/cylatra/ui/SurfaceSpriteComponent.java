/*
 * Gives each element a state taken in turn from a set of allowed states encoded as bits of a style
 * value. calculateChoices turns the style into a list of allowed state indices, up to the count
 * the subclass reports. getNextStyle then cycles through that list, so setStyle hands consecutive
 * elements successive allowed states. An empty list removes every element.
 */
package com.cylatra.ui;

import com.cylatra.application.ExternalCrashing;
import com.cylatra.element.Element;
import com.cylatra.util.BitDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class SurfaceSpriteComponent {

    protected final List<Element> mElements = new CopyOnWriteArrayList<>();
    protected final List<Integer> mChoiceStyles = Collections.synchronizedList(new ArrayList<>());

    /**
     * Cursor into the choice list; it persists across setStyle calls, so the rotation continues
     * rather than restarting.
     */
    private int mLastStyle;

    protected void setStyle(Integer style) {
        if(style == null) return;
        calculateChoices(style);
        // none
        if (mChoiceStyles.size() == 0) mElements.clear();
        // must tryCatch ArrayOut of bound
        for (int i = 0; i < mElements.size(); i++) {try {mElements.get(i).setCurrentState(getNextStyle());}
            catch (IndexOutOfBoundsException e) {ExternalCrashing.log(e);e.printStackTrace();break;}}
    }

    /**
     * The cursor is wrapped into range, its entry returned and the cursor advanced. With choices
     * [1,3,4] and cursor 4 it wraps to 1, returns 3 and leaves the cursor at 2. With no choices
     * the raw cursor value is returned.
     */
    protected int getNextStyle() {
        int nextState;
        if (mChoiceStyles.size() == 0) {return mLastStyle;}
        while (mLastStyle < 0) {mLastStyle += mChoiceStyles.size();}
        while (mLastStyle >= mChoiceStyles.size()) {mLastStyle -= mChoiceStyles.size();}
        if (mLastStyle >= 0 && mLastStyle < mChoiceStyles.size()) {
            nextState = mLastStyle++;
        } else {return mLastStyle;}
        if(nextState < 0 || nextState >= mChoiceStyles.size()) nextState = 0;
        try {return mChoiceStyles.get(nextState);}
        catch (Exception e) {return mLastStyle;}
    }

    protected void calculateChoices(Integer style) {
        if(style == null) return;
        // Each index below getStates() for which BitDecoder.getBit(style, i) is true is added, in
        // ascending order.
        mChoiceStyles.clear();
        final int states = getStates();
        for (int i = 0; i < states; ++i) if (BitDecoder.getBit(style, i)) mChoiceStyles.add(i);
    }

    protected abstract int getStates();

}
