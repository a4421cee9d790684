package com.cylatra.element;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cylatra.element.logic.Movement;
import com.cylatra.element.painters.CurrentPainter;
import com.cylatra.util.TornadoUtilGeneral;

/**
 * Class which is responsible for rendering object which should be used for rendering magic touch.
 */
public class MagicTouch extends Element {

	/** X offset for render. */
	private float mDX = 1.0f;
	/** Y offset for render. */
	private float mDY = 1.0f;

	/**
	 * Element instance.
	 *
	 * @param dimensions    Dimensions of element
	 */
	public MagicTouch(Dimensions dimensions) {
		super(dimensions, Movement.MOVEMENT_MAGIC_TOUCH);
	}

    /**
     * Set render scale.
     * Change width and height of rendered image
     * @param point point size of touch
     */
	@Override
	public void setRenderScale(int point) {
		// Height keeps the cell's aspect ratio: a point of 60 with a 30x15 cell and scale 1 gives
		// 60x30. The size is recalculated only when the width changes, and a zero cell width is
		// skipped.
		if (((int)(point * mScaleFactor) != mRenderWidth) ) {
			if (mDimensions.width != 0) {
                int helperHeight = ((point)  * mDimensions.height / mDimensions.width);
				mRenderWidth = (int)(point * mScaleFactor);
				mRenderHeight = (int)(helperHeight * mScaleFactor);
			}
		}
	}

	/**
	 * Set dX dY. Used for scaling to give impression that touch is on device screen.
	 * @param dx distance to the center of screen in x
	 * @param dy distance to the center of screen in y
	 */
	@Override
	public void setDeltaParallax(float dx, float dy) {
		// The offsets grow with the element's scale, so larger touches move further from their
		// base location.
		this.mDX = dx * mScaleFactor;
		this.mDY = dy * mScaleFactor;
	}

	/**
	 * Render element.
	 * <p>
	 * Difference for magic touch is that the render is only taking image of magic touch from CurrentPainter singleton.
	 * MagicTouch have render scale.
	 *
	 * @param canvas canvas for rendering
	 */
	@Override
	public void render(Canvas canvas) {
		// Unlike Element.render, this draw has no null or recycled check and no rotation, and the
		// destination is the location plus the offsets, sized to the render size.
		canvas.drawBitmap(
			CurrentPainter.getMagicTouch(this.mVelocityX), 
			new Rect((int) mCurrentFrame * mDimensions.width,
					mCurrentState * mDimensions.height,
					(((int) mCurrentFrame + 1) * mDimensions.width),
					(mCurrentState + 1) * mDimensions.height),
			new RectF(this.mX + this.mDX, 
						this.mY + this.mDY,
						this.mRenderWidth + this.mX + this.mDX, 
						this.mRenderHeight + this.mY + this.mDY),
			TornadoUtilGeneral.getEmptyPaint()
		);
	}

}
