package com.cylatra.element;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.cylatra.element.logic.Movement;
import com.cylatra.element.painters.CurrentPainter;
import com.cylatra.util.TornadoUtilGeneral;

/**
 * Class to handle animation.
 */
public class Element {
	
	/** Number of instances (used for initialize changing colors) */
	private static int sInstances = 0;
	/** Id of this element */
	private int mInstanceId;

	/** variable for rotating canvas **/
	private Matrix mMatrix;

	/** Location x. */
	public float mX;
	/** Location y. */
	public float mY;
	/** Center x. */
	public float mXCenter;
	/** Velocity x. */
	public float mVelocityX = 4f;
	/** Velocity y. */
	public float mVelocityY = 2f;
	/** Element velocity. */
	public float mVelocityF;
	
	/** 
	 * Radius.
	 */
	public int mXRadius;
	
	/** Width of rendered bitmap, in pixels. */
	public int mRenderWidth = 0;
	/** Height of rendered bitmap, in pixels. */
	public int mRenderHeight = 0;
	
	/** Scale factor. Used to randomize size of elements. */
	public float mScaleFactor = 0.0f;
	/** Speed scale. Used to change speed of elements. */
	public float mSpeedScale = 1f;
	/** Parallax scale. */
	public float mParallaxScale = 1f;
	/** Parallax moving in x direction. */
	public float mDxRender;
	/** Parallax moving in y direction. */
	public float mDyRender;

	/** Metrics. */
    protected DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
	
	/**
	 * Width and height are the size of one cell in the sprite sheet: columns are frames and rows
	 * are states.
	 */
	public Dimensions mDimensions;

	/** Current frame perceived as float (for smooth animation). */
	public float mCurrentFrame;
	/** Current state. Indicate, which part of bitmap we want to display. */
	public int mCurrentState;
	/** Movement (link to one of singleton). */
	public Movement mMovement;

	/** Does parallax is enabled. */
	private boolean mHasParallax = false;
	
	/** bounding rectangle for element (will be filled by movement) */
	public RectF mDrawingBounds;

	/**
	 * Additions for scale.
	 */
	public float mAddedScaleFactor = 1.0f;
	/**
	 * Variation in size of elements.
	 */
	public int mSizeVariation = 25;

	/** Tornado changes location, so elements animate. */
	public float changeLocationSteps = 0f;
	/** Current rotation correction value. */
	public float rotation = 0f;
	/** Rotation correction. true = clockwise, false = counter clockwise. */
	public boolean rotationDirection = true;
	/** Rotation step == delta. */
	public float rotationDelta = 0f; 

	/**
	 * Element instance.
	 *
	 * @param dimensions    Dimensions of element
	 * @param usedMovement  Movement of element
	 */
	public Element(Dimensions dimensions, Movement usedMovement) {
		this.mMatrix = new Matrix();
		
		mDrawingBounds = new RectF();
		this.mDimensions = dimensions;
		
		this.mMovement = usedMovement;		
		// Velocity is set up first; setupScaleFactor runs last, once the id and the dimensions are
		// in place.
		this.mMovement.setupVelocity(this);
		mCurrentFrame = TornadoUtilGeneral.getIntRandom(mDimensions.frames);
		
		// Instance ids cycle through 0 to states-1 so that new elements take turns through the
		// states. For example, with 3 states the ids run 0, 1, 2, 0 and so on. If states is 0, the
		// counter is never reset here.
		this.mInstanceId = sInstances++;
		if (sInstances == mDimensions.states) {
			sInstances = 0;
		}
		
		this.mMovement.setupScaleFactor(this);
	}
	
	/**
	 * Save current state (animation) to be used for rendering.
	 *
	 * @param    state    New state.
	 */
	public void setCurrentState(int state) {
		// An out-of-range state falls back to this element's own id, wrapped into range. For
		// example, with 4 states an id of 6 gives state 2. With no states, the result is 0.
		if (state < 0 || state >= mDimensions.states) {
			if (this.mInstanceId < 0) {
				this.mInstanceId = 0;
			}
			if (this.mInstanceId >= mDimensions.states) {
				if (mDimensions.states > 0) {
					this.mInstanceId = this.mInstanceId % mDimensions.states;
				} else { // no states defined
					this.mInstanceId = 0;
				}
			}
			state = this.mInstanceId;
		}
		mCurrentState = state;
	} 
	
	/**
	 * Set modification of speed.
	 *
	 * @param    scale    Speed scale.
	 */
	public void setSpeedScale(float scale) {
		mSpeedScale = scale;
	}

	/** Reset animation counter. */
	public void resetFrame() {
		this.mCurrentFrame = 0f;
	}

	/**
	 * Randomize location of element with help of movement.
	 *
	 * @param drawingBounds Bounds of visible area.
	 */
	public void randomizeLocation(RectF drawingBounds) {
		mMovement.randomizeLocation(this, drawingBounds);
	}
	
