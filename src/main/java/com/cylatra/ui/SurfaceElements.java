/*
 * Keeps a list of moving elements and the rectangles they are sized and moved within. The setters
 * turn user choices into count, speed, size and size spread through SurfaceElementsHelper and push
 * the results to every existing element, while setNumbers rebuilds the list. updateSensorData
 * turns tilt readings into parallax offsets, and run moves every element within the draw
 * rectangle. renderFirst and renderSecond draw the two halves of the list in separate calls.
 */
package com.cylatra.ui;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.cylatra.application.ExternalCrashing;
import com.cylatra.choices.TAppConfig;
import com.cylatra.element.Element;
import com.cylatra.element.ElementFactory;

public class SurfaceElements extends SurfaceSpriteComponent implements Runnable
{
	// user parameter
	private int											mParallaxState;
	private float 										mChoiceNumber;
	private int 										mNumber;
	private float 										mChoiceSpeed;
	private float 										mSpeed;
	private float 										mChoiceSize;
	private float 										mSize;	
	private float 										mChoiceSizeDelta;
	private int 										mDeltaSize = 25;
	// sensor 
	protected float 									mDXFirst;
	protected float 									mDYFirst;	
	protected float 									mDXSecond;
	protected float 									mDYSecond;	
	private float 										mSensorX;
	private float 										mSensorY;
	// size
	protected int	 									mRenderWidth;
	protected RectF										mRectDisplay 			= new RectF();
	protected RectF										mRectDraw			= new RectF();
	
	
	/**
	 * A new style generates elements only when styles exist and the list is still empty, using the
	 * stored count choice, so an existing list is kept.
	 */
	@Override
	protected void setStyle(Integer choice) 
	{
		super.setStyle(choice);
		
		if(mChoiceStyles.size() == 0) { return; }

		if( mElements.size() != 0 ) { return; }
		
		setNumbers( mChoiceNumber);
	}

	public SurfaceElements setNumbers(Float choice) 
	{
		if(choice == null) { return this; }
		
		mChoiceNumber = choice;
		
		mNumber = SurfaceElementsHelper.getElementNumber(choice);
		
		generateElements();
		
		return this;
	}

	public SurfaceElements setSpeed(Float choice) 
	{
		if(choice == null) { return this; }
		
		mChoiceSpeed = choice;
		
		mSpeed = SurfaceElementsHelper.getElementSpeed(choice);
		
		for(Element e : mElements) 
		{
			e.setSpeedScale(mSpeed);
		}
		
		return this;
	}
	
	public SurfaceElements setSize(Float choice) 
	{
		if(choice == null) { return this; }
		
		mChoiceSize = choice;
		
		mSize = SurfaceElementsHelper.getElementSize(choice);

		updateRenderWidth();
		
		return this;
	}


	public SurfaceElements setSizeDelta(Float choice) 
	{
		if(choice == null) { return this; }
		
		mChoiceSizeDelta = choice;
		
		mDeltaSize = SurfaceElementsHelper.getElementSizeDelta(choice);
		
		updateRenderWidth();
		
		return this;
	}

	/**
	 * Clearing first means a call with no styles leaves an empty list; otherwise exactly mNumber
	 * new elements are created.
	 */
	protected void generateElements() 
	{
		mElements.clear();
		
		if(mChoiceStyles.size() == 0) { return; }
		
		for(int i = 0; i < mNumber; i++) 
		{
			Element e = getNewElement();
			
			mElements.add(e);
		}
	}

	/**
	 * A new element gets the same speed, parallax and size settings that the setters push to
	 * existing ones, plus a random location inside the draw rectangle.
	 */
	public Element getNewElement() 
	{
		Element e = ElementFactory.getElementFor();
		
		e.setCurrentState(getNextStyle());
		e.setSpeedScale(mSpeed);
		e.randomizeLocation(mRectDraw);
		
		if(mParallaxState == 2) 
		{
			e.setParallaxScale(true, mSensorX, mSensorY);
		} 
		else 
		{
			e.setParallaxScale(false, 0, 0);
		}
	
		e.setSizeDelta(mDeltaSize);

		e.updateSize(mRenderWidth, mRectDisplay,  mDXSecond, mDYSecond, mRectDraw);
		
		return e;
	}

