/*
 * Draws a translucent dashed vertical line through the horizontal middle of the view.
 * onSizeChanged allocates an ARGB_8888 bitmap the size of the view and rebuilds the path, and
 * onDraw paints the bitmap and then the path only while that bitmap exists, so nothing is drawn
 * until the view has a positive width and height. All four constructors build the same dash paint
 * from dimension resources.
 */
package com.cylatra.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.cylatra.application.ContextCarrier;
import com.cylatra.ui.R;

/**
 * Purpose: Draw vertical dotted line
 */
public class ViewDotLine extends View {

   /**
    * Field initializers run before constructor bodies, so each constructor starts from this
    * resource color and then rewrites its alpha.
    */
   private int mLineColor = ContextCarrier.get().getResources().getColor ( R.color.colorPrimary );
   /**
    * Path for the shape.
    */
   private Path mPath;
   /**
    * Paint for the shape
    */
   private Paint mPaint;
   /**
    * Bitmap painter
    */
   private Paint mBitmapPaint;
   /**
    * {@link Bitmap}.
    */
   private Bitmap mBitmap;


   public ViewDotLine ( Context context ) {
      super ( context );
      this.mPath = new Path();
      // Bitmap filtering only matters when a bitmap is scaled; onDraw draws this one unscaled at
      // the origin.
      this.mBitmapPaint = new Paint ( Paint.FILTER_BITMAP_FLAG );
      {
         // Keeps the red, green and blue of the primary color and sets alpha to 100 of 255, about
         // 39 percent opacity.
         this.mLineColor = Color.argb ( 100 , Color.red ( mLineColor ) , Color.green ( mLineColor ) , Color.blue ( mLineColor ) );

         this.mPaint = new Paint();
         this.mPaint.setAntiAlias ( true );
         this.mPaint.setDither ( true );
         this.mPaint.setColor ( mLineColor );
         this.mPaint.setStyle ( Paint.Style.STROKE );
         // DashPathEffect reads the array as on and off lengths: divider_dash2 is each dash and
         // divider_dash1 each gap, and phase 0 starts the line with a dash.
         this.mPaint.setPathEffect ( new DashPathEffect ( new float[]{ ContextCarrier.get()
                                                                                     .getResources()
                                                                                     .getDimension ( R.dimen.divider_dash2 ) , ContextCarrier
                                                                                             .get().getResources().getDimension ( R.dimen.divider_dash1 ) } ,
                                                          0 ) );
         // getDimension returns pixels for the current density as a float, so the stroke scales
         // with the screen.
         this.mPaint.setStrokeWidth ( ContextCarrier.get().getResources().getDimension ( R.dimen.divider_size ) );
      }
   }


   /**
    * Repeats the single-argument setup; a change to the paint must be made in all four
    * constructors to keep them alike.
    */
   public ViewDotLine ( Context context , AttributeSet attrs ) {
      super ( context , attrs );
      this.mPath = new Path();
      this.mBitmapPaint = new Paint ( Paint.FILTER_BITMAP_FLAG );
      {
         this.mLineColor = Color.argb ( 100 , Color.red ( mLineColor ) , Color.green ( mLineColor ) , Color.blue ( mLineColor ) );

         this.mPaint = new Paint();
         this.mPaint.setAntiAlias ( true );
         this.mPaint.setDither ( true );
         this.mPaint.setColor ( mLineColor );
         this.mPaint.setStyle ( Paint.Style.STROKE );
         this.mPaint.setPathEffect ( new DashPathEffect ( new float[]{ ContextCarrier.get()
                                                                                     .getResources()
                                                                                     .getDimension ( R.dimen.divider_dash2 ) , ContextCarrier
                                                                                             .get().getResources().getDimension ( R.dimen.divider_dash1 ) } ,
                                                          0 ) );
         this.mPaint.setStrokeWidth ( ContextCarrier.get().getResources().getDimension ( R.dimen.divider_size ) );
      }
   }


