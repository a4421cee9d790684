/*
 * Loads wallpaper bitmaps from asset files through TornadoUtilGeneral.getBitmapFromAssets. The
 * decoration, element, mirrored element, multi-element and magic-touch bitmaps are loaded lazily
 * and cached in static fields shared by all callers. Frame, clock and yourname images are read
 * again on every call. The indexed getters read their limits from integer resources through
 * ContextCarrier.get(), so a context must have been set first. The clock and yourname getters map
 * an out-of-range index to 0, while getFrame also returns null for an index of 0 or less.
 */
package com.cylatra.application;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.cylatra.base.R;
import com.cylatra.choices.TAppConfig;
import com.cylatra.util.TornadoUtilGeneral;

public class LoaderImage
{    
    /**
     * Null means the bitmap is not loaded yet or its load failed, so each getter retries on every
     * call until a load succeeds.
     */
    private static Bitmap sBitmapDecoration;
    private static Bitmap sBitmapElement;
    private static Bitmap sBitmapElementReverse;
    private static Bitmap sBitmapElementMulti;
    private static Bitmap sBitmapMagicTouch;



    public static Bitmap getBitmapDecoration()
    {
    	if (sBitmapDecoration == null)
    		sBitmapDecoration = TornadoUtilGeneral.getBitmapFromAssets("decoration.lwp");
    	
    	return sBitmapDecoration;
    }
    
    // Our hero
    public static Bitmap getBitmapElement()
    {
    	if (sBitmapElement == null)
    		sBitmapElement = TornadoUtilGeneral.getBitmapFromAssets("actor.lwp");
    	
    	return sBitmapElement;
    }
    
    /**
     * This loads the element if needed. The second null check covers a failed load, which returns
     * 0 instead of throwing.
     */
    public static int getElementBitmapWidth()
    {
    	if (sBitmapElement == null)
    		getBitmapElement();
    	
    	if (sBitmapElement == null)
    		return 0;
    	
    	return sBitmapElement.getWidth();
    }
    
    public static int getElementBitmapHeight()
    {
    	if (sBitmapElement == null)
    		getBitmapElement();
    	
    	if (sBitmapElement == null)
    		return 0;
    	
    	return sBitmapElement.getHeight();
    }
    
    public static Bitmap getBitmapElementReverse()
    {
    	if (sBitmapElementReverse == null) {
			final Matrix mtx = new Matrix();
			// A scale of -1 on x mirrors the bitmap left to right; createBitmap applies it with
			// filtering off.
			mtx.preScale(-1.0f, 1.0f); // change to horizontal flip

			try {
				sBitmapElementReverse = Bitmap.createBitmap(LoaderImage.getBitmapElement(), 0, 0, LoaderImage.getBitmapElement().getWidth(), LoaderImage.getBitmapElement().getHeight(), mtx, false);
			} catch (OutOfMemoryError err) {
				ExternalCrashing.log(err);
				err.printStackTrace();
				// If memory runs out, the cache keeps the unflipped element, so callers get the
				// original image instead of null.
				sBitmapElementReverse = sBitmapElement;
			}
		}
    	
    	return sBitmapElementReverse;
    }
    
    public static Bitmap getBitmapElementMulti()
    {
    	if (sBitmapElementMulti == null)
    		sBitmapElementMulti = TornadoUtilGeneral.getBitmapFromAssets("multi_actor.lwp");
    	
    	return sBitmapElementMulti;
    }
    
    /**
     * frameIndex is 1-based. With frames_number 5, frameIndex 3 loads frames/frame2.lwp,
     * frameIndex 7 gives frameNumber 6, which is out of range, and loads frames/frame0.lwp, and
     * frameIndex 0 returns null.
     */
    public static Bitmap getFrame(int frameIndex)
    {
    	int frameNumber = frameIndex - 1;
    	int minIndex = 0;
    	if (frameNumber < minIndex)
    		return null;
    	
		// ContextCarrier.get() must be non-null here, or this line throws.
		int maxIndex = ContextCarrier.get().getResources().getInteger(R.integer.frames_number);
		String frameName = "frames/frame" + ((minIndex <= frameNumber && frameNumber < maxIndex) ? frameNumber : 0) + ".lwp";
		
		return TornadoUtilGeneral.getBitmapFromAssets(frameName);
    }
    
    public static Bitmap getBitmapMagicTouch()
    {
    	if (sBitmapMagicTouch == null)
    		sBitmapMagicTouch = TornadoUtilGeneral.getBitmapFromAssets("magic_touch.lwp");
    	
    	return sBitmapMagicTouch;
    }
    
    public static int getMagicTouchBitmapWidth()
    {
    	if (sBitmapMagicTouch == null)
    		getBitmapMagicTouch();
    	
    	if (sBitmapMagicTouch == null)
    		return 0;
    	
    	return sBitmapMagicTouch.getWidth();
    }
    
    public static int getMagicTouchBitmapHeight()
    {
    	if (sBitmapMagicTouch == null)
    		getBitmapMagicTouch();
    	
    	if (sBitmapMagicTouch == null)
    		return 0;
    	
    	return sBitmapMagicTouch.getHeight();
    }
    
    
    
    /**
     * Returns one bitmap per entry of TAppConfig.FILENAMES_CLOCK, in the same order. For example,
     * clockIndex -1 reads every file from clocks/clock0/, and clockIndex 2 with clocks_number 3
     * reads from clocks/clock2/.
     */
    public static Bitmap[] getClockElements(int clockIndex)
    {
    	int maxIndex = ContextCarrier.get().getResources().getInteger(R.integer.clocks_number);
    	String clockName = "clock" + ((0 <= clockIndex && clockIndex < maxIndex) ? clockIndex : 0);
    	
    	Bitmap[] clockBitmaps = new Bitmap[TAppConfig.FILENAMES_CLOCK.length];
    	
    	for (int idx = 0; idx < TAppConfig.FILENAMES_CLOCK.length; idx ++) {
    		clockBitmaps[idx] = TornadoUtilGeneral.getBitmapFromAssets("clocks/" + clockName + "/" + TAppConfig.FILENAMES_CLOCK[idx]);
    	}       	
    	
    	return clockBitmaps;
    }



	/**
	 * Not cached. With yourname_number 4, index 2 loads yourname/yourname2.lwp, while index 4 or
	 * any negative index loads yourname/yourname0.lwp.
	 */
	public static Bitmap getBitmapYourname(int yournameIndex)
	{
		int maxIndex = ContextCarrier.get().getResources().getInteger(R.integer.yourname_number);
		String yournameName = "yourname" + ((0 <= yournameIndex && yournameIndex < maxIndex) ? yournameIndex : 0) + ".lwp";
		
		return TornadoUtilGeneral.getBitmapFromAssets("yourname/" + yournameName);
	}
}
