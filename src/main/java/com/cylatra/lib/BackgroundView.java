/*
 * Paints a decorative background over the full view: an opaque accent-color fill, a faint white
 * wash, then two translucent white triangles rising from the bottom edge. The accent color is read
 * once per constructor through ContextCarrier, and the Paint, RectF and Path are fields reused by
 * every onDraw, so drawing creates no new objects.
 */
package com.cylatra.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cylatra.application.ContextCarrier;
import com.cylatra.ui.R;

public class BackgroundView extends View {

   private Paint paint = new Paint ( Paint.ANTI_ALIAS_FLAG );
   /**
    * The 500 by 500 start size is never drawn; onDraw resets the rectangle to the view's size
    * first.
    */
   private RectF rect = new RectF ( 0f , 0f , 500f , 500f );
   /**
    * Path for drawing the overlay triangles.
    */
   private Path path = new Path();
   /**
    * Accent color used for the background fill.
    */
   private int accentColor;


   public BackgroundView ( Context context ) {
      super ( context );

      this.accentColor = ContextCarrier.get().getResources().getColor ( R.color.colorAccent );
   }


   public BackgroundView ( Context context , AttributeSet attrs ) {
      super ( context , attrs );

      this.accentColor = ContextCarrier.get().getResources().getColor ( R.color.colorAccent );
   }


   public BackgroundView ( Context context , AttributeSet attrs , int defStyleAttr ) {
      super ( context , attrs , defStyleAttr );

      this.accentColor = ContextCarrier.get().getResources().getColor ( R.color.colorAccent );
   }


   public BackgroundView ( Context context , AttributeSet attrs , int defStyleAttr ,
                           int defStyleRes ) {
      super ( context , attrs , defStyleAttr , defStyleRes );

      this.accentColor = ContextCarrier.get().getResources().getColor ( R.color.colorAccent );
   }

   @Override
   protected void onDraw ( Canvas canvas ) {
      super.onDraw ( canvas );

      // The canvas is in the view's own coordinates, so the fill spans 0..width and 0..height.
      rect.set ( 0 , 0 , getWidth() , getHeight() );

      //Draw rect
      paint.setStyle ( Paint.Style.FILL );
      // Alpha is forced to 255, so any alpha in the accent color resource is dropped and the fill
      // is opaque.
      paint.setARGB ( 255 , Color.red ( accentColor ) , Color.green ( accentColor ) , Color.blue ( accentColor ) );
      canvas.drawRect ( rect , paint );

      // Alpha 8 of 255 lays about 3 percent white over the accent fill.
      paint.setARGB ( 8 , 255 , 255 , 255 );
      canvas.drawRect ( rect , paint );

      paint.setARGB ( 5 , 255 , 255 , 255 );
      path.reset();
      // First triangle runs from the left edge at 60 percent height to the bottom-right corner and
      // the bottom-left corner; on a 1000 px tall view it starts at y = 600.
      path.moveTo ( 0 , getHeight() * 0.6f );
      path.lineTo ( getWidth() , getHeight() );
      path.lineTo ( 0 , getHeight() );
      path.close();
      canvas.drawPath ( path , paint );

      paint.setARGB ( 15 , 255 , 255 , 255 );
      path.reset();
      // Second triangle starts 15 percent down the right edge; where it overlaps the first, the
      // alphas 5 and 15 stack.
      path.moveTo ( getWidth() , getHeight() * 0.15f );
      path.lineTo ( 0 , getHeight() );
      path.lineTo ( getWidth() , getHeight() );
      path.close();
      canvas.drawPath ( path , paint );
   }

}
