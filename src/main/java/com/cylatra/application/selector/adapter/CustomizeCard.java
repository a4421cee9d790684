/*
 * Holds one card's display data: a title, an icon given either as a bitmap or as a resource id, a
 * descriptor string, and an ordered list of preferences. Setters return the card itself so they
 * can be chained, as the factory in this package does. updateImageView chooses between the two
 * icon sources.
 */
package com.cylatra.application.selector.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class CustomizeCard {
    
    /**
     * Starts with an empty title and an empty list, so addPreference works on a new card.
     */
    public CustomizeCard() {
        mTitle = "";
        mPreferences = new ArrayList<CustomizeCardPreference>();
    }    
        
    private Bitmap mIcon;
    private int mIconResource;
    private String mTitle;    
    private List<CustomizeCardPreference> mPreferences;
    private String mDescriptor;
    
    public CustomizeCard setIconBitmap(Bitmap icon) {
        mIcon = icon;
        return this;
    }
    
    public CustomizeCard setIconResource(int iconResource) {
        mIconResource = iconResource;
        return this;
    }

    public CustomizeCard setTitle(String title) {
        mTitle = title;
        return this;
    }

    public String getTitle() {
        return mTitle;
    }
    
    /**
     * Returns null when the list is null or empty. A position outside the list falls back to index
     * 0, so with three preferences both 5 and -1 return the first.
     */
    public CustomizeCardPreference getPreference(int position) {
        
        // Just in case the list is empty, we look out
        if (mPreferences == null || mPreferences.size() == 0) {
            return null;
        }
        
        // Out-of-range positions fall back to the first preference
        if (position < 0 || position >= mPreferences.size()){
            position = 0;
        }
        
        return mPreferences.get(position);        
    }
    
    /**
     * Returns the held list itself, so changes made through it change the card.
     */
    public List<CustomizeCardPreference> getPreferences() {
        return mPreferences;
    }
    
    /**
     * Stores the given list reference. If it is null, addPreference fails, while getPreference and
     * getPreferenceSize treat it as empty.
     */
    public CustomizeCard setPreferences(List<CustomizeCardPreference> preferences) {
        mPreferences = preferences;
        return this;
    }
    
    public CustomizeCard addPreference(CustomizeCardPreference preference) {
        mPreferences.add(preference);
        return this;
    }

    public int getPreferenceSize() {
        return (mPreferences == null) ? 0 : mPreferences.size();
    }
    
    public String getDescriptor() {
        return mDescriptor;
    }

    public CustomizeCard setDescriptor(String descriptor) {
        mDescriptor = descriptor;
        return this;
    }

    /**
     * A set bitmap takes precedence over the resource id. A resource id of 0 counts as unset, and
     * with neither set the view is left as it was.
     */
    public void updateImageView(ImageView v) {
        
        if (mIcon != null) {
            v.setImageBitmap(mIcon);
        }
        else if (mIconResource != 0) {
            v.setImageResource(mIconResource);
        }        
    }
}
