/*
 * Builds preview bitmaps for the element choices: a single frame cut from a sprite sheet, a
 * randomly chosen frame for the splash screen, and icons standing for element count, size and size
 * spread. Two static bitmaps are filled on first use and then shared: the sprite sheet loaded from
 * the "actor.lwp" asset and a composed category icon. Each public method draws into a fresh bitmap
 * from Util, drawing any shadow before the image so the image sits on top.
 */
package com.cylatra.application.selector.graphics.generator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cylatra.choices.TAppConfig;
import com.cylatra.ui.R;
import com.cylatra.util.BitmapLoaderUtils;
import com.cylatra.util.TornadoUtilGeneral;

public class PreviewElement extends PreviewChoiceSpeed {

	/**
	 * Category icon composed once by loadMultiElementBitmap and reused by the count, size and
	 * size-delta previews.
	 */
	private static Bitmap sBitmapMultiElement;
	/**
	 * Sprite sheet with one column per frame and one row per state, loaded at 96 pixels per cell
	 * and shared by both sprite previews.
	 */
	private static Bitmap sBitmapElementSprite;

	/*
	 * Multiple elements preview
	 */
	private static void loadMultiElementBitmap() {
		/* Preview bitmap is loaded if still to be loaded */
		if (sBitmapMultiElement == null) {
			// When no bitmap is available the field stays null and the next call tries again, so
			// callers check it for null.
			Bitmap result = Util.getNewEmptyBitmap();
			if (result == null)
				return;
			Canvas canvas = new Canvas(result);

			Bitmap drawable = Util
					.getBitmapFromDrawable(R.drawable.icx_category_element);
			Util.drawNormalBitmap(canvas, Util.SIZE,
					drawable);
			sBitmapMultiElement = result;
		}
	}

	/*
	 * Actor preview
	 */
	public static Bitmap getElementStyle(int row) {
		return getElementStyle(row, false);
	}

	/**
	 * The row selects the state row in the sheet; shadow adds a shadow pass before the frame.
	 */
	public static Bitmap getElementStyle(int row, boolean shadow) {
		Bitmap result = null;
		Canvas canvas;

		result = Util.getNewEmptyBitmap();
		if (result == null)
			return null;

		canvas = new Canvas(result);

		int elementFrames = TAppConfig.getApplicationElementFrames();
		int elementTypes = TAppConfig.getApplicationElementStates();
		int column;

		if (sBitmapElementSprite == null)
			sBitmapElementSprite = BitmapLoaderUtils.getScaledBitmapFromAsset(
					"actor.lwp", elementFrames
							* 96, elementTypes
							* 96);
		if (sBitmapElementSprite != null) {
			float frameWidth = (float) (sBitmapElementSprite.getWidth())
					/ (float) elementFrames;
			float frameHeight = (float) (sBitmapElementSprite.getHeight())
					/ (float) elementTypes;
			// The frame is fitted by width and its shorter side is centred. Example: 96x64 frames
			// with a 96 size give delta 16, scale 1, yOffset 16, so the frame fills 0..96 across
			// and 16..80 down.
			float delta = Math.abs(frameWidth - frameHeight) / 2;
			float scale = Util.SIZE / frameWidth;
			float yOffset = 0, xOffset = 0;

			if (frameWidth > frameHeight)
				yOffset = delta * scale;
			else if (frameHeight > frameWidth)
				xOffset = delta * scale;

			/* The middle frame of the requested row is shown */
			column = elementFrames / 2;
			// Keeps the column from going negative; for 5 or 4 frames the column is 2.
			column = column < 0 ? 0 : column;
			// Source rect covers one cell; the float products are truncated to whole pixels.
			Rect srcRect = new Rect((int) (column * frameWidth),
					(int) (row * frameHeight),
					(int) ((column + 1) * frameWidth),
					(int) ((row + 1) * frameHeight));
			RectF dstRect = new RectF(xOffset, yOffset, Util.SIZE
					- xOffset, Util.SIZE - yOffset);
			if (shadow)
				Util.drawShadow(canvas, sBitmapElementSprite, srcRect,
						dstRect);
			canvas.drawBitmap(sBitmapElementSprite, srcRect, dstRect,TornadoUtilGeneral.getEmptyPaint());
		}

		return result;
	}

	/**
	 * Shares the sheet and fitting steps with getElementStyle, but picks a random frame and state
	 * and always draws the lighter shadow.
	 */
	public static Bitmap getElementStyleSplashScreen() {
		Bitmap result = null;
		Canvas canvas;

		result = Util.getNewEmptyBitmap();
		if (result == null)
			return null;

		canvas = new Canvas(result);

		int elementFrames = TAppConfig.getApplicationElementFrames();
		int elementTypes = TAppConfig.getApplicationElementStates();

		if (sBitmapElementSprite == null)
			sBitmapElementSprite = BitmapLoaderUtils.getScaledBitmapFromAsset(
					"actor.lwp", elementFrames
							* 96, elementTypes
							* 96);

		if (sBitmapElementSprite != null) {
			float frameWidth = (float) (sBitmapElementSprite.getWidth())
					/ (float) elementFrames;
			float frameHeight = (float) (sBitmapElementSprite.getHeight())
					/ (float) elementTypes;
			float delta = Math.abs(frameWidth - frameHeight) / 2;
			float xScale = Util.SIZE / frameWidth;
			float yOffset = 0, xOffset = 0;
			if (frameWidth > frameHeight)
				yOffset = delta * xScale;
			else if (frameHeight > frameWidth)
				xOffset = delta * xScale;

			int randX = TornadoUtilGeneral
					.getIntRandom(elementFrames);
			int randY = TornadoUtilGeneral
					.getIntRandom(elementTypes);

			Rect srcRect = new Rect((int) (randX * frameWidth), (int) (randY
					* frameHeight), (int) ((randX + 1) * frameWidth),
					(int) ((randY + 1) * frameHeight));
			RectF dstRect = new RectF(xOffset, yOffset, Util.SIZE
					- xOffset, Util.SIZE - yOffset);
			Util.drawShadowLight(canvas, sBitmapElementSprite, srcRect, dstRect);
			canvas.drawBitmap(sBitmapElementSprite, srcRect, dstRect, TornadoUtilGeneral.getEmptyPaint());
		}

		return result;
	}

