/*
 * Spawns short-lived elements where the screen is held and plays an optional sound on touch.
 * onTouch records whether a pointer is down and where it is. Each run call drops finished elements
 * and all but the newest 200, moves the rest and, while touching, appends four new ones at the
 * touch point; render draws the list. The element list, styles and next-style choice come from
 * SurfaceSpriteComponent. setSound builds the MediaPlayer, and setVolume stores a volume that both
 * the current player and later ones use.
 */
package com.cylatra.ui;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.cylatra.application.ContextCarrier;
import com.cylatra.application.ExternalCrashing;
import com.cylatra.choices.TAppConfig;
import com.cylatra.element.Element;
import com.cylatra.element.ElementFactory;
import com.cylatra.element.MagicTouch;

import java.util.ArrayList;
import java.util.List;

public class SurfaceMagicTouch extends SurfaceSpriteComponent implements View.OnTouchListener {
	private boolean isTouching = false;
	private float mTouchingX;
	private float mTouchingY;

	private int mChoiceSound;
	private float mChoiceVolume;
	private float mVolume;
	private String mSoundURI;

	private int mRenderWidth;

	private MediaPlayer mPlayer;

	private float mDX; private float mDY;

	private RectF mTargetRectBackground = new RectF();

	public SurfaceMagicTouch updateSensorData(float newSX, float newSY) {
		// The shift is a fifth of a tenth of the target side per sensor unit: a reading of 5 on a
		// 1080-wide target gives 108 pixels. New elements pick up the current value in create.
		mDX = newSX / 10f * mTargetRectBackground.width() * 0.2f;
		mDY = newSY / 10f * mTargetRectBackground.height() * 0.2f;

        final int size = mElements.size();
		// The size is read once, so if the list shrinks during the loop get throws; the exception
		// is logged and ends the pass instead of failing the frame.
		for (int i = 0; i < size; i++) {
            try {
                mElements.get(i).setDeltaParallax(mDX, mDY);
            } catch (IndexOutOfBoundsException e) {
                ExternalCrashing.log(e);
                break;
            }
        }

		return this;
	}

	public void updateTargetBackground(RectF targetRect) {
	    mTargetRectBackground.set(targetRect);
        updateRenderWidth();
    }

    public void updateTargetBackground(float width, float height) {
	    mTargetRectBackground.set(0, 0, width, height);
	    updateRenderWidth();
    }

    private void updateRenderWidth() {
        // Elements render at 5% of the smaller target side, e.g. 54 pixels for a 1080 by 1920
        // target.
        mRenderWidth = (int) (Math.min(mTargetRectBackground.width(),
                mTargetRectBackground.height()) * 0.05f);

        if (mElements == null) {
            return;
        }

        final int size = mElements.size();
        for (int i = 0; i < size; i++) {
            try {
                mElements.get(i).setRenderScale(mRenderWidth);
            } catch (IndexOutOfBoundsException e) {
                ExternalCrashing.log(e);
                break;
            }
        }
    }

    private void create(float X, float Y) {
        if (mChoiceStyles.size() == 0) {
            return;
        }

		List<Element> newElements = new ArrayList<>();

		// Four elements are added per call, and run makes this call once per pass while a pointer
		// is down.
		for (int i = 0; i < 4; i++) {
            MagicTouch t = ElementFactory.getMagicTouch();

            t.setLocation((int) X, (int) Y,
                    (int) (Math.min(mTargetRectBackground.width(),
                        mTargetRectBackground.height()) * 0.05f));

            t.setCurrentState(getNextStyle());

            t.setRenderScale(mRenderWidth);

            t.setDeltaParallax(mDX, mDY);

            newElements.add(t);
        }

        mElements.addAll(newElements);
   	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		 if (event.getAction() == MotionEvent.ACTION_DOWN
            || event.getAction() == MotionEvent.ACTION_MOVE
            || event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {

            isTouching = true;
            mTouchingX = event.getX();
            mTouchingY = event.getY();

            if (mPlayer != null) {
                try {
                    // The player is started on every down and move event, and any failure is
                    // ignored.
                    mPlayer.start();
                } catch (Exception e) {
                    // do nothing
                }
            }

            // Returning true for down and move keeps this listener receiving the rest of the
            // gesture; release and cancel clear the flag and fall through to false.
            return true;
    	} else if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_POINTER_UP
        	    || event.getAction() == MotionEvent.ACTION_UP) {
        	isTouching = false;
    	}

        return false;
	}

	public void run() {
		if (mChoiceStyles.size() == 0) {
			return;
		}

		List<Element> toBeRemoved = new ArrayList<>();

        final int size = mElements.size();
        for (int i = 0; i < size; i++) {
            try {
                Element e = mElements.get(i);
                // Elements are appended in creation order, so low indices are the oldest: with 230
                // elements, indices 0 to 29 are removed regardless of state, leaving at most 200
                // before this pass adds its four new ones.
                if (i < size - 200 || e.isEndOfAnimation()) {
                    toBeRemoved.add(e);
                } else {
                    e.move(mTargetRectBackground);
                }
            } catch (IndexOutOfBoundsException e) {
                ExternalCrashing.log(e);
                break;
            }
		}

		// Removal happens after the loop so indices stay stable while it runs.
		mElements.removeAll(toBeRemoved);

		if (isTouching) {
			create(mTouchingX, mTouchingY);
		}
	}

	public void render(Canvas canvas) {
		if (mChoiceStyles.size() == 0 || canvas == null) {
			return;
        }

        final int size = mElements.size();
		for (int i = 0; i < size; i++) {
            try {
                mElements.get(i).render(canvas);
            } catch (IndexOutOfBoundsException e) {
                ExternalCrashing.log(e);
                break;
            }
		}
	}

	public void setSound(Integer choiceSound) {
	    if (choiceSound == null) {
	        return;
        }

		mChoiceSound = choiceSound;
		mSoundURI = SurfaceMagictouchHelper.getSound(mChoiceSound);

		// The old player is reset and released first so its native resources are not held while a
		// new one is built.
		if (mPlayer != null) {
			try {
				mPlayer.reset();
				mPlayer.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// A null or empty URI turns sound off, and onTouch then skips playback.
		if (mSoundURI == null || mSoundURI.equals("")) {
			mPlayer = null;
			return;
		}

		mPlayer = MediaPlayer.create(ContextCarrier.get(), Uri.parse(mSoundURI));

		if (mPlayer == null) {
			return;
		}

		try {
			// On an error the failed player is released and a new one is built from the current
			// URI with the current volume.
			// Returning false lets the completion callback run too.
			mPlayer.setOnErrorListener((mp, what, extra) -> {
					if (mSoundURI != null) {
						try {
							mp.release();
							mPlayer = MediaPlayer.create(ContextCarrier.get(), Uri.parse(mSoundURI));
							mPlayer.setVolume(mVolume, mVolume);
						} catch (Exception e) {
							//do nothing
						}
					}

					return false;
				}
			);

			// New players take the stored mVolume, so a volume set earlier still applies.
			mPlayer.setVolume(mVolume, mVolume);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setVolume(Float choiceVolume) {
	    if (choiceVolume == null) {
	        return;
        }

		// The choice is stored and converted even when there is no player, so a later setSound
		// picks it up.
		mChoiceVolume = choiceVolume;
		mVolume = SurfaceMagictouchHelper.getVolume(mChoiceVolume);

		if (mPlayer == null) {
			return;
		}

		try {
			mPlayer.setVolume(mVolume, mVolume);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected int getStates() {
		return TAppConfig.getApplicationMagictouchStates();
	}
}
