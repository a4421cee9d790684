package com.cylatra.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cylatra.application.ExternalCrashing;
import com.cylatra.ui.R;

public class WrapContentHeightViewPager extends ViewPager {

   /**
    * A value of -1 means not yet measured; once set it holds an EXACTLY height spec, not a pixel
    * height.
    */
   private int mMeasuredHeight = -1;


   public WrapContentHeightViewPager ( Context context ) {
      super ( context );

      init();
   }


   public WrapContentHeightViewPager ( Context context , AttributeSet attrs ) {
      super ( context , attrs );

      init();
   }


   private void init ( ) {

      // getDimension returns pixels as a float, and the cast to int truncates any fraction.
      final float pageMargin = this.getContext().getResources().getDimension ( R.dimen.pager_margin );
      this.setPageMargin ( (int) pageMargin );
   }

   @Override
   protected void onMeasure ( int widthMeasureSpec , int heightMeasureSpec ) {

      // Measured once, from the first child and with unlimited height, so later pages and content
      // changes keep the pager's height until reMeasureCurrentPage drops it.
      if ( mMeasuredHeight == -1 ) {
         try {
            View view = getChildAt ( 0 );
            if ( view != null ) {

               view.measure ( widthMeasureSpec , MeasureSpec.makeMeasureSpec ( 0 , MeasureSpec.UNSPECIFIED ) );
               mMeasuredHeight = MeasureSpec.makeMeasureSpec ( view.getMeasuredHeight() , MeasureSpec.EXACTLY );
            }
         } catch ( Exception e ) {
            ExternalCrashing.log ( e );
            e.printStackTrace();
         }
      }

      // Until a child exists or when measuring fails, the parent's height spec is used.
      super.onMeasure ( widthMeasureSpec , mMeasuredHeight == -1 ? heightMeasureSpec : mMeasuredHeight );
   }

   /**
    * The position is ignored; the cached height is dropped, so the next layout measures again.
    */
   public void reMeasureCurrentPage(int position) {
      mMeasuredHeight = -1;
      requestLayout();
   }
}
