/*
 * Makes elements wander inside the gallery rectangle: it bounces them like the box movement, and
 * on average once in fifty ticks pushes the velocity by a random amount, clamps it and flips its
 * signs at random. Velocity starts from VELOCITY_DEF rather than from whatever value the element
 * held, and the slow speed divisor gives a slow animation.
 */
package com.cylatra.element.logic;

import android.graphics.RectF;

import com.cylatra.element.Element;
import com.cylatra.util.TornadoUtilGeneral;

class MovementRandomWalk extends MovementDiagonalBox {

	public static final int VELOCITY_DEF = 1;

	MovementRandomWalk() {
	}

	@Override
	public float getSpeed() {
		return 56;
	}

	@Override
	public void setupVelocity(Element element) {
		float temp;
		element.mVelocityX = VELOCITY_DEF;
		element.mVelocityY = VELOCITY_DEF;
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
		// The +8 keeps the frame rate positive even for negative X speeds: X velocity 1 gives 9 /
		// 56, about 0.16.
		element.mVelocityF = (element.mVelocityX + 8f) / getSpeed();
	}

	@Override
	public void move(Element element, RectF galleryRectangle) {
		float temp;
		// Occasionally nudge the velocity randomly, clamped to +/- VELOCITY_DEF.
		if (TornadoUtilGeneral.getIntRandom(50) == 0) {

			temp = TornadoUtilGeneral.getIntRandom(20) / 10f;
			if (TornadoUtilGeneral.getIntRandom(2) == 0) {
				element.mVelocityX += temp;
			} else {
				element.mVelocityX -= temp;
			}
			// Clamps X to magnitude 1; for example 0.5 + 0.7 = 1.2 becomes 1. A result within 0.1
			// of zero snaps to 0, so the element pauses on that axis.
			if (element.mVelocityX <= -VELOCITY_DEF) {
				element.mVelocityX = -VELOCITY_DEF;
			} else if (element.mVelocityX >= VELOCITY_DEF) {
				element.mVelocityX = VELOCITY_DEF;
			} else if (element.mVelocityX >= -VELOCITY_DEF / 10f 
					&& element.mVelocityX <= VELOCITY_DEF / 10f){
				element.mVelocityX = 0;
			}
			else if (element.mVelocityX >= -VELOCITY_DEF / 10f 
					&& element.mVelocityX <= VELOCITY_DEF / 10f){
				element.mVelocityX = 0;
			}

			temp = TornadoUtilGeneral.getIntRandom(10) / 10f;
			if (TornadoUtilGeneral.getIntRandom(2) == 0) {
				element.mVelocityY += temp;
			} else {
				element.mVelocityY -= temp;
			}
			// Y is clamped to magnitude 1 in the same way.
			if (element.mVelocityY <= -VELOCITY_DEF) {
				element.mVelocityY = -VELOCITY_DEF;
			} else if (element.mVelocityY >= VELOCITY_DEF) {
				element.mVelocityY = VELOCITY_DEF;
			} else if (element.mVelocityY >= -VELOCITY_DEF / 10 
					&& element.mVelocityY <= VELOCITY_DEF / 10){
				element.mVelocityY = 0;
			}
			else if (element.mVelocityY >= -VELOCITY_DEF / 10 
					&& element.mVelocityY <= VELOCITY_DEF / 10){
				element.mVelocityY = 0;
			}
			// Sign flips come after clamping, so the magnitude stays within 1 while the direction
			// may reverse.
			element.mVelocityX = TornadoUtilGeneral.getIntRandom(2) == 1 ? element.mVelocityX : -element.mVelocityX;
			element.mVelocityY = TornadoUtilGeneral.getIntRandom(2) == 1 ? element.mVelocityY : -element.mVelocityY;
		}
		// mVelocityF is not updated here, so the animation rate stays as set up even after the
		// speed changes.
		super.move(element, galleryRectangle);
	}

}
