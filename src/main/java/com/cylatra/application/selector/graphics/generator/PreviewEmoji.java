/*
 * Builds preview bitmaps for the emoji choices: an icon standing for their count, an icon inset
 * for their size, and a line figure for each animation step. The emoji icon is composed once into
 * a static bitmap and reused by the count and size previews. Every method draws into a fresh
 * bitmap from Util and resets the shared Util.paint before setting its color filter.
 */
package com.cylatra.application.selector.graphics.generator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cylatra.ui.R;

public class PreviewEmoji extends PreviewChoiceSpeed {

	private static Bitmap sBitmapEmojiIcon;

	/**
	 * Leaves the field null if no bitmap is available, so the next call retries and callers check
	 * for null.
	 */
	private static void loadEmojiIcon() {
		if (sBitmapEmojiIcon == null) {
			Bitmap result = Util.getNewEmptyBitmap();
			if (result == null)
				return;
			Canvas canvas = new Canvas(result);

			Util.drawNormalBitmap(canvas, Util.SIZE,
					Util.getBitmapFromDrawable(R.drawable.ic_emoji));
			sBitmapEmojiIcon = result;
		}
	}

	public static Bitmap getEmojiNumbers(int choice) {
		Paint paint;
		Canvas canvas;
		Bitmap result;

		result = Util.getNewEmptyBitmap();
		if (result == null)
			return null;
		canvas = new Canvas(result);

		Util.resetPaint();
		Util.setPaintColorFilter(true);
		loadEmojiIcon();
		if (sBitmapEmojiIcon != null) {
			Util.setPaintColorFilter(true);
			paint = Util.paint;
			// Any nonzero choice draws three half-size icons in a triangle, top centre then bottom
			// left and right; choice 0 draws one centred half-size icon.
			if (choice != 0) {
				canvas.drawBitmap(sBitmapEmojiIcon, null,
						new RectF(Util.SIZE / 4f, 0f,
								Util.SIZE * 3 / 4f, Util.SIZE / 2f),
						paint);
				canvas.drawBitmap(sBitmapEmojiIcon, null,
						new RectF(0f, Util.SIZE / 2f, Util.SIZE / 2f,
								Util.SIZE), paint);
				canvas.drawBitmap(sBitmapEmojiIcon, null,
						new RectF(Util.SIZE / 2f, Util.SIZE / 2f,
								Util.SIZE, Util.SIZE),
						paint);
			} else {
				canvas.drawBitmap(sBitmapEmojiIcon, null,
						new RectF(Util.SIZE / 4f,
								Util.SIZE / 4f,
								Util.SIZE * 3 / 4f,
								Util.SIZE * 3 / 4f), paint);
			}
		}

		return result;
	}

	public static Bitmap getEmojiSize(int size) {
		Paint paint;
		Canvas canvas;
		Bitmap result;

		result = Util.getNewEmptyBitmap();
		if (result == null)
			return null;
		canvas = new Canvas(result);

		Util.resetPaint();
		loadEmojiIcon();
		if (sBitmapEmojiIcon != null) {
			Util.setPaintColorFilter(true);
			paint = Util.paint;
			// The icon is inset by the size margin on every side.
			float margin = Util.getMarginForSize(size);
			RectF dstDimension = new RectF(margin, margin, result.getWidth()
					- margin, result.getHeight() - margin);
			canvas.drawBitmap(sBitmapEmojiIcon, null, dstDimension, paint);
		}

		return result;
	}

	public static Bitmap getEmojiAnimation(int step) {
		Paint paint;
		Canvas canvas;
		Bitmap result;

		result = Util.getNewEmptyBitmap();
		if (result == null)
			return null;
		canvas = new Canvas(result);

		Util.resetPaint();
		Util.setPaintColorFilter(false);
		paint = Util.paint;
		// The figures use fixed pixel coordinates not scaled by Util.SIZE, drawn with a 4-pixel
		// stroke and the paint from setPaintColorFilter(false).
		paint.setStrokeWidth(4);

		switch (step) {
		case 0:
			canvas.drawLine(48.0F, 9.6F,
					86.4F, 38.4F, paint);
			canvas.drawLine(86.4F, 38.4F,
					38.4F, 86.4F, paint);
			canvas.drawLine(38.4F, 86.4F,
					9.6F, 57.600002F, paint);
			break;
		case 1:
			canvas.drawLine(28.800001F, 9.6F,
					67.200005F, 38.4F, paint);
			canvas.drawLine(67.200005F, 38.4F,
					28.800001F, 67.200005F, paint);
			canvas.drawLine(28.800001F, 67.200005F,
					57.600002F, 86.4F, paint);
			break;
		case 2:
			canvas.drawLine(14.400001F, 24.0F,
					81.600006F, 86.4F, paint);
			canvas.drawLine(81.600006F, 86.4F,
					19.2F, 76.8F, paint);
			canvas.drawLine(19.2F, 76.8F,
					91.200005F, 9.6F, paint);
			break;
		case 3:
			canvas.drawLine(19.2F, 28.800001F,
					76.8F, 28.800001F, paint);
			canvas.drawLine(19.2F, 67.200005F,
					76.8F, 67.200005F, paint);
			break;
		// Step 4 draws three circles of radius 8 instead of lines.
		case 4:
			canvas.drawCircle(48.0F, 14.400001F, 8, paint);
			canvas.drawCircle(14.400001F, 81.600006F, 8,
					paint);
			canvas.drawCircle(86.4F, 72.0F, 8, paint);
			break;
		// Any other step, negative ones included, repeats the step 0 figure.
		default:
			canvas.drawLine(48.0F, 9.6F,
					86.4F, 38.4F, paint);
			canvas.drawLine(86.4F, 38.4F,
					38.4F, 86.4F, paint);
			canvas.drawLine(38.4F, 86.4F,
					9.6F, 57.600002F, paint);
			break;
		}

		return result;
	}

}
