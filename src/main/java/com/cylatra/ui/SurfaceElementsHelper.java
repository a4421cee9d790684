/*
 * Maps user choices to element count, speed, size factor and size delta by scaling the configured
 * base values.
 */
package com.cylatra.ui;

import com.cylatra.choices.TAppConfig;

class SurfaceElementsHelper 
{
	/**
	 * A configured number of 0 always yields 0; otherwise 40 with choice 0.5 gives (int) (40 *
	 * 1.625) = 65.
	 */
	public static int getElementNumber(float choice)
	{
		float zeroPercent = 0.25f;  // at least 25% of the configured number
		float initPercentScale = choice * 2.75f;  // total factor ranges from 0.25 to 3
		int staticNum = TAppConfig.getApplicationElementNumber();

		if(staticNum  == 0 ) { return 0; }
		 
		float printPercent = zeroPercent + initPercentScale;
		
		return (int) (staticNum * printPercent );
	}

	public static float getElementSpeed(float choice) 
	{
		float zeroPercent = 0.0f;
		float initPercentScale = choice * 1.5f;
		float basePercent = TAppConfig.getApplicationElementSpeed() * 0.01f;
		
		return basePercent * (zeroPercent + initPercentScale);
	}

	/**
	 * The configured size is a percent: 10 with choice 0.5 gives 0.1 * 2.15 = 0.215 of the shorter
	 * display side.
	 */
	public static float getElementSize(float choice) 
	{
		float zeroPercent = 0.5f;
		float initPercentScale = choice * 3.3f;
		float basePercent = TAppConfig.getApplicationElementSize() * 0.01f;
		
		return basePercent * (zeroPercent + initPercentScale);
	}

	/**
	 * Choice 0.25 gives 10 + 15 = 25, which is the field's default in SurfaceElements.
	 */
	public static int getElementSizeDelta(float choice) 
	{
		float basePercent = 10;
		float initPercentScale = choice * 60;
		
		return (int) (basePercent + initPercentScale);
	}
}
