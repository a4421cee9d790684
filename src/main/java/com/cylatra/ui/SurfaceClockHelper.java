/*
 * Static helpers for the clock: they pick single element bitmaps out of a style's set and work out
 * the size and center of the clock square.
 */
package com.cylatra.ui;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.cylatra.application.LoaderImage;
import com.cylatra.util.TornadoGdxUtil;

class SurfaceClockHelper 
{
	static public Bitmap getClockStyleBackground(
			int choiceStyle) 
	{
		return getClockStyleElement(
				choiceStyle, 
				0);
	}
	
	public static Bitmap getClockStyleDecoration(int choice) 
	{
		return getClockStyleElement(
				choice,
				2);
	}
	
	public static Bitmap getClockStyleFrame(int choiceStyle) 
	{
		return getClockStyleElement(
				choiceStyle,
				1);
	}

	public static Bitmap getClockStyleHandHour(int choiceStyle) 
	{
		return getClockStyleElement(
				choiceStyle,
				3);
	}

	public static Bitmap getClockStyleHandMinute(int choiceStyle) 
	{
		return getClockStyleElement(
				choiceStyle,
				4);
	}

	public static Bitmap getClockStyleHandSecond(int choiceStyle) 
	{
		return getClockStyleElement(
				choiceStyle,
				5);
	}
	
	/**
	 * Loads the whole set for the style and returns one entry, where indexes 0 to 5 are the
	 * background, frame, decoration, then the hour, minute and second hands.
	 */
	static private Bitmap getClockStyleElement(
			int choiceStyle, 
			int choiceElement) 
	{
		Bitmap[] clocks = LoaderImage.getClockElements(choiceStyle );
		
		return clocks[choiceElement];
	}

	/**
	 * The size is passed as both width and height because the clock is a square.
	 */
	public static PointF getClockCenterPosition(
			int choice, 
			float targetSurface, 
			float targetScreen, 
			float size) 
	{
		return TornadoGdxUtil.getCenterCoordinates(
				choice, 
				targetSurface, 
				targetScreen, 
				size, 
				size);
	}

	/**
	 * The size scales linearly from 20% of the width at choice 0 to 80% at choice 1; choice 0.5 on
	 * a 1000 px width gives (0.6 * 0.5 + 0.2) * 1000 = 500.
	 */
	public static float getClockSize(
			float choice, 
			float width) 
	{
		final float max = 0.8f;
		final float min = 0.2f;
		final float length = max - min;
		
		float addition = (length * choice)+ min;
		
		return width * addition;
	}
}
