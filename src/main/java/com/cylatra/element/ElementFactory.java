package com.cylatra.element;

import com.cylatra.application.ContextCarrier;
import com.cylatra.application.LoaderImage;
import com.cylatra.element.logic.Movement;
import com.cylatra.mechanic.R;

/**
 * Factory to create elements.
 */
public class ElementFactory {

	/**
	 * Get fresh element for Tornado.
	 *
	 * @return Element for animation.
	 */
	public static Element getElementFor() {
		int frames = ContextCarrier.get().getResources().getInteger(R.integer.frames);
		int states = ContextCarrier.get().getResources().getInteger(R.integer.states);
		// Cell size is the whole bitmap divided by the frame and state counts; both resources must
		// be nonzero and should divide the bitmap size evenly, otherwise integer division drops
		// the remainder.
		Element.Dimensions dimensions = new Element.Dimensions(LoaderImage.getElementBitmapWidth() / frames, LoaderImage.getElementBitmapHeight() / states, frames, states);

		// The movement is selected by the id held in resources.
		Movement movement = Movement.getMovement(ContextCarrier.get().getResources().getInteger(R.integer.movement));

		return new Element(dimensions, movement);
	}
	
  /**
   * Get element for magic touch.
   * <p>
   * By default state will be set as 0.
   * @return element for magic touch
   */
	public static MagicTouch getMagicTouch() {
		return getMagicTouch(0);
	}

	/**
	 * Process creation
	 * @param startState state to be set
	 * @return element for magic touch
	 */
	public static MagicTouch getMagicTouch(int startState) {
		int frames = ContextCarrier.get().getResources().getInteger(R.integer.magic_frames);
		int states = ContextCarrier.get().getResources().getInteger(R.integer.magic_states);
		// The magic touch sheet uses its own frame and state counts, separate from those of
		// ordinary elements.
		Element.Dimensions dimensions = new Element.Dimensions(LoaderImage.getMagicTouchBitmapWidth() / frames, LoaderImage.getMagicTouchBitmapHeight() / states, frames, states);
		MagicTouch magicTouch = new MagicTouch(dimensions);
		// setCurrentState is called after construction, and an out-of-range startState falls back
		// to the element's wrapped instance id.
		magicTouch.setCurrentState(startState);

		return magicTouch;
	}

}
