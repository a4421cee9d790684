package com.cylatra.element.logic;

import android.graphics.RectF;

import com.cylatra.element.Element;

/**
 * A shrinking variant that restarts once the element has left the gallery or fallen below 0.2 of
 * its size.
 */
public class MovementFallZSlowly extends MovementFallZ {

	public MovementFallZSlowly() {
		super();
	}

	@Override
	public void moveX(Element element, RectF galleryRectangle) {
		super.moveX(element, galleryRectangle);
		// Only leaving past the left edge triggers a restart on X.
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
		// The left and top edges are offset by half the scaled size, so the rectangle covers only
		// its lower-right quarter.
		return new RectF(element.mX + element.mDxRender + (element.mRenderWidth * element.mAddedScaleFactor) / 2,
				element.mY + element.mDyRender + (element.mRenderHeight * element.mAddedScaleFactor) / 2,
				(element.mRenderWidth * element.mAddedScaleFactor) + element.mX + element.mDxRender, (element.mRenderHeight * element.mAddedScaleFactor)
						+ element.mY
						+ element.mDyRender);

	}

	@Override
	protected float getMinScaleFactor() {
		return 0.2f;
	}

}
