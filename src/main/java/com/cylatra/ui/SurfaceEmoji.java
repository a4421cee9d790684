/*
 * Builds and animates a field of floating emoji and word elements drawn over a background
 * rectangle. Setters store a raw choice, convert it through SurfaceEmojiHelper and either rebuild
 * the element lists (text, count) or push the new value into existing elements (speed, animation,
 * parallax). run moves every element inside the target rectangle, and render draws word elements
 * first, then emojis on top, sharing one Paint whose text size follows the target size. The target
 * rectangle and size should be set before setEmojis or setNumbers, since new elements take the
 * render width and location bounds at creation.
 */
package com.cylatra.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.vdurmont.emoji.EmojiParser;
import com.cylatra.element.Element;
import com.cylatra.element.Emoji;
import com.cylatra.element.logic.Movement;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings("Duplicates")
public class SurfaceEmoji {
	/**
	 * Copy-on-write lists let render and run iterate while a setter clears and refills them
	 * without a ConcurrentModificationException; both stay null until the first rebuild with a
	 * non-zero count and non-empty text.
	 */
	private List<Emoji> mEmojis; private List<Emoji> mOtherText;

	private int mParallaxState;
	private float mSensorY;
	private float mSensorX;

	private String mText;
	private float mChoiceNumber;
	private int mNumbers;
	private int mChoiceAnimation;
	private float mChoiceSpeed;
	private float mSpeed;
	private float mChoiceSize;
	private float mSize;

	private int mRenderWidth;

	private float mDXFirst; private float mDYFirst;

	private RectF mTargetRectBackground = new RectF();

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public void render(Canvas canvas) {
		if (canvas == null) {
			return;
		}
		
		if (mOtherText != null) {
			for (Emoji em : mOtherText) {
				em.render(canvas, mPaint);
			}
		}

		if (mEmojis != null) {
			for (Emoji em : mEmojis) {
				em.render(canvas, mPaint);
			}
		}
	}

	public void run() {
		if (mEmojis != null) {
			for (Emoji em : mEmojis) {
				em.move(mTargetRectBackground);
			}
		}

		if (mOtherText != null) {
			for (Emoji em : mOtherText) {
				em.move(mTargetRectBackground);
			}
		}
	}

	public SurfaceEmoji setEmojis(String text) {
		mText = text;
		generateAllEmoji();
		return this;
	}

	public SurfaceEmoji setNumbers(Float choiceNumbers) {
		if (choiceNumbers == null) {
			return this;
		}
		mChoiceNumber = choiceNumbers;
		// getNumber maps the choice as choice*4+1 truncated, so 0 gives 1 copy, 0.5 gives 3 and 1
		// gives 5.
		mNumbers = SurfaceEmojiHelper.getNumber(choiceNumbers);
		generateAllEmoji();
		return this;
	}

	/**
	 * mNumbers is 0 until setNumbers runs, so setEmojis alone produces nothing. Each extracted
	 * emoji and each whitespace-separated word gets mNumbers copies: text with two emojis and the
	 * words "good day" at mNumbers 3 yields six emoji elements and six word elements. Leading
	 * whitespace, or text made only of emojis, leaves an empty string from split, which still
	 * becomes word elements.
	 */
	public void generateAllEmoji() {
		if (mNumbers == 0 || mText == null || mText.length() == 0) {
			if (mEmojis != null) {
				mEmojis.clear();
			}

			if (mOtherText != null) {
				mOtherText.clear();
			}

			return;
		}

		if (mEmojis == null) {
			mEmojis = new CopyOnWriteArrayList<>();
		} else {
			mEmojis.clear();
		}

		if (mOtherText == null) {
			mOtherText = new CopyOnWriteArrayList<>();
		} else {
			mOtherText.clear();
		}

		List<String> emojis = EmojiParser.extractEmojis(mText);

		for (int i = 0; i < emojis.size(); i++) {
			for (int j = 0; j < mNumbers; j++) {
				mEmojis.add(getNewEmoji(emojis.get(i)));
			}
		}

		String[] texts = EmojiParser.removeAllEmojis(mText).split("\\s+");

		for (int i = 0; i < texts.length; i++) {
			for (int j = 0; j < mNumbers; j++) {
				mOtherText.add(getNewEmoji("" + texts[i]));
			}
		}
	}

