/*
 * Previews the live wallpaper using the default choice map over background 0. Surface handling
 * matches the customize screen: the surface is created on resume and destroyed on pause, and
 * disableTemp repeats every 400 ms on this class's own Handler while mStillAlive is true. The
 * apply button asks the system to set this package's live wallpaper service directly. If no
 * activity handles that request, it opens a chooser for SET_WALLPAPER instead.
 */
package com.cylatra.application;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.cylatra.app.R;
import com.cylatra.application.selector.preview.CustomizeUIPreviewActivity;
import com.cylatra.choices.ChoiceManager;
import com.cylatra.ui.WallpaperSurfaceDefinition;

public class CustomizePreviewActivity extends CustomizeUIPreviewActivity
{
	private WallpaperSurfaceDefinition mSurface;
	/**
	 * The handler is bound to the looper of the thread that constructs the activity, so the
	 * disable loop runs on that thread.
	 */
	private Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		findViewById(R.id.surfaceview).setVisibility(View.VISIBLE);
		ImageView viewBackground = findViewById(R.id.view_background);
		viewBackground.setVisibility(View.VISIBLE);
		viewBackground.setImageDrawable(new BitmapDrawable(getResources(), LoaderImageBackground.getBackground(0)));
		
		try {
			mSurface = findViewById(R.id.surfaceview);
			mSurface.setName("cutomize surface");
			// The preview binds ChoiceManager's default map, not an inherited one.
			mSurface.setChoiceMap(ChoiceManager.getDefaultChoiceMap());
		} catch (NoSuchFieldError err) {
			ExternalCrashing.log(err);
		}
	}
	
	/**
	 * Set true in onResume and false in onPause; the runnable stops reposting itself once this is
	 * false.
	 */
	private boolean mStillAlive = false;
	private Runnable mRunnableDisable = new Runnable() {
		
		@Override
		public void run() 
		{
			try {
				if (mStillAlive) {
					mSurface.disableTemp();
					mHandler.postDelayed(this, 400);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (mSurface != null)
			mSurface.surfaceCreated(mSurface.getHolder());
		mStillAlive = true;
		
		mHandler.post(mRunnableDisable);
	}
	
	@Override
	protected void onPause() {		
		super.onPause();
		
		if (mSurface != null)
			mSurface.surfaceDestroyed(mSurface.getHolder());
		mStillAlive = false;
	}
	
	@Override
	protected void onApplyClickListener() {
		try {
			// The component names the live wallpaper service class within this app's own package.
			ComponentName compName = new ComponentName(getPackageName(), "com.cylatra.wallpaperengine.WallpaperImplementation");
			Intent intentWallpaper = new Intent();
			
			try {
				// CHANGE_LIVE_WALLPAPER with the LIVE_WALLPAPER_COMPONENT extra asks the system to
				// show that specific service.
				intentWallpaper.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
				intentWallpaper.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", compName);
			} catch (ActivityNotFoundException err) {
				ExternalCrashing.log(err);
				intentWallpaper.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
			}
			
			// If no activity handles the intent, startActivityForResult throws
			// ActivityNotFoundException, and the outer catch opens a chooser titled "Select Live
			// Wallpaper".
			startActivityForResult(intentWallpaper, 0);
		} catch (ActivityNotFoundException err) {
			ExternalCrashing.log(err);
			Intent intent = new Intent("android.intent.action.SET_WALLPAPER");
			startActivity(Intent.createChooser(intent, "Select Live Wallpaper"));
		}
	}
}
