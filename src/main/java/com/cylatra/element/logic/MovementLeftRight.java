/*
 * Moves elements only horizontally at a constant speed; once one is two render widths past either
 * side, it is placed again and re-enters from the nearer side heading inwards. The vertical
 * position set by randomizeLocation is kept, and a lower speed divisor makes the animation run
 * faster for the same horizontal speed.
 */
package com.cylatra.element.logic;

import android.graphics.RectF;

import com.cylatra.element.Element;

class MovementLeftRight extends MovementDiagonalBox {

	@Override
	public void moveY(Element element, RectF galleryRectangle) {
		// do nothing
	}

	@Override
	public void moveX(Element element, RectF galleryRectangle) {
		element.mX += (element.mVelocityX * element.mSpeedScale);
		// Once far off screen, re-enter from the nearer side heading inwards.
		if (element.mX >= (galleryRectangle.right + element.mRenderWidth * 2) ||
				element.mX <= (-element.mRenderWidth * 2)) {
			randomizeLocation(element, galleryRectangle);
			// The new position from randomizeLocation chooses the side: the left half enters from
			// the left moving right, otherwise from the right moving left.
			if (element.mX < (galleryRectangle.width() / 2)) {
				element.mX = (galleryRectangle.left - element.mRenderWidth);
				element.mVelocityX = Math.abs(element.mVelocityX);
			} else {
				element.mX = (galleryRectangle.right + element.mRenderWidth);
				element.mVelocityX = -Math.abs(element.mVelocityX);
			}

		}
	}

	@Override
	protected float getSpeed() {
		// At X velocity 3 the frame rate is 3 / 24 = 0.125 instead of 3 / 32 in the box movement.
		return 24;
	}

}