	public SurfaceEmoji setAnimation(Integer choiceAnimation) {
		if (choiceAnimation == null) {
			return this;
		}

		mChoiceAnimation = choiceAnimation;
		SurfaceEmojiHelper.getMovement(mChoiceAnimation);

		if (mEmojis == null || mEmojis.size() == 0) {
			return this;
		}

		for (Emoji t : mEmojis) {
			t.setMovement(mChoiceAnimation, mTargetRectBackground);
		}

		return this;
	}

	public SurfaceEmoji setSpeed(Float choiceSpeed) {
		if (choiceSpeed == null) {
			return this;
		}

		mChoiceSpeed = choiceSpeed;
		// getSpeed doubles the choice, so 0.75 becomes 1.5; it is applied to both lists now and to
		// later elements through getNewEmoji.
		mSpeed = SurfaceEmojiHelper.getSpeed(choiceSpeed);

		if (mEmojis != null) {
			for (Element e : mEmojis) {
				e.setSpeedScale(mSpeed);
			}
		}

		if (mOtherText != null) {
			for (Element e : mOtherText) {
				e.setSpeedScale(mSpeed);
			}
		}

		return this;
	}
	
	public SurfaceEmoji setSize(Float choiceSize) {
		if (choiceSize == null) {
			return this;
		}

		mChoiceSize = choiceSize;
		mSize = SurfaceEmojiHelper.getSize(choiceSize);
		updateRenderWidth();

		return this;
	}

	public SurfaceEmoji setParallax(int state) {
		mParallaxState = state;

		// state 0: parallax disabled
		if (mParallaxState == 0) {
			mDXFirst = 0;
			mDYFirst = 0;
		}

		return this;
	}

	public SurfaceEmoji updateSensorData(float newSX, float newSY) {
		if (mParallaxState != 0) {
			// The offsets use the readings stored by the previous call, because the sensor fields
			// are overwritten only afterwards.
			mDXFirst = mSensorX / 10f * mTargetRectBackground.width() * 0.7f;
			mDYFirst = mSensorY / 10f * mTargetRectBackground.height() * 0.7f;
		} else {
			mDXFirst = 0;
			mDYFirst = 0;
		}

		mSensorX = newSX; mSensorY = newSY;

		if (mEmojis != null) {
			for (Element e : mEmojis) {
				// Only state 2 passes the sensor values to the elements; any other value,
				// including a non-zero one, switches element parallax off.
				if (mParallaxState == 2) {
					e.setParallaxScale(true, mSensorX, mSensorY);
				} else {
					e.setParallaxScale(false, 0, 0);
				}
			}
		}

		return this;
	}

	public void updateTargetBackground(RectF targetRect) {
		mTargetRectBackground.set(targetRect);
		updateRenderWidth();
	}

    /**
     * @param width of receiver window
     * @param height of receiver window
     */
    public void updateTargetBackground(float width, float height) {
        mTargetRectBackground.set(0, 0, width, height);
        updateRenderWidth();
    }

	/**
	 * Size is a fraction of the smaller side: a size choice of 1 gives about 0.15, so a 1080 by
	 * 1920 target renders at 162 pixels. Existing elements keep the dimensions they were built
	 * with; only the shared paint's text size changes.
	 */
	private void updateRenderWidth() {
		mRenderWidth = (int) (Math.min(mTargetRectBackground.width(),
			mTargetRectBackground.height()) * mSize);

		mPaint.setTextSize(mRenderWidth);
	}

	public Emoji getNewEmoji(String text) {
		Emoji emoji = new Emoji(new Element.Dimensions(mRenderWidth, mRenderWidth, 10, 1),
			Movement.getMovement(mChoiceAnimation));

		emoji.setEmoji(text);

		emoji.setSpeedScale(mSpeed);

		// Locations are randomized in a rectangle anchored at the origin with the target's size,
		// not at the target's own left and top.
		emoji.randomizeLocation(new RectF(0, 0, mTargetRectBackground.width(),
				mTargetRectBackground.height()));

		if (mParallaxState == 2) {
			emoji.setParallaxScale(true, mSensorX, mSensorY);
		} else {
			emoji.setParallaxScale(false, 0, 0);
		}

		return emoji;
	}
}
