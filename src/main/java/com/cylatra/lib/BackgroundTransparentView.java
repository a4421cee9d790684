/*
 * Reuses BackgroundView's drawing unchanged and adds one step after each draw.
 */
package com.cylatra.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class BackgroundTransparentView extends BackgroundView {

   public BackgroundTransparentView ( Context context ) {
      super ( context );
   }


   public BackgroundTransparentView ( Context context , AttributeSet attrs ) {
      super ( context , attrs );
   }


   public BackgroundTransparentView ( Context context , AttributeSet attrs , int defStyleAttr ) {
      super ( context , attrs , defStyleAttr );
   }


   public BackgroundTransparentView ( Context context , AttributeSet attrs , int defStyleAttr ,
                                      int defStyleRes ) {
      super ( context , attrs , defStyleAttr , defStyleRes );
   }

   @Override
   protected void onDraw ( Canvas canvas ) {
      super.onDraw ( canvas );
      // Sets the view's alpha back to fully opaque once the background is drawn, so an alpha
      // applied to this view elsewhere is undone by the next redraw.
      setAlpha(1.0f);
   }
}
