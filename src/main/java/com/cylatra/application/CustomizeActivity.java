/*
 * Customization screen that shows background 0 behind a wallpaper surface bound to the inherited
 * choice map. While the screen is resumed, a runnable calls disableTemp on the surface every 400
 * ms. onResume and onPause create and destroy the surface and set mStillAlive, which ends that
 * loop. Saving is gated behind a reward-watch confirmation. Confirming runs the inherited save,
 * sets onApply and opens the interstitial screen with source "customize".
 */
package com.cylatra.application;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cylatra.app.R;
import com.cylatra.application.ads.DisplayInterstitialActivity;
import com.cylatra.application.selector.CustomizeUIActivity;
import com.cylatra.lib.dialogs.TornadoDlgAlert;
import com.cylatra.ui.WallpaperSurfaceDefinition;

public class CustomizeActivity extends CustomizeUIActivity
{
	private WallpaperSurfaceDefinition mSurface;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		findViewById(R.id.surfaceview).setVisibility(View.VISIBLE);
		ImageView imageBackground = findViewById(R.id.view_background);
		imageBackground.setVisibility(View.VISIBLE);
		imageBackground.setImageDrawable(new BitmapDrawable(getResources(), LoaderImageBackground.getBackground(0)));		
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		// A NoSuchFieldError is logged and leaves mSurface null; onResume and onPause check for
		// null, and the runnable relies on its own catch.
		try {
			mSurface = findViewById(R.id.surfaceview);
			mSurface.setName("cutomize surface");
			mSurface.setChoiceMap(mChoiceMap);
		} catch (NoSuchFieldError err) {
			ExternalCrashing.log(err);
		}
	}

	/**
	 * Set true in onResume and false in onPause. The runnable reposts itself only while this is
	 * true, so the loop stops at its first run after a pause.
	 */
	private boolean mStillAlive = false;
	private Runnable mRunnableDisable = new Runnable() {
		
		@Override
		public void run() 
		{
			try {
				if (mStillAlive) {
					mSurface.disableTemp();
					mHandlerUI.postDelayed(this, 400);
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
		mHandlerUI.post(mRunnableDisable);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (mSurface != null)
			mSurface.surfaceDestroyed(mSurface.getHolder());
		mStillAlive = false;
	}
	
	@Override
	protected void tryToSave() {
		TornadoDlgAlert.rewardDialogConfirmWatch(CustomizeActivity.this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The inherited save runs only after the user confirms; declining never reaches
				// it.
				CustomizeActivity.super.tryToSave();
				
				onApply = true;
				Intent intentInterstitial = new Intent(CustomizeActivity.this, DisplayInterstitialActivity.class);
				intentInterstitial.putExtra("source", "customize");
				startActivity(intentInterstitial);
			}
			
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
			
		});
	}
}
