/*
 * Animates fixed decorations: a single shared instance only advances the decoration's animation
 * frame, while moveX, moveY and randomizeLocation leave its position alone. beforeRender turns the
 * stored percentage coordinates into pixels inside the gallery rectangle and sizes the decoration
 * to the canvas width, and getDestRectangle then reads those values.
 */
package com.cylatra.element.logic;

import android.graphics.RectF;

import com.cylatra.element.Decoration;

public class MovementDecoration {

	public static final MovementDecoration MOVEMENT = new MovementDecoration();

	private MovementDecoration() {
	};

	protected float getSpeed() {
		return 32;
	}

	public void move(Decoration decoration, RectF galleryRectangle) {
		moveX(decoration, galleryRectangle);
		moveY(decoration, galleryRectangle);

		moveFrame(decoration);
	}

	public void moveFrame(Decoration decoration) {
		// The frame index wraps instead of clamping: with 8 frames, 7.9 plus 0.125 gives 8.025,
		// which becomes 0.025.
		decoration.mCurrentFrame += (decoration.mVelocityF * decoration.mSpeedScale);
		if (decoration.mCurrentFrame >= decoration.mDimensions.frames)
			decoration.mCurrentFrame -= decoration.mDimensions.frames;
	}

	public void moveX(Decoration decoration, RectF galleryRectangle) {

	}

	public void moveY(Decoration decoration, RectF galleryRectangle) {

	}

	public void setupVelocity(Decoration decoration) {
		// Gives a frame rate of 4 / 32 = 0.125 frames per tick at speed scale 1.
		decoration.mVelocityF = (4) / getSpeed();
	}

	public void beforeRender(Decoration decoration, int canvasWidth, RectF galleryRectangle) {

		if (canvasWidth != decoration.mRenderWidth) {
			decoration.mRenderWidth = canvasWidth;
			// Height keeps the image's aspect ratio: a 1080 canvas with 200x100 dimensions gives
			// 540.
			decoration.mRenderHeight = decoration.mRenderWidth * decoration.mDimensions.height / decoration.mDimensions.width;
		}
		// Fixed coordinates are percentages of the gallery rectangle.
		decoration.mFixedX = decoration.mFixedX * galleryRectangle.width() * 0.01f;
		decoration.mFixedY = decoration.mFixedY * galleryRectangle.height() * 0.01f;
		decoration.mFixedX += galleryRectangle.left;
		decoration.mFixedY += galleryRectangle.top;
	}

	public RectF getDestRectangle(Decoration decoration) {
		return new RectF(decoration.mFixedX, decoration.mFixedY, (decoration.mRenderWidth + decoration.mFixedX), (decoration.mRenderHeight + decoration.mFixedY));

	}

	public boolean canMirror() {
		return true;
	}

	public void randomizeLocation(Decoration decoration, RectF galleryRectangle) {

	}

}
