/*
 * Lets elements fall down the gallery rectangle while swinging left and right inside a band of
 * random width around a random centre. It reuses the box movement's velocity set-up and frame
 * animation but slows it, forces the fall downward, and respawns an element just above the top
 * with a new centre once it passes the bottom.
 */
package com.cylatra.element.logic;

import android.graphics.RectF;

import com.cylatra.element.Element;
import com.cylatra.util.TornadoUtilGeneral;

class MovementDiagonalFall extends MovementDiagonalBox {

	MovementDiagonalFall() {
	}

	@Override
	public void setupVelocity(Element element) {
		super.setupVelocity(element);
		// A quarter of the horizontal speed and half of the vertical speed of the box movement.
		element.mVelocityX /= 4;
		element.mVelocityY /= 2;
	}

	@Override
	public void randomizeLocation(Element element, RectF galleryRectangle) {
		super.randomizeLocation(element, galleryRectangle);
		// Forces a positive Y velocity so the element always falls downward.
		element.mVelocityY = element.mVelocityY < 0 ? -element.mVelocityY : element.mVelocityY;
		// The swing band is 200 plus a random amount, measured each way from mXCenter.
		element.mXRadius = 200 + TornadoUtilGeneral.getIntRandom(400);
		element.mXCenter = galleryRectangle.left + TornadoUtilGeneral.getIntRandom(galleryRectangle.width());
		element.mX = element.mXCenter;

	}

	@Override
	public void moveX(Element element, RectF galleryRectangle) {
		// Swing horizontally within mXRadius around mXCenter.
		element.mX += (element.mVelocityX * element.mSpeedScale);
		// Same reflect-and-clamp as the box movement, but against the band edges rather than the
		// gallery edges, so the element may leave the rectangle sideways.
		if (element.mX + element.mRenderWidth >= element.mXCenter + element.mXRadius) {
			element.mVelocityX = element.mVelocityX < 0 ? element.mVelocityX : -element.mVelocityX;
			element.mX = element.mXCenter + element.mXRadius - element.mRenderWidth;

		}
		if (element.mX <= element.mXCenter - element.mXRadius) {
			element.mVelocityX = element.mVelocityX > 0 ? element.mVelocityX : -element.mVelocityX;
			element.mX = element.mXCenter - element.mXRadius;
		}
	}

	@Override
	public void moveY(Element element, RectF galleryRectangle) {
		element.mY += (element.mVelocityY * element.mSpeedScale);
		// Respawns only once the top edge passes the bottom, then restarts fully hidden above the
		// top with a new swing centre.
		if (element.mY >= galleryRectangle.bottom) {
			element.mY = galleryRectangle.top - element.mRenderHeight;
			element.mXCenter = galleryRectangle.left + TornadoUtilGeneral.getIntRandom(galleryRectangle.width());
			element.mX = element.mXCenter;
		}
	}

}
