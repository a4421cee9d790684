/*
 * Bounces an element around inside the gallery rectangle with a constant velocity, reflecting the
 * relevant velocity component whenever an edge is reached. setupVelocity adds a random offset to
 * whatever velocity the element already has and ties the animation speed to the horizontal speed.
 * beforeRender stores a parallax offset scaled by the element's size and resizes the element when
 * the canvas width changes, and getDestRectangle adds that offset to the position. Most other
 * strategies extend this class and replace only some of these steps.
 */
package com.cylatra.element.logic;

import android.graphics.RectF;

import com.cylatra.element.Element;
import com.cylatra.util.TornadoUtilGeneral;

class MovementDiagonalBox extends Movement {

	MovementDiagonalBox() {
	}

	@Override
	protected float getSpeed() {
		return 32;
	}

	@Override
	public void move(Element element, RectF galleryRectangle) {
		moveX(element, galleryRectangle);
		moveY(element, galleryRectangle);

		moveFrame(element);
	}

	@Override
	public void moveX(Element element, RectF galleryRectangle) {
		element.mX += (element.mVelocityX * element.mSpeedScale);
		// On reaching the right edge, the sign is forced negative and the element is clamped flush
		// to the edge: with right 1000, width 100 and mX moving from 905 to 908, velocity turns
		// negative and mX becomes 900.
		if (element.mX + element.mRenderWidth >= galleryRectangle.right) {
			element.mVelocityX = element.mVelocityX < 0 ? element.mVelocityX : -element.mVelocityX;
			element.mX = galleryRectangle.right - element.mRenderWidth;

		}
		// The mirror case for the left edge forces the velocity positive and pins mX to the left
		// border.
		if (element.mX <= galleryRectangle.left) {
			element.mVelocityX = element.mVelocityX > 0 ? element.mVelocityX : -element.mVelocityX;
			element.mX = galleryRectangle.left;
		}
	}

	@Override
	public void moveY(Element element, RectF galleryRectangle) {
		element.mY += (element.mVelocityY * element.mSpeedScale);
		if (element.mY + element.mRenderHeight >= galleryRectangle.bottom) {
			element.mVelocityY = element.mVelocityY < 0 ? element.mVelocityY : -element.mVelocityY;
			element.mY = galleryRectangle.bottom - element.mRenderHeight;

		}
		if (element.mY <= galleryRectangle.top) {
			element.mVelocityY = element.mVelocityY > 0 ? element.mVelocityY : -element.mVelocityY;
			element.mY = galleryRectangle.top;
		}
	}

	@Override
	public void moveFrame(Element element) {
		element.mCurrentFrame += (element.mVelocityF * element.mSpeedScale);
		if (element.mCurrentFrame >= element.mDimensions.frames)
			element.mCurrentFrame -= element.mDimensions.frames;
	}

	@Override
	public void randomizeLocation(Element element, RectF galleryRectangle) {
		// Subtracting the render size keeps the whole element inside the rectangle, so the size
		// must already be known from beforeRender.
		element.mX = galleryRectangle.left + TornadoUtilGeneral.getIntRandom(galleryRectangle.width() - element.mRenderWidth);
		element.mY = galleryRectangle.top + TornadoUtilGeneral.getIntRandom(galleryRectangle.height() - element.mRenderHeight);
		// Each axis independently keeps or flips its sign, so the element starts in one of four
		// diagonal directions.
		element.mVelocityX = TornadoUtilGeneral.getIntRandom(2) == 1 ? element.mVelocityX : -element.mVelocityX;
		element.mVelocityY = TornadoUtilGeneral.getIntRandom(2) == 1 ? element.mVelocityY : -element.mVelocityY;

	}

	@Override
	public void setupVelocity(Element element) {
		float temp;
		// The offset is in tenths and is added to the existing velocity, so the caller must have
		// set a base value; X gets a larger range than Y.
		temp = TornadoUtilGeneral.getIntRandom(20) / 10f;
		if (TornadoUtilGeneral.getIntRandom(2) == 0) {
			element.mVelocityX += temp;
		} else {
			element.mVelocityX -= temp;
		}

		temp = TornadoUtilGeneral.getIntRandom(10) / 10f;
		if (TornadoUtilGeneral.getIntRandom(2) == 0) {
			element.mVelocityY += temp;
		} else {
			element.mVelocityY -= temp;
		}
		// The frame rate follows the X speed, so it stays positive whichever way the element moves.
		element.mVelocityF = Math.abs(element.mVelocityX) / getSpeed();
	}

	@Override
	public void beforeRender(Element element, int canvasWidth, RectF galleryRectangle, float dX, float dY) {
		// Scaling the parallax shift by the element's size moves larger elements farther.
		dX = dX * element.mScaleFactor;
		dY = dY * element.mScaleFactor;

		element.mDxRender = dX;
		element.mDyRender = dY;

		// Resizes only when the target width changes. Example: canvas 1000, scale 0.9, parallax
		// 0.5 gives width 450; with 100x200 dimensions newHeight is 2000, so height is 900.
		if (((int) (canvasWidth * element.mScaleFactor * element.mParallaxScale)) != element.mRenderWidth) {
			int newHeight = canvasWidth * element.mDimensions.height / element.mDimensions.width;
			element.mRenderWidth = (int) (canvasWidth * element.mScaleFactor * element.mParallaxScale);
			element.mRenderHeight = (int) (newHeight * element.mScaleFactor * element.mParallaxScale);
		}
	}

	@Override
	public void setupScaleFactor(Element element) {
		// Random scale within +/- mSizeVariation percent of 1.
		element.mScaleFactor = TornadoUtilGeneral.getIntRandom(element.mSizeVariation * 2) / 100f + (1f - element.mSizeVariation / 100f);
	}

	@Override
	public RectF getDestRectangle(Element element) {
		// Draws at the position plus the parallax offset from beforeRender, using the rendered
		// size.
		return new RectF(element.mX + element.mDxRender, element.mY + element.mDyRender, (element.mRenderWidth + element.mX + element.mDxRender), (element.mRenderHeight + element.mY + element.mDyRender));

	}

	@Override
	public boolean canMirror() {
		return true;
	}

}
