package com.cylatra.element;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.cylatra.application.LoaderImage;
import com.cylatra.element.logic.MovementDecoration;
import com.cylatra.util.TornadoUtilGeneral;

/**
 * Extremely simplified element for decoration only.
 */
public class Decoration {

    /** Location x. */
	public float mFixedX;
	/** Location y. */
	public float mFixedY;
	
	/** Width of rendered bitmap. */
	public int mRenderWidth = 0;
	/** Height of rendered bitmap. */
	public int mRenderHeight = 0;
	
	/** Speed scale. */
	public float mSpeedScale = 1f;

	/** Metrics. */
    protected DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
	
	/**
	 * Frame width and height select the source cell within the shared decoration sheet; frames
	 * must be greater than zero for the random start frame to be valid.
	 */
	public Dimensions mDimensions;

	/** Current frame perceived as float (for smooth animation). */
	public float mCurrentFrame;
	/** Element velocity. */
	public float mVelocityF;
	/** Current state. Indicate, which part of bitmap we want to display. */
	public int mCurrentState; 
	/** Movement (link to one of singleton). */
	MovementDecoration mMovement;
	
	/** Bounding rectangle for element (will be filled by movement). */
	public RectF mDrawingBounds = new RectF();

	/**
	 * Element instance.
	 *
	 * @param dimensions    Dimensions of element
	 */
	public Decoration(Dimensions dimensions) {
		// Every decoration shares the one MOVEMENT instance, so nothing per decoration may be
		// stored in the movement itself.
		mMovement = MovementDecoration.MOVEMENT;
		this.mDimensions = dimensions;
		
		// The movement is assigned before this call because setupVelocity works on this
		// decoration.
		mMovement.setupVelocity(this);
		// A random start frame keeps decorations from animating in step; mDimensions has to be set
		// first.
		mCurrentFrame = TornadoUtilGeneral.getIntRandom(mDimensions.frames);
	}
	
	/**
	 * Save current state (animation) to be used for rendering.
	 *
	 * @param    state    New state.
	 */
	public void setCurrentState(int state) {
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
		this.mCurrentFrame = 0;
	}

	/**
	 * Do necessary calculations before rendering of the element.
	 *
	 * @param canvasWidth      Value passed to the movement.
	 * @param galleryRectangle Rectangle passed to the movement.
	 * @param drawingBounds    Bounds of decoration
	 */
	public void updateSize(int canvasWidth, RectF galleryRectangle, RectF drawingBounds) {
		// The bounds are stored before beforeRender so the movement reads the new bounds, not the
		// previous ones.
		mDrawingBounds = drawingBounds;
		mMovement.beforeRender(this, canvasWidth, galleryRectangle);
	}

	/**
	 * Move decoration with help of its movement.
	 *
	 * @param drawingBounds Bounds for moving decoration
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
		Bitmap decorationBitmap = LoaderImage.getBitmapDecoration();
		// Nothing is drawn while the sheet is missing or recycled, so a frame can pass with no
		// decoration drawn.
		if (decorationBitmap != null && !decorationBitmap.isRecycled()) {
			// The source cell is column (int)mCurrentFrame and row mCurrentState. With a width of
			// 32 and frame 2.7, x spans 64 to 96.
			canvas.drawBitmap(decorationBitmap, 
				new Rect(
					(int)mCurrentFrame * mDimensions.width,
					mCurrentState * mDimensions.height,
					(((int)mCurrentFrame + 1) * mDimensions.width),
					(mCurrentState + 1) * mDimensions.height),
				mMovement.getDestRectangle(this), 
				TornadoUtilGeneral.getEmptyPaint()
			);
		}
	}

	/**
	 * Set fixed location.
	 *
	 * @param elementX location x
	 * @param elementY location y
	 */
	public void setFixedLocation(float elementX, float elementY) {
		this.mFixedX = elementX;
		this.mFixedY = elementY;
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
}
