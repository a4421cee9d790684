/*
 * Drifts elements diagonally down and right at a constant speed while shrinking them every tick,
 * and restarts each one at full size in a new spot once it becomes too small. Position, size and
 * frame all live on the Element; moveFrame drives the shrink and the restart, and beforeRender
 * recomputes the rendered size on every call because the size changes each tick. getMinScaleFactor
 * sets the restart threshold and is overridden by the slower variant.
 */
package com.cylatra.element.logic;

import android.graphics.RectF;

import com.cylatra.element.Element;
import com.cylatra.util.TornadoUtilGeneral;

class MovementFallZ extends MovementStill {

	MovementFallZ() {
		super();
	}

	@Override
	public void moveX(Element element, RectF galleryRectangle) {
		element.mX += (element.mVelocityX * element.mSpeedScale);
	}

	@Override
	public void moveY(Element element, RectF galleryRectangle) {
		element.mY += (element.mVelocityY * element.mSpeedScale);
	}

	@Override
	public void setupVelocity(Element element) {
		element.mVelocityX = 2f;
		element.mVelocityY = 2f;
		// The frame rate is 2 / 32 = 0.0625 frames per tick.
		element.mVelocityF = element.mVelocityX / getSpeed();
		element.mVelocityX = element.mVelocityX < 0 ? -element.mVelocityX : element.mVelocityX;
		element.mVelocityY = element.mVelocityY < 0 ? -element.mVelocityY : element.mVelocityY;

	}

	@Override
	public void randomizeLocation(Element element, RectF galleryRectangle) {
		// The position may start up to one render size beyond each edge, so an element can appear
		// partly or fully off-screen.
		element.mX = galleryRectangle.left + TornadoUtilGeneral.getIntRandom(galleryRectangle.width() + (element.mRenderWidth * 2)) - element.mRenderWidth;
		element.mY = galleryRectangle.top + TornadoUtilGeneral.getIntRandom(galleryRectangle.height() + (element.mRenderHeight * 2)) - element.mRenderHeight;
	}

	public void moveFrame(Element element) {
		// Shrink each frame; once too small, restart at full size somewhere else.
		element.mAddedScaleFactor -= element.mScaleFactor * element.mSpeedScale * 0.03f;
		element.mCurrentFrame += (element.mVelocityF * element.mSpeedScale);
		// Clamps at the last frame rather than wrapping, so the animation holds its final frame
		// until the restart.
		if (element.mCurrentFrame >= element.mDimensions.frames)
			element.mCurrentFrame = element.mDimensions.frames - 1;
		if (element.mAddedScaleFactor < getMinScaleFactor()) {
			element.mAddedScaleFactor = 1f;
			// Relocates within mDrawingBounds rather than the rectangle passed to move, so that
			// field must be set before the first tick.
			randomizeLocation(element, element.mDrawingBounds);
			element.mCurrentFrame = 0;
		}
	}

	public void setupScaleFactor(Element element) {
		super.setupScaleFactor(element);
		// The first size factor starts from 0.5 upward in hundredths; after any restart it is 1.
		element.mAddedScaleFactor = (50 + TornadoUtilGeneral.getIntRandom(50)) * 0.01f;
	}

	public void beforeRender(Element element, int canvasWidth, RectF galleryRectangle, float dX, float dY) {
		dX = dX * element.mScaleFactor;
		dY = dY * element.mScaleFactor;

		element.mDxRender = dX;
		element.mDyRender = dY;
			// No width check as in the box movement: the size depends on mAddedScaleFactor, which
			// changes every tick. Example: canvas 1000, scale 1, parallax 1, added 0.5 gives width
			// 500.
			int newHeight = canvasWidth * element.mDimensions.height / element.mDimensions.width;
			element.mRenderWidth = (int) (canvasWidth * element.mScaleFactor * element.mParallaxScale * element.mAddedScaleFactor);
			element.mRenderHeight = (int) (newHeight * element.mScaleFactor * element.mParallaxScale * element.mAddedScaleFactor);
	}

	protected float getMinScaleFactor() {
		return 0.01f;
	}

}
