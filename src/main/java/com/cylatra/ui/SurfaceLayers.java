/*
 * Draws a stack of layer bitmaps, each with its own parallax offset. setLayerSet runs the caller's
 * runnable when the chosen set first appears or changes, and initLayers loads the bitmaps and
 * derives each layer's margin from its size. updateSensorData turns sensor values into offsets,
 * run rebuilds each layer's destination rectangle, and render draws the layers whose bit is set in
 * the enabled code. The shared lock guards the arrays and is taken per layer in run and render, so
 * loading can interleave between layers.
 */
package com.cylatra.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.cylatra.application.ExternalCrashing;
import com.cylatra.util.BitDecoder;
import com.cylatra.util.TornadoUtilGeneral;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SurfaceLayers implements Runnable {
	protected int mWidth;
	protected int mHeight;

	private Bitmap mLayers[];
	private int mEnabledLayersCode;

	private int mParallaxState;

	private RectF mRenders[];

	private float mDx[]; private float mDy[];
	private float mScaleX[]; private float mScaleY[];

    private Integer mChoiceLayerset;

    private RectF mTargetRectBackground = new RectF();

	private final Object mLock = new Object();

	public SurfaceLayers setHeight(int height) {
		mHeight = height;
		return this;
	}

	public SurfaceLayers setWidth(int width) {
		mWidth = width;
		return this;
	}

	public void setEnabledLayersCode(int enabledLayers) {
		mEnabledLayersCode = enabledLayers;
	}

	public SurfaceLayers setParallaxState(int parallaxState) {
		mParallaxState = parallaxState;
		return this;
	}

	public SurfaceLayers updateSensorData(float newSX, float newSY) {
		if (mDx == null || mDy == null || mScaleX == null || mScaleY == null) {
			return this;
		}

		for (int i = 0; i < mDx.length; i++) {
			// Offsets scale with each layer's margin, so with a margin of 54 a reading of 0.5
			// shifts that layer by 27 pixels.
			mDx[i] = newSX * mScaleX[i];
			mDy[i] = newSY * mScaleY[i];
		}

		return this;
	}

	public void setTargetRectBackground(RectF targetRect) {
		// The reference is kept, not copied, so a later set in setLayerSet writes into the
		// caller's rectangle.
		mTargetRectBackground = targetRect;
	}

	public void setLayerSet(Integer choiceLayerSet, RectF targetBackground,
							Runnable runnable) {
		if (choiceLayerSet == null) {
			return;
		}

		if (mChoiceLayerset == null) {
			mChoiceLayerset = choiceLayerSet;
			// The runnable runs on the first set and on every change; a change also copies the
			// target rectangle.
			runnable.run();
		} else if (!choiceLayerSet.equals(mChoiceLayerset)) {
			mChoiceLayerset = choiceLayerSet;
			mTargetRectBackground.set(targetBackground);
			runnable.run();
		}
	}

	@SuppressWarnings("ConstantConditions")
	public void initLayers(Integer choiceLayerset, int layerCount, int sizes[]) {
		if (choiceLayerset == null) {
			return;
		}

		synchronized (mLock) {
			if (mLayers == null) {
				// The array is sized only once. A later call with a larger layerCount would index
				// past its end.
				mLayers = new Bitmap[layerCount];
			}

			// The previous bitmaps are captured before their slots are overwritten so they can be
			// recycled after the delay below.
			final Bitmap[] old_layers = new Bitmap[mLayers.length];
			for (int i = 0; i < mLayers.length; i++) {
				old_layers[i] = mLayers[i];
			}

			boolean defaultView = true;

			// Loading takes the default asset layers/layerN.lwp until the first missing one, then
			// uses the set's own folder for that index and every later one: if layers/layer0 and
			// layer1 exist but layer2 does not, layers 2 onward come from layers<set>/.
			for (int i = 0; i < layerCount; i++) {
				mLayers[i] = null;

				if (defaultView) {
					mLayers[i] = TornadoUtilGeneral.getBitmapFromAssets(
							String.format(Locale.US, "layers/layer%d.lwp", i));
				}

				if (mLayers[i] == null) {
					defaultView = false;
					mLayers[i] = TornadoUtilGeneral.getBitmapFromAssets(
							String.format(Locale.US, "layers%d/layer%d.lwp", choiceLayerset, i));
				}
			}

			// recover memory of old bitmap asynchronously
			WallpaperSurfaceDefinition.serviceFree.schedule(() -> {
						for (Bitmap oldBitmap : old_layers) {
							if (oldBitmap == null || oldBitmap.isRecycled()) {
								continue;
							}

							oldBitmap.recycle();
						}
					},
					WallpaperSurfaceDefinition.timeMillis,
					TimeUnit.MILLISECONDS);

			mDx = new float[sizes.length];
			mDy = new float[sizes.length];

			mRenders = new RectF[layerCount];
			for (int i = 0; i < mRenders.length; i++) {
				mRenders[i] = new RectF();
				mRenders[i].set(mTargetRectBackground);
			}

			mScaleX = new float[layerCount];
			mScaleY = new float[layerCount];
			for (int i = 0; i < layerCount; i++) {
				// Each margin is sizes[i] thousandths of the target side, so a size of 50 on a
				// 1080-wide target gives 54 pixels on each side.
				mScaleX[i] = sizes[i] / 1000f * mTargetRectBackground.width();
				mScaleY[i] = sizes[i] / 1000f * mTargetRectBackground.height();
			}
		}
	}

	@Override
	public void run() {
		if (mRenders == null) {
			return;
		}

		for (int i = 0; i < mRenders.length; i++) {
			synchronized (mLock) {
				if (mRenders[i] == null) {
					mRenders[i] = new RectF();
				}

				// state 0: parallax disabled
				if (mParallaxState != 0) {
					mRenders[i].set(mTargetRectBackground.left - mScaleX[i] + mDx[i],
							mTargetRectBackground.top - mScaleY[i] + mDy[i],
							mTargetRectBackground.right + mScaleX[i] + mDx[i],
							mTargetRectBackground.bottom + mScaleY[i] + mDy[i]);
				} else {
					mRenders[i].set(mTargetRectBackground);
				}
			}
		}
	}

	public void render(Canvas canvas) {
		if (mLayers == null) {
			return;
		}

		for (int i = 0; i < mLayers.length; i++) {
			synchronized (mLock) {
				// A layer is drawn only when BitDecoder.getBit reports true for its index in
				// mEnabledLayersCode.
				if (BitDecoder.getBit(mEnabledLayersCode, i)) {
					if (mLayers[i] != null && !mLayers[i].isRecycled()) {

						try {
							canvas.drawBitmap(mLayers[i], null, mRenders[i], null);
						} catch (RuntimeException e) {
							ExternalCrashing.log(e);
						}
					}
				}
			}
		}
	}
}
