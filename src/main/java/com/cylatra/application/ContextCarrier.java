package com.cylatra.application;

import android.content.Context;

import com.cylatra.base.R;

public class ContextCarrier 
{
    private static Context sInstance;
    private static int     sScreenWidth;
    private static int     sScreenHeight;
    
    /**
     * Static method to get the current context
     * @return {@link Context} instance or null if no context have been set
     */
    public static Context get() 
    {
        return ContextCarrier.sInstance;
    }

    /**
     * Static method to set a new {@link Context} instance
     * @param context
     *      The {@code Context} to set to {@link ContextCarrier}
     */
    public static void set(Context context) 
    {
        ContextCarrier.sInstance = context;
    }
    
    /**
     * Static method to remove the current context
     */
    public static void remove() 
    {
    	ContextCarrier.sInstance = null;
    }
    
    public static int getScreenWidth() 
    {
    	return sScreenWidth;
    }
    
    public static int getScreenHeight() 
    {
    	return sScreenHeight;
    }
    
    /**
     * Joins ack_name, "_" and the package name, cut to at most 28 characters, e.g. a 40-character
     * join keeps its first 28. Returns an empty string when no context is set.
     */
    public static String getTrimmedPackageName()
    {
    	if (sInstance == null)
    		return "";
    	
    	String fullName = sInstance.getString(R.string.ack_name) + "_" + sInstance.getPackageName();
    	int trimmedLength = Math.min(fullName.length(), 28);
    	
    	return fullName.substring(0, trimmedLength);
    }
    
    /**
     * Values are stored as given; the getters return 0 until this is called.
     */
    public static void setScreenSize(int width, int height)
    {
    	sScreenWidth = width;
    	sScreenHeight = height;
    }
}
