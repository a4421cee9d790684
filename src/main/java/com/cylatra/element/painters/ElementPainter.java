/*
 * Picks the element bitmap by direction: zero or positive velocity gets LoaderImage's normal
 * image, and negative velocity gets its reversed one.
 */
package com.cylatra.element.painters;

import android.graphics.Bitmap;

import com.cylatra.application.LoaderImage;

public class ElementPainter {


   public ElementPainter ( ) {
      super();
   }


   public Bitmap getElement ( float velocity ) {

      Bitmap elementBitmap;

      if ( velocity >= 0 ) {
         elementBitmap = LoaderImage.getBitmapElement();
      } else {
         elementBitmap = LoaderImage.getBitmapElementReverse();
      }

      return elementBitmap;
   }


}