	public static Bitmap getElementNumbers(int elements) {
		Bitmap result = null;
		Paint paint;
		Canvas canvas;

		result = Util.getNewEmptyBitmap();
		if (result == null)
			return null;
		canvas = new Canvas(result);

		Util.resetPaint();
		paint = Util.paint;
		Util.setPaintColorFilter(true);

		loadMultiElementBitmap();
		if (sBitmapMultiElement != null) {
			// Any count other than 1 draws one centred icon at half size; a count of 1 draws three
			// half-size icons in a triangle.
			if (elements != 1) {
				final RectF dstRect;
				dstRect = new RectF(Util.SIZE / 4f,
						Util.SIZE / 4f,
						Util.SIZE * 3 / 4f,
						Util.SIZE * 3 / 4f);
				Util.drawShadow(canvas, sBitmapMultiElement, null, dstRect);
				canvas.drawBitmap(sBitmapMultiElement, null, dstRect,
						paint);
			} else {
				RectF dstRect = new RectF(Util.SIZE / 4f, 0f,
						Util.SIZE * 3f / 4f, Util.SIZE / 2f);
				Util.drawShadow(canvas, sBitmapMultiElement, null, dstRect);
				canvas.drawBitmap(sBitmapMultiElement, null, dstRect,
						paint);
				dstRect = new RectF(0f, Util.SIZE / 2f, Util.SIZE / 2f,
						Util.SIZE);
				Util.drawShadow(canvas, sBitmapMultiElement, null, dstRect);
				canvas.drawBitmap(sBitmapMultiElement, null, dstRect,
						paint);
				dstRect = new RectF(Util.SIZE / 2f, Util.SIZE / 2f,
						Util.SIZE, Util.SIZE);
				Util.drawShadow(canvas, sBitmapMultiElement, null, dstRect);
				canvas.drawBitmap(sBitmapMultiElement, null, dstRect,
						paint);
			}
		}

		return result;
	}

	public static Bitmap getElementSize(int size) {
		Bitmap result = null;
		Paint paint;
		Canvas canvas;

		result = Util.getNewEmptyBitmap();
		if (result == null)
			return null;
		canvas = new Canvas(result);
		Util.resetPaint();
		paint = Util.paint;

		loadMultiElementBitmap();
		if (sBitmapMultiElement != null) {
			Util.setPaintColorFilter(true);
			// The icon is inset by the size margin on every side, with its shadow drawn first.
			float margin = Util.getMarginForSize(size);
			RectF dstSize = new RectF(margin, margin, result.getWidth() - margin,
					result.getHeight() - margin);
			Util.drawShadow(canvas, sBitmapMultiElement, null, dstSize);
			canvas.drawBitmap(sBitmapMultiElement, null, dstSize, paint);
		}

		return result;
	}

	public static Bitmap getElementSizeDelta(int delta) {
		Bitmap result = null;
		Paint paint;
		Canvas canvas;

		result = Util.getNewEmptyBitmap();
		if (result == null)
			return null;
		canvas = new Canvas(result);
		Util.resetPaint();
		paint = Util.paint;
		Util.setPaintColorFilter(true);

		loadMultiElementBitmap();

		if (sBitmapMultiElement != null) {

			float deltaMin, deltaMax;

			// Delta 0 makes both icons 55% wide with a 10% overlap; any other value gives a 35%
			// icon and a 75% icon. Example for 96 pixels: 0..52.8 and 43.2..96, or 0..33.6 and
			// 24..96.
			if (delta == 0) {
				deltaMin = 0.45f;
				deltaMax = 0.55f;
			} else {
				deltaMin = 0.25f;
				deltaMax = 0.35f;
			}

			RectF dstSizeSmall = new RectF(0, 0, result.getWidth() * deltaMax,
					result.getHeight() * deltaMax);
			RectF dstSizeBig = new RectF(result.getWidth() * deltaMin,
					result.getHeight() * deltaMin, result.getWidth(),
					result.getHeight());
			// Both shadows are drawn before either icon so neither shadow falls over the other
			// icon.
			Util.drawShadow(canvas, sBitmapMultiElement, null, dstSizeSmall);
			Util.drawShadow(canvas, sBitmapMultiElement, null, dstSizeBig);
			canvas.drawBitmap(sBitmapMultiElement, null, dstSizeSmall, paint);
			canvas.drawBitmap(sBitmapMultiElement, null, dstSizeBig, paint);
		}

		return result;
	}

}