	/**
	 * Set location of element. Pretty basic method.
	 *
	 * @param elementX           location x
	 * @param elementY           location y
	 * @param drawingBoundWidth  base width for rendered size
	 */
	public void setLocation(int elementX, int elementY, int drawingBoundWidth) {
		// The size is recalculated only when the scaled width changes. Height follows the cell's
		// aspect ratio: a bound width of 100 with a 40x20 cell and scale 0.5 gives 50x25.
		if (((int)(drawingBoundWidth * mScaleFactor) != mRenderWidth) ) {
			// A width of zero would divide by zero, so in that case the previous render size is
			// kept.
			if (mDimensions.width != 0) {
                int heighthelper = ((drawingBoundWidth)  * mDimensions.height / mDimensions.width);
				mRenderWidth = (int)(drawingBoundWidth * mScaleFactor);
				mRenderHeight = (int)(heighthelper * mScaleFactor);
			}
		}
		// The stored x and y are the top-left corner, so the given point becomes the centre of the
		// element.
		this.mX = elementX - mRenderWidth / 2;
		this.mY = elementY - mRenderHeight / 2;
	}

	/**
	 * Define how much size variation elements will have.
	 *
	 * @param delta Value of sizeDelta
	 */
	public void setSizeDelta(int delta) {
		this.mSizeVariation = delta;
		// The scale factor depends on the size variation, so it is rebuilt straight after the
		// change.
		this.mMovement.setupScaleFactor(this);
	}
	
	/**
	 * Do necessary calculations before rendering of the element.
	 *
	 * @param canvasWidth      Value passed to the movement.
	 * @param galleryRectangle Rectangle passed to the movement.
	 * @param dX               Value passed to the movement.
	 * @param dY               Value passed to the movement.
	 * @param drawingBounds    Bounds of element
	 */
	public void updateSize(int canvasWidth, RectF galleryRectangle, float dX, float dY, RectF drawingBounds) {
		mDrawingBounds = drawingBounds;
		mMovement.beforeRender(this, canvasWidth, galleryRectangle, dX, dY);
	}

	/**
	 * Move element with help of its movement.
	 *
	 * @param drawingBounds Bounds for moving element
	 */
	public void move(RectF drawingBounds) {
		mMovement.move(this, drawingBounds);
	}

	/**
	 * Render element.
	 * <p>
	 * Display part of element from image, depending on {@link #mCurrentState}.
	 * @param canvas canvas for rendering
	 */
	public void render(Canvas canvas) {
		final Bitmap bitmap = CurrentPainter.getElement(mMovement, mVelocityX);
		final RectF bounds = mMovement.getDestRectangle(this);

		if (bitmap != null && !bitmap.isRecycled()) {
			// check if we should rotate
			if (rotation != 0.0f) {
				// Rotation is about the centre of the destination rectangle, so the element turns
				// in place.
				float centerX = bounds.width()/2f + bounds.left;
				float centerY = bounds.height()/2f + bounds.top;
				mMatrix.setRotate(rotation,centerX,centerY);
				// setMatrix replaces the canvas's whole matrix; it is cleared again after drawing
				// so that later draws are not rotated.
				canvas.setMatrix(mMatrix);
			}

			canvas.drawBitmap(bitmap,
					new Rect((int) mCurrentFrame * mDimensions.width,
							mCurrentState * mDimensions.height,
							(((int) mCurrentFrame + 1) * mDimensions.width),
							(mCurrentState + 1) * mDimensions.height),
					bounds,
					TornadoUtilGeneral.getEmptyPaint()
			);

			// reset matrix
			if (rotation != 0.0f) {
				canvas.setMatrix(null);
			}
		}
	}
	
	/**
	 * Check if we reach end of animation
	 *
	 * @return true for last frame
	 */
	public boolean isEndOfAnimation() {
		// The truncated frame is compared with the last index: with 8 frames, a value of 7.0 or
		// more counts as the end.
		return ((int)mCurrentFrame >= mDimensions.frames - 1);
	}

	/**
	 * Enable/disable parallax for element.
	 *
	 * @param on    Is parallax on?
	 * @param parallaxX parallax value in x
	 * @param parallaxY parallax value in y
	 */
	public void setParallaxScale(boolean on, float parallaxX, float parallaxY) {
		mHasParallax = on;
		if (!mHasParallax) {
			this.mParallaxScale = 1f;
		} else { // derived from parallax values, at least 0.75
			// With parallax on, the scale is never below 0.75. For example, values of 1 and 1 give
			// 0.5 + 0.75 = 1.25.
			this.mParallaxScale = Math.abs((parallaxX + parallaxY) / 4f) + 0.75f;
		}
	}

	/**
	 * Dimensions for element.
	 */
	public static class Dimensions {
		/**
		 * Element width.
		 */
		public int width;
		
		/**
		 * Element height.
		 */
		public int height;
		
		/**
		 * Frames in animation.
		 */
		public int frames;
		
		/**
		 * States (like color in animation).
		 */
		public int states;
		
		/**
		 * Create dimensions for element.
		 *
		 * @param width basic width
		 * @param height basic height
		 * @param frames number of frames
		 * @param states number of states
		 */
		public Dimensions(int width, int height, int frames, int states) {
			this.width = width;
			this.height = height;
			this.frames = frames;
			this.states = states;
		}
		
	}

    /**
     * Get current state of rotation.
     * @return rotation of element (0 if disabled)
     * */
    public float getRotation() {
	    return rotation;
    }

	/**
	 * Change scale of magic touch.
	 * @param point point scale
	 */
	public void setRenderScale(int point) {
		// do nothing for other than touch elements
	}

	/**
	 * Set scale for drawing for parallax.
	 * This should be only used for MagicTouch elements
	 * @param dX scale factor in x
	 * @param dY scale factor in y
	 */
	public void setDeltaParallax(float dX, float dY) {
		// do nothing for other than touch elements - keep it simple
	}

}
