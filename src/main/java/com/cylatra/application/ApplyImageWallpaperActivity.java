/*
 * Hosts a wallpaper surface inside the image-wallpaper apply screen and passes the superclass's
 * image requests on to it. onCreate sets up the surface in a fixed order: it makes it visible,
 * binds the inherited choice map, sizes it from the display metrics and creates it with no holder,
 * then calls updateState. Each image getter returns null when no surface was found and otherwise
 * delegates to the surface. When the interstitial closes, it opens DisplayInterstitialActivity
 * marked with source "image", passes on resultFor, and finishes this screen.
 */
package com.cylatra.application;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.cylatra.app.R;
import com.cylatra.application.ads.DisplayInterstitialActivity;
import com.cylatra.application.imagewall.ApplyImageWallpaperUIActivity;
import com.cylatra.ui.WallpaperSurfaceDefinition;

public class ApplyImageWallpaperActivity extends ApplyImageWallpaperUIActivity
{
	private WallpaperSurfaceDefinition mWallpaperSurface;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWallpaperSurface = findViewById(R.id.surfaceview);
		
		// Each step sits in its own try, so a NullPointerException in one step does not skip the
		// later steps or updateState.
		try {
			mWallpaperSurface.setVisible(true);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
		try {
			mWallpaperSurface.setChoiceMap(mChoiceMap);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
		try {
			// The metrics come from the default display, so the surface is sized to the whole
			// screen and not to this view.
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			mWallpaperSurface.setStandardSize(dm);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
		try {
			mWallpaperSurface.surfaceCreated((SurfaceHolder) null);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
		// This runs after all the surface steps, whether or not each of them succeeded.
		updateState();
	}
	
	

	@Override
	protected Bitmap getImageFromSurface(Bitmap bitmapSource, boolean cropBlackBorder) {
		if (mWallpaperSurface == null)
			return null;
		return mWallpaperSurface.getSurfaceImageBackground(bitmapSource, cropBlackBorder);
	}



	@Override
	protected Bitmap getDecorationFromSurface() {
		if (mWallpaperSurface == null)
			return null;
		return mWallpaperSurface.getSurfaceImageDecoration();
	}



	@Override
	protected Bitmap getSurfaceCombo(Bitmap backgroundImage, Bitmap decorationImage, boolean isFinal) 
	{
		if (mWallpaperSurface == null)
			return null;
		return mWallpaperSurface.getSurfaceCombo(backgroundImage, decorationImage, isFinal);
	}



	@Override
	protected void onInterstitialClose() 
	{
		Intent intentFinish = new Intent(ApplyImageWallpaperActivity.this, DisplayInterstitialActivity.class);
		intentFinish.putExtra("source", "image");
		// resultFor is inherited from the superclass and passed through unchanged.
		intentFinish.putExtra("resultFor",  resultFor);
		startActivity(intentFinish);
		finish();
	}
}
