/*
 * Builds preview bitmaps for the clock choices: a clock face with hands at a random time for each
 * style, a disabled-choice icon, and icons showing the clock's size or screen position. A generic
 * clock icon is drawn once when the class loads and reused by the size and position previews.
 * Style previews other than the disabled one are drawn on first request and kept in a static
 * array. Every drawing path takes an empty bitmap from Util and resets the shared Util.paint
 * before using it.
 */
package com.cylatra.application.selector.graphics.generator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cylatra.choices.TAppConfig;
import com.cylatra.ui.R;
import com.cylatra.util.BitmapLoaderUtils;

import java.util.Locale;
import java.util.Random;

public class PreviewClock {

	/**
	 * Generic clock icon drawn in the static block; the size and position previews scale it rather
	 * than reloading the drawable.
	 */
	private static Bitmap sClockStandardPreview;
	/**
	 * Lazily sized to TAppConfig.getApplicationClocksNumber() on first cached request; slot i
	 * holds the preview for style i + 1, so each style is drawn at most once.
	 */
	private static Bitmap sClockPreviewBitmaps[];

	/* STATIC BLOCK */
	static {
		Util.resetPaint();
		sClockStandardPreview = Util.getNewEmptyBitmap();
		// If Util cannot supply a bitmap, the field stays null and no icon is drawn.
		if (sClockStandardPreview != null) {
			Canvas canvas = new Canvas(sClockStandardPreview);
			Util.drawNormalBitmap(canvas, Util.SIZE,
					Util.getBitmapFromDrawable(R.drawable.ic_clock));
		}
	}

	/**
	 * @param style
	 *            the clock preview to generate
	 * @return Bitmap
	 *
	 *         Creates a bitmap for a certain clock style : 0 for a disabled clock
	 *         1 for the first clock 2 for the second and so on...
	 */
	public static Bitmap getClockStyle(int style) {
		// Style 0 is redrawn on every call; any other style goes through the cache with its index
		// shifted down by one.
		if (style == 0)
			return drawClockPreview(style);
		else
			return getCachedPreview(style - 1);
	}

	/**
	 * Takes a zero-based index and must stay below the configured clock count or the array access
	 * throws. Example: getClockStyle(3) reaches here with 2, fills slot 2 with
	 * drawClockPreview(3), and that draws assets from clocks/clock2.
	 */
	private static Bitmap getCachedPreview(int style) {
		if (sClockPreviewBitmaps == null)
			sClockPreviewBitmaps = new Bitmap[TAppConfig
					.getApplicationClocksNumber()];
		if (sClockPreviewBitmaps[style] == null)
			sClockPreviewBitmaps[style] = drawClockPreview(style + 1);
		return sClockPreviewBitmaps[style];
	}

