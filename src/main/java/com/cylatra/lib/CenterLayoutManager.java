/*
 * Makes smooth scrolls clamp the target index into the adapter's range and stop with the target
 * item centered in the RecyclerView, at a tenth of the default speed. An IllegalArgumentException
 * from starting the scroll is reported through ExternalCrashing and printed rather than thrown to
 * the caller.
 */
package com.cylatra.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.application.ExternalCrashing;

public class CenterLayoutManager extends LinearLayoutManager {

   public CenterLayoutManager ( Context context ) {
      super ( context );
   }


   public CenterLayoutManager ( Context context , int orientation , boolean reverseLayout ) {
      super ( context , orientation , reverseLayout );
   }


   public CenterLayoutManager ( Context context , AttributeSet attrs , int defStyleAttr ,
                                int defStyleRes ) {
      super ( context , attrs , defStyleAttr , defStyleRes );
   }

   @Override
   public void smoothScrollToPosition ( RecyclerView recyclerView , RecyclerView.State state ,
                                        final int position ) {

      int pos = position;

      //Clamp the position to the adapter's range
      if ( pos < 0 ) {
         pos = 0;
      }
      // Requires an attached adapter; with zero items the clamp gives -1, and that value is passed
      // on to the scroller.
      if ( pos >= recyclerView.getAdapter().getItemCount() ) {
         pos = recyclerView.getAdapter().getItemCount() - 1;
      }

      RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller ( recyclerView.getContext() );
      smoothScroller.setTargetPosition ( pos );

      try {
         startSmoothScroll ( smoothScroller );
      } catch ( IllegalArgumentException ex ) {
         ExternalCrashing.log ( ex );
         ex.printStackTrace();
      }
   }


   private static class CenterSmoothScroller extends LinearSmoothScroller {

      CenterSmoothScroller ( Context context ) {
         super ( context );
      }

      //Aligns the center of the view with the center of the box
      @Override
      public int calculateDtToFit ( int viewStart , int viewEnd , int boxStart , int boxEnd ,
                                    int snapPreference ) {
         // Returns the offset between the box center and the view center, ignoring snapPreference;
         // a box of 0..1000 and a view of 100..300 give 500 - 200 = 300.
         return ( boxStart + ( boxEnd - boxStart ) / 2 ) - ( viewStart + ( viewEnd - viewStart ) / 2 );
      }

      @Override
      protected float calculateSpeedPerPixel ( DisplayMetrics displayMetrics ) {
         // The base value is milliseconds per pixel, so multiplying by 10 makes each pixel take
         // ten times as long.
         return super.calculateSpeedPerPixel ( displayMetrics ) * 10f;
      }
   }
}
