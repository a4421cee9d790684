/*
 * Draws an analog clock from up to six bitmaps scaled into a square inside a wallpaper-sized
 * rectangle. The setters for size, position, target rectangle and style store their value and call
 * calculate, which rebuilds the square and the hand rectangles, then copies them into the render
 * rectangles. run reads the time and rebuilds the three rotation matrices only when the time has
 * changed. render draws the face layers and then each hand through its matrix. A style of 0 turns
 * the clock off, so run and render return at once.
 */
package com.cylatra.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.cylatra.application.LoaderImage;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class SurfaceClock {

	private Bitmap										mBitmapFrame;
	private Bitmap										mBitmapDecoration;
	private Bitmap										mBitmapBackground;
	private Bitmap										mBitmapHandHour;
	private Bitmap										mBitmapHandMinute;
	private Bitmap										mBitmapHandSecond;
	
	private float 										mSize;
	private int 										mChoiceStyle;
	private float 										mChoiceSize;
	private int											mChoicePosition;
	
	private RectF										mTargetRectWallpaper = new RectF();
	private RectF										mTargetBackgroundBitmap = new RectF();
	
	private RectF										mTargetHandHours = new RectF();
	private RectF										mTargetHandMinutes = new RectF();
	private RectF										mTargetHandSeconds = new RectF();
	
	/**
	 * These are copies of the target rectangles, read by run and render, and calculate refreshes
	 * them as its last step.
	 */
	private RectF										mRenderBackground = new RectF();
	private RectF										mRenderHandHours = new RectF();
	private RectF										mRenderHandMinutes = new RectF();
	private RectF										mRenderHandSeconds = new RectF();
	
	private Matrix 										mMatrixHours = new Matrix();
	private Matrix 										mMatrixMinutes = new Matrix();
	private Matrix 										mMatrixSeconds = new Matrix();
	
	// to check if the time has been updated
	private float 										mSeconds = 	-1;
	private float 										mMinutes = 	-1; 
	private float 										mHours = 	-1;
	
	/**
	 * The center of the clock square, recomputed in run and used as the pivot of all three hand
	 * rotations.
	 */
	private float 										mPivotRotateX = 0;
	private float 										mPivotRotateY = 0;
	
	public SurfaceClock setParallaxState(int v) 
	{
		return this;
	}
	
	/**
	 * A null choice leaves the size and the layout untouched; any other value rebuilds the layout
	 * at once.
	 */
	public SurfaceClock setSize(Float v) 
	{
		if(v == null) { return this; }
		
		mChoiceSize = v;
		
		calculate();
		
		return this;
	}

	public SurfaceClock setPosition(Integer v) 
	{
		if(v == null) { return this; }
		
		mChoicePosition = v;
		
		calculate();
		
		return this;
	}
	
	public void setTargetRectBackground(float width, float height) 
	{
		mTargetRectWallpaper.set(0, 0, width, height);
		
		calculate();
	}

	/**
	 * Style numbers are offset by one. Style 0 means no clock and keeps the current bitmaps and
	 * layout, while style n loads element set n - 1, ordered background, frame, decoration, then
	 * the hour, minute and second hands.
	 */
	public void setClockType(Integer choice) 
	{
		if(choice == null) { return; }
		
		mChoiceStyle = choice;
		
		if(mChoiceStyle == 0) { return; }

		// The replaced bitmaps are captured before the fields are overwritten, so the delayed task
		// recycles exactly those; render skips any bitmap that is already recycled.
		final Bitmap[] oldBitmaps = {mBitmapFrame,mBitmapDecoration,mBitmapBackground,mBitmapHandHour,mBitmapHandMinute,mBitmapHandSecond};
		
		Bitmap[] newBitmaps = LoaderImage.getClockElements(mChoiceStyle -1);
			
		mBitmapFrame = newBitmaps[1];
		mBitmapDecoration= newBitmaps[2];
		mBitmapBackground =newBitmaps[0];
		mBitmapHandHour =newBitmaps[3];
		mBitmapHandMinute = newBitmaps[4];
		mBitmapHandSecond =newBitmaps[5];
			
		// recycle the previous clock bitmaps later, once they are no longer drawn
		WallpaperSurfaceDefinition.serviceFree.schedule(
			()->{
				for(Bitmap b: oldBitmaps) {
					if(b != null && !b.isRecycled()) { b.recycle(); }
				}
			}, WallpaperSurfaceDefinition.timeMillis, TimeUnit.MILLISECONDS);
		
		// Hand widths follow the new bitmaps' aspect ratios, so the layout is recomputed after the
		// swap.
		calculate();
	}

	/**
	 * Each hand rectangle is as tall as the square, keeps its bitmap's aspect ratio and is
	 * centered horizontally. A 400 px square with a 40 x 400 hand bitmap gives w = 40 and a
	 * rectangle from left + 180 to left + 220. A hand whose bitmap is null keeps its previous
	 * rectangle.
	 */
	public void calculate() 
	{
		mSize = SurfaceClockHelper.getClockSize( mChoiceSize, mTargetRectWallpaper.width());
		
		PointF location = SurfaceClockHelper.getClockCenterPosition( mChoicePosition, mTargetRectWallpaper.width(), mTargetRectWallpaper.height(), mSize);
		
		mTargetBackgroundBitmap.set(
				location.x - (mSize / 2),
				location.y - (mSize / 2),
				location.x + (mSize / 2),
				location.y + (mSize / 2));
		
		if(mBitmapHandHour != null)
		{
			float w = mTargetBackgroundBitmap.height() / mBitmapHandHour.getHeight() * mBitmapHandHour.getWidth();
			
			mTargetHandHours.set(
					mTargetBackgroundBitmap.left + ( mTargetBackgroundBitmap.width() - w ) / 2,
					mTargetBackgroundBitmap.top,
					mTargetBackgroundBitmap.left + ( mTargetBackgroundBitmap.width() - w ) / 2 + w,
					mTargetBackgroundBitmap.bottom);
		}
		
		if(mBitmapHandMinute != null)
		{
			float w = mTargetBackgroundBitmap.height() / mBitmapHandMinute.getHeight() * mBitmapHandMinute.getWidth();
			
			mTargetHandMinutes.set(
					mTargetBackgroundBitmap.left + ( mTargetBackgroundBitmap.width() - w ) / 2,
					mTargetBackgroundBitmap.top,
					mTargetBackgroundBitmap.left + ( mTargetBackgroundBitmap.width() - w ) / 2 + w,
					mTargetBackgroundBitmap.bottom);
		}
		
		if(mBitmapHandSecond != null)
		{
			float w = mTargetBackgroundBitmap.height() / mBitmapHandSecond.getHeight() * mBitmapHandSecond.getWidth();
			
			mTargetHandSeconds.set(
					mTargetBackgroundBitmap.left + ( mTargetBackgroundBitmap.width() - w ) / 2,
					mTargetBackgroundBitmap.top,
					mTargetBackgroundBitmap.left + ( mTargetBackgroundBitmap.width() - w ) / 2 + w,
					mTargetBackgroundBitmap.bottom);
		}
		
		mRenderBackground.set(mTargetBackgroundBitmap);
		mRenderHandHours.set(mTargetHandHours);
		mRenderHandMinutes.set(mTargetHandMinutes);
		mRenderHandSeconds.set(mTargetHandSeconds);
	}
	
	
	/**
	 * Calendar.HOUR runs from 0 to 11, so the hour hand makes one turn every twelve hours.
	 */
	public void run() 
	{	
		if( mChoiceStyle == 0 ) { return; }
		
		Calendar infoTime = Calendar.getInstance();
		
		float seconds = 	infoTime.get(Calendar.SECOND); 
		float minutes = 	( infoTime.get(Calendar.MINUTE) ); 
		float hours = 		( infoTime.get(Calendar.HOUR) );
		
		// The cached values start at -1, so the first call always builds the matrices; any later
		// call within the same second returns here.
		if( mSeconds == seconds && 
			mMinutes == minutes &&
			mHours == hours )
		{ 
			return; 
		}
		
		mSeconds = seconds;
		mMinutes = minutes;
		mHours = hours;
		
		mPivotRotateX = (mRenderBackground.left + (mRenderBackground.width() / 2));
		mPivotRotateY = (mRenderBackground.top + (mRenderBackground.height() / 2));
		
		// Angles are in degrees: 6 per second, 0.1 per second of the hour (3600 s gives 360) and
		// 0.5 per minute of the dial (720 min gives 360). At 3:30:15 the second, minute and hour
		// hands sit at 90, 181.5 and 105.
		mMatrixSeconds.setRotate(mSeconds * 6, mPivotRotateX, mPivotRotateY);
		mMatrixMinutes.setRotate(( mMinutes * 60 + mSeconds  ) * 0.1f, mPivotRotateX, mPivotRotateY);
		mMatrixHours.setRotate(( mHours * 60 + mMinutes ) * 0.5f, mPivotRotateX, mPivotRotateY);
	}

	/**
	 * Layers are drawn back to front, so the second hand ends on top of the face and the other two
	 * hands.
	 */
	public void render(Canvas canvas) 
	{	
		if( canvas == null ) { return; }
		
		if( mChoiceStyle == 0 ) { return; }
		
		if( mBitmapBackground != null && !mBitmapBackground .isRecycled())
		{
			canvas.drawBitmap(mBitmapBackground, null, mRenderBackground, null);	
		}
		
		if( mBitmapFrame != null &&  !mBitmapFrame.isRecycled() )
		{
			canvas.drawBitmap(mBitmapFrame, null, mRenderBackground, null);	
		}
		
		if( mBitmapDecoration!=null && !mBitmapDecoration.isRecycled() )
		{
			canvas.drawBitmap(mBitmapDecoration, null, mRenderBackground, null);
		}
		
		if( mBitmapHandHour != null && !mBitmapHandHour.isRecycled() )
		{
			// setMatrix replaces the canvas matrix with this hand's rotation, and setMatrix(null)
			// restores the identity so the next layer is not rotated.
			canvas.setMatrix(mMatrixHours);
			canvas.drawBitmap(mBitmapHandHour, null, mRenderHandHours, null);
			canvas.setMatrix(null);
		}
		
		if( mBitmapHandMinute != null && !mBitmapHandMinute.isRecycled() )
		{
			canvas.setMatrix(mMatrixMinutes);
			canvas.drawBitmap(mBitmapHandMinute, null, mRenderHandMinutes, null);
			canvas.setMatrix(null);
		}
		
		if( mBitmapHandSecond != null && !mBitmapHandSecond.isRecycled())
		{
			canvas.setMatrix(mMatrixSeconds);
			canvas.drawBitmap(mBitmapHandSecond, null, mRenderHandSeconds, null);
			canvas.setMatrix(null);	
		}
	}
}
