/*
 * Drops elements straight down at a fixed X and respawns them above the top at a random X once
 * they fall past the bottom. On average once in a hundred ticks the velocity is drawn again, so
 * the falling speed varies over time.
 */
package com.cylatra.element.logic;

import android.graphics.RectF;

import com.cylatra.element.Element;
import com.cylatra.util.TornadoUtilGeneral;

class MovementDripping extends MovementDiagonalBox {

	MovementDripping() {
	}

	@Override
	public void moveX(Element element, RectF galleryRectangle) {
		// do nothing
	}

	@Override
	public void moveY(Element element, RectF galleryRectangle) {
		element.mY += (element.mVelocityY * element.mSpeedScale);
		if (element.mY >= galleryRectangle.bottom) {
			element.mY = galleryRectangle.top - element.mRenderHeight;
			// The new X keeps the whole element horizontally inside the rectangle.
			element.mX = galleryRectangle.left + TornadoUtilGeneral.getIntRandom(galleryRectangle.width() - element.mRenderWidth);
		}
		if (TornadoUtilGeneral.getIntRandom(100) == 0) {
			// Re-running setup also changes mVelocityF, which is based on the X velocity, so the
			// animation rate changes even though X never moves.
			setupVelocity(element);
		}
	}

	@Override
	public void setupVelocity(Element element) {
		// Starts from the element's base velocity, so each re-randomising varies it afresh
		// instead of adding to the last one.
		element.mVelocityX = 4f;
		element.mVelocityY = 2f;
		super.setupVelocity(element);
		// Forces the fall downward whatever sign the box set-up chose.
		element.mVelocityY = element.mVelocityY < 0 ? -element.mVelocityY : element.mVelocityY;
	}

	@Override
	public void randomizeLocation(Element element, RectF galleryRectangle) {
		super.randomizeLocation(element, galleryRectangle);
		element.mVelocityY = element.mVelocityY < 0 ? -element.mVelocityY : element.mVelocityY;
	}
}
