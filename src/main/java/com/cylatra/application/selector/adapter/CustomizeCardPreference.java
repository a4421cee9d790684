/*
 * Holds one preference row of a card: its title, a preference key, an optional fineprint, a
 * descriptor, and listeners for click and long click. Every setter returns this object so the
 * factory can chain calls. Fields left unset stay null.
 */
package com.cylatra.application.selector.adapter;

public class CustomizeCardPreference {

    /**
     * Callback that receives the position of the clicked item; the same type serves both the click
     * and long-click listeners.
     */
    public interface OnItemClickListener {
        public abstract void onClick(int position);
    }    
    
    private String mTitle;
    private String mPreference;
    private String mFineprint;
    private String mDescriptor; // This is a string identifier used in the card
    private OnItemClickListener mListener;
    private OnItemClickListener mLongListener;
    
    public CustomizeCardPreference setListener(OnItemClickListener listener) {
        mListener = listener;        
        return this;
    }
    
    public OnItemClickListener getListener() {
        return mListener;
    }
    
    public CustomizeCardPreference setLongListener(OnItemClickListener listener) {
        mLongListener = listener;        
        return this;
    }
    
    public OnItemClickListener getLongListener() {
        return mLongListener;
    }
    
    public CustomizeCardPreference setFineprint(String fineprint) {
        mFineprint = fineprint;
        return this;
    }
    
    public String getFineprint() {
        return mFineprint;
    }

    public String getTitle() {
        return mTitle;
    }

    public CustomizeCardPreference setTitle(String title) {
        this.mTitle = title;
        return this;
    }
    
    public String getDescriptor() {
        return mDescriptor;
    }

    public CustomizeCardPreference setDescriptor(String descriptor) {
        this.mDescriptor = descriptor;
        return this;
    }

    public CustomizeCardPreference setPreference(String preference) {
        this.mPreference = preference;
        return this;
    }

    public String getPreference() {
        return mPreference;
    }
}
