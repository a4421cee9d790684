/*
 * Keeps an element fixed on both axes while its animation frame advances, and on each wrap of the
 * frame counter calls randomizeLocation with the element's drawing bounds.
 */
package com.cylatra.element.logic;

import android.graphics.RectF;

import com.cylatra.element.Element;

class MovementStill extends MovementDiagonalBox {

   public MovementStill ( ) {
      super();
   }


   @Override
   public void moveX ( Element element , RectF bounds ) {

   }


   @Override
   public void moveY ( Element element , RectF bounds ) {

   }


   @Override
   public void moveFrame ( Element element ) {

      element.mCurrentFrame += element.mVelocityF * element.mSpeedScale;

      if ( element.mCurrentFrame >= element.mDimensions.frames ) {

         // Subtracting keeps the overshoot: with 10 frames, a frame of 9.5 plus a step of 1.0
         // gives 0.5.
         element.mCurrentFrame -= element.mDimensions.frames;
         randomizeLocation ( element, element.mDrawingBounds );
      }
   }
}
