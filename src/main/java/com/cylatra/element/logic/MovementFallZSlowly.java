/*
 * Works like MovementFallZ but restarts only after shrinking to 0.2, and relocates the element
 * through its own randomizeLocation when it drifts fully past the left edge of the gallery
 * rectangle or off its top or bottom. Its destination rectangle is scaled around the centre of the
 * render box instead of its corner.
 */
package com.cylatra.element.logic;

import android.graphics.RectF;

import com.cylatra.element.Element;

public class MovementFallZSlowly extends MovementFallZ {

	public MovementFallZSlowly() {
		super();
	}

	@Override
	public void moveX(Element element, RectF galleryRectangle) {
		super.moveX(element, galleryRectangle);
		// Only the left edge is checked here; crossing the right edge does not relocate.
		if (element.mX + element.mRenderWidth < galleryRectangle.left) {
			element.randomizeLocation(galleryRectangle);
		}
	}

	@Override
	public void moveY(Element element, RectF galleryRectangle) {
		super.moveY(element, galleryRectangle);
		if ((element.mY + element.mRenderHeight < galleryRectangle.top)
				||
				(element.mY > galleryRectangle.bottom)) {
			element.randomizeLocation(galleryRectangle);
		}

	}

	@Override
	public RectF getDestRectangle(Element element) {
		// The rectangle has the scaled size and is centred in the element's render box.
		return new RectF(element.mX + element.mDxRender + (element.mRenderWidth - element.mRenderWidth * element.mAddedScaleFactor) / 2,
				element.mY + element.mDyRender + (element.mRenderHeight - element.mRenderHeight * element.mAddedScaleFactor) / 2,
				(element.mRenderWidth + element.mRenderWidth * element.mAddedScaleFactor) / 2 + element.mX + element.mDxRender, (element.mRenderHeight + element.mRenderHeight * element.mAddedScaleFactor) / 2
						+ element.mY
						+ element.mDyRender);

	}

	@Override
	protected float getMinScaleFactor() {
		// From a size factor of 1 at 0.03 per tick this restarts after about 27 ticks.
		return 0.2f;
	}

}
