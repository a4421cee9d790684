package com.cylatra.element;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cylatra.element.logic.Movement;

/**
 * Overload for possibility to render elements other than by picture.
 * 
 * At that time supporting emoji in form of unicode text.
 */
public class Emoji extends Element {
	
	/**
	 * This Paint is static and shared by every Emoji; render sets its text size before each draw.
	 */
	private static Paint mPaint;
	static {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}
	
	/**
	 * Text for emoji.
	 */
	private String mEmoji;

	/**
	 * Main constructor.
	 * @param dimensions dimensions for element
	 * @param usedMovement used movement
	 */
	public Emoji(Dimensions dimensions, Movement usedMovement) {
		super(dimensions, usedMovement);
	}
	
	/**
	 * Vary movement of elements.
	 * 
	 * Will define also location of element
	 * 
	 * @param movementId new movement identifier
	 * @param drawingBounds bounds in which elements there is area on display for rendering
	 */
	public void setMovement(int movementId, RectF drawingBounds) {
		int id = movementId;
		// An unknown movement id falls back to movement 0 instead of failing.
		if (id < 0 || id >= Movement.getNumberOfMovements()) {
			id = 0;
		}
		this.mMovement = Movement.getMovement(id);
		// Velocity and location are rebuilt for the new movement, so the element starts again from
		// a random position.
		this.mMovement.setupVelocity(this);
		
		mMovement.randomizeLocation(this, drawingBounds);
	}

	/**
	 * Set emoji itself.
	 * 
	 * @param emoji unicode string with emoji
	 */
	public void setEmoji(String emoji) {
		mEmoji = emoji;
	}
	
	/**
	 * Render element.
	 * 
	 * 
	 * @param canvas canvas for rendering
	 * @param paint base paint object defined for rendering
	 */
	public void render(Canvas canvas, Paint paint) {
		// The square render size follows the base paint's text size times the scale factor. For
		// example, 40 at 0.5 gives 20, and this is recalculated only when that value changes.
		if (((int)(paint.getTextSize() * mScaleFactor) != mRenderWidth)) {
			mRenderWidth = (int)(paint.getTextSize() * mScaleFactor);
			mRenderHeight = (int)(paint.getTextSize() * mScaleFactor);
		}

		mPaint.setTextSize(mRenderWidth);
		
		// mX and mY serve as the text baseline origin, and mEmoji has to be set before rendering.
		canvas.drawText(mEmoji, mX, mY, mPaint);
	}
	
}
