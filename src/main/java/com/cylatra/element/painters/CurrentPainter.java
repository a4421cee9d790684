/*
 * Keeps one shared ElementPainter, created lazily on first request unless setPainter installed
 * another, and asks it for element bitmaps by velocity.
 */
package com.cylatra.element.painters;

import android.graphics.Bitmap;

import com.cylatra.application.LoaderImage;
import com.cylatra.element.logic.Movement;

public class CurrentPainter {

   public static ElementPainter sPainter;


   public static ElementPainter getPainter ( ) {

      if ( sPainter == null ) {
         sPainter = new ElementPainter();
      }

      return sPainter;
   }


   public static void setPainter ( ElementPainter painter ) {
      sPainter = painter;
   }


   public static Bitmap getElement ( Movement movement , float velocity ) {

      Bitmap elementBitmap;
      // Movements that cannot mirror pass the absolute velocity, so a leftward speed such as -2
      // selects the same bitmap as 2.
      if ( movement.canMirror() ) {
         elementBitmap = getPainter().getElement ( velocity );
      } else {
         elementBitmap = getPainter().getElement ( Math.abs ( velocity ) );
      }

      return elementBitmap;
   }


   /**
    * The velocity is not used; LoaderImage's magic-touch bitmap is returned for any value.
    */
   public static Bitmap getMagicTouch ( float velocity ) {
      return LoaderImage.getBitmapMagicTouch();
   }


}
