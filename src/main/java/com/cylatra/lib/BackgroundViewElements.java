/*
 * Draws the same accent background as BackgroundView, with identical colors and triangle geometry,
 * then stamps up to fifteen copies of the splash-screen preview sprite in a staggered grid of
 * three columns and five rows. The sprite is fetched from PreviewElement again for every cell, and
 * a cell is skipped when that call returns null.
 */
package com.cylatra.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cylatra.application.ContextCarrier;
import com.cylatra.application.selector.graphics.generator.PreviewElement;
import com.cylatra.ui.R;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BackgroundViewElements extends View {

   private Paint paint = new Paint ( Paint.ANTI_ALIAS_FLAG );
   private RectF rect = new RectF ( 0f , 0f , 500f , 500f );
   /**
    * Path for drawing the overlay triangles.
    */
   private Path path = new Path();
   /**
    * Accent color used for the background fill.
    */
   private int accentColor;
   Executor mExe;


   public BackgroundViewElements ( Context context ) {
      super ( context );

      this.mExe = Executors.newSingleThreadExecutor();
      this.accentColor = ContextCarrier.get().getResources().getColor ( R.color.colorAccent );
   }


   public BackgroundViewElements ( Context context , AttributeSet attrs ) {
      super ( context , attrs );

      this.mExe = Executors.newSingleThreadExecutor();
      this.accentColor = ContextCarrier.get().getResources().getColor ( R.color.colorAccent );
   }


   public BackgroundViewElements ( Context context , AttributeSet attrs , int defStyleAttr ) {
      super ( context , attrs , defStyleAttr );

      this.mExe = Executors.newSingleThreadExecutor();
      this.accentColor = ContextCarrier.get().getResources().getColor ( R.color.colorAccent );
   }


   public BackgroundViewElements ( Context context , AttributeSet attrs , int defStyleAttr ,
                                   int defStyleRes ) {
      super ( context , attrs , defStyleAttr , defStyleRes );

      this.mExe = Executors.newSingleThreadExecutor();
      this.accentColor = ContextCarrier.get().getResources().getColor ( R.color.colorAccent );
   }

   @Override
   protected void onDraw ( Canvas canvas ) {
      super.onDraw ( canvas );

      rect.set ( 0 , 0 , getWidth() , getHeight() );

      //Draw rect
      paint.setStyle ( Paint.Style.FILL );
      paint.setARGB ( 255 , Color.red ( accentColor ) , Color.green ( accentColor ) , Color.blue ( accentColor ) );
      canvas.drawRect ( rect , paint );

      //White rect
      paint.setARGB ( 8 , 255 , 255 , 255 );
      canvas.drawRect ( rect , paint );

      paint.setARGB ( 5 , 255 , 255 , 255 );
      path.reset();
      path.moveTo ( 0 , getHeight() * 0.6f );
      path.lineTo ( getWidth() , getHeight() );
      path.lineTo ( 0 , getHeight() );
      path.close();
      canvas.drawPath ( path , paint );

      paint.setARGB ( 15 , 255 , 255 , 255 );
      path.reset();
      path.moveTo ( getWidth() , getHeight() * 0.15f );
      path.lineTo ( 0 , getHeight() );
      path.lineTo ( getWidth() , getHeight() );
      path.close();
      canvas.drawPath ( path , paint );

      // drawBitmap applies the paint's alpha, so it is reset to 255 here; left at 15, the sprites
      // would be nearly invisible.
      paint.setARGB ( 255 , 255 , 255 , 255 );

      // Columns sit at 1, 5 and 9 tenths of the width, since x works out to (4i + 1) tenths.
      float xIncrement = getWidth() / 10f;
      // Rows step through 90 percent of the height in eighths, starting 5 percent down.
      float yIncrement = ( getHeight() * 0.9f / 8f );
      float yOffset = getHeight() * 0.05f;

      for ( int i = 0 ; i < 3 ; i++ ) {
         for ( int j = 0 ; j < 5 ; j++ ) {
            float x = i * xIncrement * 4f + xIncrement;
            // The middle column (i = 1) is pushed down one step to form a zigzag; on an 800 px
            // tall view the step is 90 and the offset 40, so column 0 centers at 40, 220, 400, 580
            // and 760, and column 1 at 130, 310, 490, 670 and 850.
            float y = j * yIncrement * 2f + yIncrement * ( i % 2 ) + yOffset;

            Bitmap sprite = PreviewElement.getElementStyleSplashScreen();
            if ( sprite != null ) {
               // Subtracting half the sprite size makes (x, y) the sprite's center.
               canvas.drawBitmap ( sprite , x - sprite.getWidth() / 2f , y - sprite.getHeight() / 2f , paint );
            }
         }
      }
   }

}
