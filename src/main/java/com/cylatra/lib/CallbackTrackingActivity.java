/*
 * The flag is raised after super.onResume returns and cleared before super.onPause runs, so it
 * reads false from the start of pausing until resume completes, and it is false before the first
 * resume.
 */
package com.cylatra.lib;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Purpose: Activity that tracks whether it is currently resumed (visible).
 */
public class CallbackTrackingActivity extends AppCompatActivity {

   private boolean isVisible = false;


   @Override
   protected void onResume ( ) {

      Log.d ( "TAG" , "tracking activity on resume" );

      super.onResume();
      isVisible = true;
   }


   @Override
   protected void onPause ( ) {

      Log.d ( "TAG" , "tracking activity on pause" );

      isVisible = false;
      super.onPause();
   }


   public boolean isVisible ( ) {
      return isVisible;
   }
}