	private static Bitmap drawClockPreview(int style) {
		Bitmap result;
		Canvas canvas;

		Util.resetPaint();
		result = Util.getNewEmptyBitmap();
		if (result == null)
			return null;
		canvas = new Canvas(result);

		/* Disable choice */
		if (style == 0) {
			Bitmap disableBitmap = Util
					.getBitmapFromDrawable(R.drawable.icx_disablechoice);
			Util.drawNormalBitmap(canvas, Util.SIZE,
					Util.SIZE, 0.2F,
					disableBitmap);
			return result;
		}

		// Asset folders are zero-based while style 0 means disabled, so style 1 maps to folder
		// clock0.
		int clockStyle = style - 1;

		Bitmap clockBitmap = null;
		/*
		 * Style numbering is done starting from 1, because 0 is the "disabled
		 * clock"
		 *
		 * On the other hand, the clock asset folders start from 0, so we
		 * decrease the style variable.
		 */

		/* Drawing static layers */
		clockBitmap = BitmapLoaderUtils.getScaledBitmapFromAsset(
				String.format(Locale.US, "clocks/clock%d/%s", clockStyle,
						TAppConfig.FILENAMES_CLOCK[0]), Util.SIZE,
				Util.SIZE);
		// The first three asset layers are stretched over the whole bitmap in order, each over the
		// previous one; each source is recycled as soon as it is drawn.
		if (clockBitmap != null) {
			RectF rectF = new RectF(0f, 0f, Util.SIZE,
					Util.SIZE);
			canvas.drawBitmap(clockBitmap, null, rectF, null);
			clockBitmap.recycle();
			clockBitmap = null;
		}

		clockBitmap = BitmapLoaderUtils.getScaledBitmapFromAsset(
				String.format(Locale.US, "clocks/clock%d/%s", clockStyle,
						TAppConfig.FILENAMES_CLOCK[1]), Util.SIZE,
				Util.SIZE);
		if (clockBitmap != null) {
			RectF rectF = new RectF(0f, 0f, Util.SIZE,
					Util.SIZE);
			canvas.drawBitmap(clockBitmap, null, rectF, null);
			clockBitmap.recycle();
			clockBitmap = null;
		}

		clockBitmap = BitmapLoaderUtils.getScaledBitmapFromAsset(
				String.format(Locale.US, "clocks/clock%d/%s", clockStyle,
						TAppConfig.FILENAMES_CLOCK[2]), Util.SIZE,
				Util.SIZE);
		if (clockBitmap != null) {
			RectF rectF = new RectF(0f, 0f, Util.SIZE,
					Util.SIZE);
			canvas.drawBitmap(clockBitmap, null, rectF, null);
			clockBitmap.recycle();
			clockBitmap = null;
		}

		// The time is unseeded, so style 0 and each first draw differ, but a cached preview keeps
		// the time it was first drawn with.
		Random random = new Random();

		/* Random time shown by the preview */
		int secStep = 6;
		int minStep = 2;
		int hourStep = 3;
		int hours, minutes, seconds;
		seconds = random.nextInt(60);
		minutes = random.nextInt(60);
		hours = random.nextInt(12);

		RectF rectF = new RectF();
		Matrix m = new Matrix();
		float newRectWidth, newRectMargin;

		/* Drawing hours bitmap */
		clockBitmap = BitmapLoaderUtils.getScaledBitmapFromAsset(
				String.format(Locale.US, "clocks/clock%d/%s", clockStyle,
						TAppConfig.FILENAMES_CLOCK[3]), Util.SIZE,
				Util.SIZE);
		if (clockBitmap != null) {
			// A hand is scaled to the full bitmap height, keeping its aspect ratio, and centred
			// horizontally. Example: a 20x200 asset with a 96 size gives width 9.6 and margin
			// 43.2.
			newRectWidth = (Util.SIZE / (float) clockBitmap
					.getHeight()) * clockBitmap.getWidth();
			newRectMargin = (Util.SIZE - newRectWidth) / 2f;
			rectF.set(newRectMargin, 0f, newRectMargin + newRectWidth,
					Util.SIZE);
			// Works out to 30 degrees per hour plus half a degree per minute. Example: 4:30 gives
			// 3 * (40 + 5) = 135 degrees around the centre.
			m.setRotate(hourStep * ((hours * 10) + (minutes / 6f)),
					Util.SIZE / 2f, Util.SIZE / 2f);
			canvas.setMatrix(m);
			canvas.drawBitmap(clockBitmap, null, rectF, null);
			// The rotation is cleared after each hand so the next layer starts unrotated.
			m.setRotate(0);
			canvas.setMatrix(m);
			clockBitmap.recycle();
			clockBitmap = null;
		}

		/* Drawing minutes bitmap */
		clockBitmap = BitmapLoaderUtils.getScaledBitmapFromAsset(
				String.format(Locale.US, "clocks/clock%d/%s", clockStyle,
						TAppConfig.FILENAMES_CLOCK[4]), Util.SIZE,
				Util.SIZE);
		if (clockBitmap != null) {
			newRectWidth = (Util.SIZE / (float) clockBitmap
					.getHeight()) * clockBitmap.getWidth();
			newRectMargin = (Util.SIZE - newRectWidth) / 2f;
			rectF.set(newRectMargin, 0f, newRectMargin + newRectWidth,
					Util.SIZE);
			// Works out to 6 degrees per minute plus a tenth of a degree per second. Example: 15
			// min 30 s gives 3 * (30 + 1) = 93 degrees.
			m.setRotate(hourStep * ((minutes * minStep) + (seconds / 30f)),
					Util.SIZE / 2f, Util.SIZE / 2f);
			canvas.setMatrix(m);
			canvas.drawBitmap(clockBitmap, null, rectF, null);
			m.setRotate(0);
			canvas.setMatrix(m);
			clockBitmap.recycle();
			clockBitmap = null;
		}

		/* Drawing seconds bitmap */
		clockBitmap = BitmapLoaderUtils.getScaledBitmapFromAsset(
				String.format(Locale.US, "clocks/clock%d/%s", clockStyle,
						TAppConfig.FILENAMES_CLOCK[5]), Util.SIZE,
				Util.SIZE);
		if (clockBitmap != null) {
			newRectWidth = (Util.SIZE / (float) clockBitmap
					.getHeight()) * clockBitmap.getWidth();
			newRectMargin = (Util.SIZE - newRectWidth) / 2f;
			rectF.set(newRectMargin, 0f, newRectMargin + newRectWidth,
					Util.SIZE);
			// The rect's centre works out to the bitmap centre, because the rect is horizontally
			// centred and spans the full height, so all three hands share one pivot.
			m.setRotate(seconds * secStep, (rectF.width() / 2f) + rectF.left,
					(rectF.height() / 2f) + rectF.top);
			canvas.setMatrix(m);
			canvas.drawBitmap(clockBitmap, null, rectF, null);
			m.setRotate(0);
			canvas.setMatrix(m);
			clockBitmap.recycle();
			clockBitmap = null;
		}

		return result;
	}

	public static Bitmap getClockSize(int size) {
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

		// The icon is inset by the same margin on every side, so a larger margin gives a smaller
		// clock.
		float margin = Util.getMarginForSize(size);
		RectF dstSize = new RectF(margin, margin, result.getWidth() - margin,
				result.getHeight() - margin);
		canvas.drawBitmap(sClockStandardPreview, null, dstSize, paint);

		return result;
	}

	public static Bitmap getClockPosition(int position) {
		Bitmap result = null;
		Paint paint;
		Canvas canvas;

		result = Util.getNewEmptyBitmap();
		if (result == null)
			return null;
		canvas = new Canvas(result);

		Util.resetPaint();
		paint = Util.paint;
		Util.setPaintColor();
		paint.setStyle(Paint.Style.FILL);

		// The clock icon occupies 40% of the bitmap width, and Util chooses its corner from the
		// position code after the circles are drawn.
		float iconSize = result.getWidth() / 2.5f;

		/* Draws the position circles */
		Util.drawPositionCircles(canvas, paint, position, result.getWidth());

		float left = Util
				.getXPosition(position, result.getWidth(), iconSize);
		float top = Util.getYPosition(position, result.getHeight(), iconSize,
				1);

		Rect src = new Rect(0, 0, sClockStandardPreview.getWidth(),
				sClockStandardPreview.getHeight());
		RectF rct = new RectF(left, top, left + iconSize, top + iconSize);

		canvas.drawBitmap(sClockStandardPreview, src, rct, paint);
		return result;
	}

}
