/*
 * Reads decoration positions from app resources and scales decoration speed from configuration.
 */
package com.cylatra.ui;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PointF;

import com.cylatra.application.ContextCarrier;
import com.cylatra.choices.TAppConfig;

class SurfaceDecorationHelper 
{
	/**
	 * The locations array holds one reference per choice to an array whose entry `location` names
	 * a two-value int array of x and y. A missing reference, a coordinate array of another length
	 * or a NotFoundException all yield (0, 0).
	 */
	public static PointF getDecorationLocation(int choice, int location) 
	{
		PointF pos = new PointF(0,0);
		
		Resources resources = ContextCarrier.get().getResources();
		
		TypedArray arr = resources.obtainTypedArray(com.cylatra.mechanic.R.array.locations);
		
		if(arr.length() != 0 )
		{
			// getResourceId returns 0 for an entry that is not a resource, and the check below
			// skips that case.
			int ref = arr.getResourceId(choice, 0);
			
			if( ref > 0 )
			{
				TypedArray ar = null;
				try 
				{
			    	ar = resources.obtainTypedArray(ref);
					
					int[] coord = resources.getIntArray(ar.getResourceId(location, 0));
					
					if(coord.length == 2) 
					{
						pos.x = coord[0];
						pos.y = coord[1];
					}
				} 
				catch (Resources.NotFoundException e) 
				{
					e.printStackTrace();
				}
				finally
				{
					// The inner array is recycled on every path, like the outer one.
					if (ar != null) ar.recycle();
				}
			}
		}

		arr.recycle();
		
		return pos;
	}
	
	/**
	 * The configured speed is a percent: 40 with choice 0.5 gives 0.4 * 0.75 = 0.3.
	 */
	public static float getDecorationSpeed(float choice) 
	{
		float zeroPercent = 0.0f;
		float initPercentScale = choice * 1.5f;
		float basePercent = TAppConfig.getApplicationDecorationSpeed() * 0.01f;
		
		return basePercent * (zeroPercent + initPercentScale);
	}
}
