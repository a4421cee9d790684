/*
 * Defines the common contract for element motion strategies and keeps one shared instance of each
 * of the twelve strategies, keyed by the integers 0 to 11 so a movement can be stored as a number
 * and looked up again. Because the instances are shared, the strategies keep their per-element
 * state on the Element they are given, not on themselves. A caller sets velocity and scale, places
 * the element with randomizeLocation, then each tick calls move (MovementDiagonalBox.move runs
 * moveX, moveY and moveFrame in that order), followed by beforeRender to size the element and
 * getDestRectangle to get where it is drawn.
 */
package com.cylatra.element.logic;

import android.graphics.RectF;
import android.util.SparseArray;

import com.cylatra.element.Element;

public abstract class Movement {

	public static final Movement MOVEMENT_DIAGONAL_BOX = new MovementDiagonalBox();

	public static final Movement MOVEMENT_DIAGONAL_FALL = new MovementDiagonalFall();

	public static final Movement MOVEMENT_RANDOM_WALK = new MovementRandomWalk();

	public static final Movement MOVEMENT_LEFT_RIGHT = new MovementLeftRight();

	public static final Movement MOVEMENT_STILL = new MovementStill();

	public static final Movement MOVEMENT_DRIPPING = new MovementDripping();

	public static final Movement MOVEMENT_DIAGONAL_FALL_NOMIRROR = new MovementDiagonalFallNoMirror();

	public static final Movement MOVEMENT_STILL_NOMIRROR = new MovementStillNoMirror();

	public static final Movement MOVEMENT_FALL_Z = new MovementFallZ();

	public static final Movement MOVEMENT_MAGIC_TOUCH = new MovementMagicTouch();

	public static final Movement MOVEMENT_FALL_Z_SLOWLY = new MovementFallZSlowly();

	public static final Movement MOVEMENT_ROTATE = new MovementRotate();

	/**
	 * Counts the registered strategies, so it is 12 while the static block below has run in full.
	 */
	public static int getNumberOfMovements() {
		return MOVEMENT_MAP.size();
	}

	// Maps the stored movement index to its shared instance.
	private static final SparseArray<Movement> MOVEMENT_MAP = new SparseArray<Movement>();
	static {
		// Keys go in ascending order with no gaps, so the position SparseArray reports for each
		// value equals its key, which getIndex relies on.
		MOVEMENT_MAP.append(0, MOVEMENT_DIAGONAL_BOX);
		MOVEMENT_MAP.append(1, MOVEMENT_DIAGONAL_FALL);
		MOVEMENT_MAP.append(2, MOVEMENT_RANDOM_WALK);
		MOVEMENT_MAP.append(3, MOVEMENT_LEFT_RIGHT);
		MOVEMENT_MAP.append(4, MOVEMENT_STILL);
		MOVEMENT_MAP.append(5, MOVEMENT_DRIPPING);
		MOVEMENT_MAP.append(6, MOVEMENT_DIAGONAL_FALL_NOMIRROR);
		MOVEMENT_MAP.append(7, MOVEMENT_STILL_NOMIRROR);
		MOVEMENT_MAP.append(8, MOVEMENT_FALL_Z);
		MOVEMENT_MAP.append(9, MOVEMENT_MAGIC_TOUCH);
		MOVEMENT_MAP.append(10, MOVEMENT_FALL_Z_SLOWLY);
		MOVEMENT_MAP.append(11, MOVEMENT_ROTATE);
	}

	/**
	 * Returns null for any index not registered, such as -1 or 12.
	 */
	public static Movement getMovement(int index) {
		return MOVEMENT_MAP.get(index, null);
	}

	/**
	 * indexOfValue compares with ==, so only the shared instances above are found; any other
	 * Movement gives -1. The value is a position, which matches the key because keys are 0..11 in
	 * order.
	 */
	public static int getIndex(Movement movement) {
		return MOVEMENT_MAP.indexOfValue(movement);
	}

	/**
	 * Divisor subclasses use to turn movement speed into the frame-advance rate stored in
	 * mVelocityF.
	 */
	protected abstract float getSpeed();

	public abstract void move(Element sprite, RectF galleryRectangle);

	public abstract void moveFrame(Element sprite);

	public abstract void moveX(Element sprite, RectF galleryRectangle);

	public abstract void moveY(Element sprite, RectF galleryRectangle);

	public abstract void randomizeLocation(Element sprite, RectF galleryRectangle);

	public abstract void setupVelocity(Element sprite);

	public abstract void beforeRender(Element sprite, int canvasWidth, RectF galleryRectangle, float dX, float dY);

	public abstract void setupScaleFactor(Element sprite);

	public abstract RectF getDestRectangle(Element sprite);

	public abstract boolean canMirror();

}