	public SurfaceElements setParallax(int choice) 
	{
		mParallaxState = choice;
		
		if(mParallaxState == 0) 
		{
			mDXFirst 		= 0.0f;
			mDYFirst 		= 0.0f;	
			mDXSecond 	= 0.0f;
			mDYSecond 	= 0.0f;
		}
		
		for(Element e : mElements) 
		{
			e.updateSize(mRenderWidth, mRectDisplay, mDXSecond, mDYSecond, mRectDraw);
		}
		
		return this;
	}

	/**
	 * Readings are scaled by a tenth of the display size: x = 1 on a 1080 px wide display gives
	 * 108 px, split into 75.6 for the First offset and 32.4 for the Second.
	 */
	public SurfaceElements updateSensorData(float x, float y) 
	{
		float xAbsolute = x / 10 * mRectDisplay.width(); 
		float yAbsolute = y / 10 * mRectDisplay.height();
		
		if(mParallaxState != 0) 
		{
			mDXFirst 		= xAbsolute * 0.7f;
			mDYFirst 		= yAbsolute * 0.7f;
			mDXSecond 	= xAbsolute * 0.3f;
			mDYSecond 	= yAbsolute * 0.3f;
		}
		else 
		{
			mDXFirst 		= 0;
			mDYFirst 		= 0;
			mDXSecond 	= 0;
			mDYSecond 	= 0;
		}
		
		mSensorX = x;
		mSensorY = y;
		
		for(Element e : mElements) 
		{		
			if(mParallaxState == 2) 
			{
				e.setParallaxScale(true, mSensorX, mSensorY);
			} 
			else 
			{
				e.setParallaxScale(false, 0, 0);
			}
			
			e.updateSize(mRenderWidth, mRectDisplay, mDXSecond, mDYSecond, mRectDraw);
		}
		
		return this;
	}

	public void updateTargetBackground(RectF target, RectF drawing) 
	{
		mRectDisplay.set(target);
		mRectDraw.set(drawing);
		
		updateRenderWidth();
	}

	/**
	 * Element width is the shorter display side times mSize, truncated, so a 1080 x 1920 display
	 * with mSize 0.2 gives 216. Every element is then resized with the current size delta and
	 * offsets.
	 */
	private void updateRenderWidth() 
	{
		float min = Math.min(mRectDisplay.width(), mRectDisplay.height());
		
		mRenderWidth = (int) (min * mSize );
	
		for(Element e : mElements) 
		{
			e.setSizeDelta(mDeltaSize);
			e.updateSize(mRenderWidth, mRectDisplay,  mDXSecond, mDYSecond, mRectDraw);
		}
	}
	
	/**
	 * Draws indexes 0 through size / 2 inclusive. With 5 elements that is 0, 1 and 2, and
	 * renderSecond draws 3 and 4, so each element is drawn once.
	 */
	public void renderFirst(Canvas canvas) 
	{
		if( mElements.size() == 0 ) {return;}
		try{
		for(int i = 0; i <= mElements.size() / 2; i++ ) 
		{
			mElements.get(i).render(canvas);
		} 
		}
		catch (ArrayIndexOutOfBoundsException e) { ExternalCrashing.log(e); e.printStackTrace();		}
	}

	public void renderSecond(Canvas canvas) 
	{
		if( mElements.size() == 0 ) {return;}
		try{
		int borderMid = mElements.size() / 2;
	
			for(int i = borderMid + 1; i < mElements.size(); i++ ) 
			{
				mElements.get(i).render(canvas);
			}
		}
		catch (ArrayIndexOutOfBoundsException e) { ExternalCrashing.log(e); e.printStackTrace();		}
	}

	/**
	 * Steps every element once, passing the draw rectangle to each move.
	 */
	@Override
	public void run()
	{
		for(Element e : mElements ) 
		{
			e.move(mRectDraw);
		}
	}

	@Override
	protected int getStates() 
	{
		return TAppConfig.getApplicationElementStates();
	}
}
