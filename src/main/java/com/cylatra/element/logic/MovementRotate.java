/*
 * Spins an element in place and now and then moves it to a new random spot with a new spin
 * direction and speed. The rotation speed and the number of ticks between moves come from integer
 * resources read once when the class is initialised, so ContextCarrier must already hold a context
 * the first time Movement is used, because Movement's static fields create this class's instance.
 * The animation frame never advances, since moveFrame is empty.
 */
package com.cylatra.element.logic;

import android.graphics.RectF;

import com.cylatra.application.ContextCarrier;
import com.cylatra.element.Element;
import com.cylatra.mechanic.R;
import com.cylatra.util.TornadoUtilGeneral;

public class MovementRotate extends MovementStill {

	/**
	 * The resource value is in hundredths of a degree per tick: a value of 50 gives 0.5.
	 */
	private static final float ROTATION_SPEED = ContextCarrier.get().getResources().getInteger(R.integer.element_rotation_speed) * 0.01f;

	private static final int FRAMES_STEPS = ContextCarrier.get().getResources().getInteger(R.integer.element_frames_to_change);

	@Override
	public void moveFrame(Element element) {
	}

	@Override
	public void move(Element element, RectF galleryRectangle) {
		if (element.rotationDirection) {
			element.rotation += (ROTATION_SPEED + element.rotationDelta) * element.mSpeedScale;
			// The angle resets to 0 or 360 rather than subtracting, so any overshoot beyond the
			// limit is dropped.
			if (element.rotation >= 360)
				element.rotation = 0;
		} else {
			element.rotation -= (ROTATION_SPEED + element.rotationDelta) * element.mSpeedScale;
			if (element.rotation < 0)
				element.rotation = 360;
		}

		// A higher speed scale uses up the budget faster, so elements relocate sooner.
		element.changeLocationSteps -= 1 * element.mSpeedScale;

		// Relocate after the step budget runs out and pick new rotation parameters.
		if (element.changeLocationSteps <= 0) {
			randomizeLocation(element, element.mDrawingBounds);
			// The next budget is FRAMES_STEPS plus up to about a tenth more, so elements relocate
			// at slightly different times.
			element.changeLocationSteps = FRAMES_STEPS + TornadoUtilGeneral.getIntRandom((int) (FRAMES_STEPS * 0.1));
			element.rotationDirection = TornadoUtilGeneral.getBooleanRandom();
			// The extra spin is small: with ROTATION_SPEED 0.5 it is getIntRandom(5) / 100, at
			// most a few hundredths of a degree.
			element.rotationDelta = TornadoUtilGeneral.getIntRandom(ROTATION_SPEED * 10) / 100f;
		}
	}

	@Override
	public void setupVelocity(Element element) {
		super.setupVelocity(element);
		element.rotationDirection = TornadoUtilGeneral.getBooleanRandom();
		// The first countdown is a random part of the budget, so the first relocation comes
		// earlier than later ones.
		element.changeLocationSteps = TornadoUtilGeneral.getIntRandom(FRAMES_STEPS);
		element.rotation = TornadoUtilGeneral.getIntRandom(360);
		element.rotationDelta = TornadoUtilGeneral.getIntRandom(ROTATION_SPEED * 10) / 100f;
	}

}