   /**
    * Same paint setup as the other constructors.
    */
   public ViewDotLine ( Context context , AttributeSet attrs , int defStyleAttr ) {
      super ( context , attrs , defStyleAttr );
      this.mPath = new Path();
      this.mBitmapPaint = new Paint ( Paint.FILTER_BITMAP_FLAG );
      {
         this.mLineColor = Color.argb ( 100 , Color.red ( mLineColor ) , Color.green ( mLineColor ) , Color.blue ( mLineColor ) );

         this.mPaint = new Paint();
         this.mPaint.setAntiAlias ( true );
         this.mPaint.setDither ( true );
         this.mPaint.setColor ( mLineColor );
         this.mPaint.setStyle ( Paint.Style.STROKE );
         this.mPaint.setPathEffect ( new DashPathEffect ( new float[]{ ContextCarrier.get()
                                                                                     .getResources()
                                                                                     .getDimension ( R.dimen.divider_dash2 ) , ContextCarrier
                                                                                             .get().getResources().getDimension ( R.dimen.divider_dash1 ) } ,
                                                          0 ) );
         this.mPaint.setStrokeWidth ( ContextCarrier.get().getResources().getDimension ( R.dimen.divider_size ) );
      }
   }


   /**
    * Identical setup again, with the extra style resource passed on to View.
    */
   public ViewDotLine ( Context context , AttributeSet attrs , int defStyleAttr , int defStyleRes ) {
      super ( context , attrs , defStyleAttr , defStyleRes );
      this.mPath = new Path();
      this.mBitmapPaint = new Paint ( Paint.FILTER_BITMAP_FLAG );
      {
         this.mLineColor = Color.argb ( 100 , Color.red ( mLineColor ) , Color.green ( mLineColor ) , Color.blue ( mLineColor ) );

         this.mPaint = new Paint();
         this.mPaint.setAntiAlias ( true );
         this.mPaint.setDither ( true );
         this.mPaint.setColor ( mLineColor );
         this.mPaint.setStyle ( Paint.Style.STROKE );
         this.mPaint.setPathEffect ( new DashPathEffect ( new float[]{ ContextCarrier.get()
                                                                                     .getResources()
                                                                                     .getDimension ( R.dimen.divider_dash2 ) , ContextCarrier
                                                                                             .get().getResources().getDimension ( R.dimen.divider_dash1 ) } ,
                                                          0 ) );
         this.mPaint.setStrokeWidth ( ContextCarrier.get().getResources().getDimension ( R.dimen.divider_size ) );
      }
   }

   @Override
   protected void onSizeChanged ( int width , int height , int oldw , int oldh ) {
      super.onSizeChanged ( width , height , oldw , oldh );

      // A zero size drops the bitmap, which turns off all drawing in onDraw.
      if ( width > 0 && height > 0 ) {

         //Create new bitmap.
         Bitmap oldBitmap = this.mBitmap;
         // The new bitmap is assigned before the old one is recycled, so mBitmap never points at a
         // recycled bitmap.
         this.mBitmap = Bitmap.createBitmap ( width , height , Bitmap.Config.ARGB_8888 );

         //Recycle old bitmap
         if ( oldBitmap != null && ( !oldBitmap.isRecycled() ) ) {
            oldBitmap.recycle();
         }
      } else {
         this.mBitmap = null;
      }

      //Ensure bitmap is not null
      if ( this.mBitmap != null ) {
         //Prepare the path
         this.mPath.reset();
         // Integer division: an odd width such as 101 places the line at x = 50, not 50.5.
         this.mPath.moveTo ( width / 2 , 0 );
         this.mPath.lineTo ( width / 2 , height );
      }
   }

   @Override
   protected void onDraw ( Canvas canvas ) {
      super.onDraw ( canvas );

      if ( this.mBitmap != null ) {

         //Draw bitmap on canvas.
         canvas.drawBitmap ( this.mBitmap , 0 , 0 , this.mBitmapPaint );

         // The stroke is centered on x = width / 2, so half its width falls on each side of the
         // path.
         canvas.drawPath ( this.mPath , this.mPaint );
      }
   }
}
