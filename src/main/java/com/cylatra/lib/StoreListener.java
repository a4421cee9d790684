/*
 * Hands the stored link and analytics source to TornadoUtilApplication.manageLink on click, with
 * cross type SERVER when built as online and LOCAL otherwise. The context is held through a
 * WeakReference, so once it is collected, manageLink receives null.
 */
package com.cylatra.lib;

import android.content.Context;
import android.view.View;

import com.cylatra.application.TornadoUtilApplication;
import com.cylatra.tools.analytics.TornadoAnalytics;

import java.lang.ref.WeakReference;

public class StoreListener implements View.OnClickListener {

   private WeakReference<Context> mContext;
   private String mLink;
   private TornadoAnalytics.CrossSource mSource;
   private boolean mIsOnline;


   public StoreListener ( String link , Context context , boolean isOnline , TornadoAnalytics.CrossSource
           source ) {
      super();

      this.mLink = link;
      this.mContext = new WeakReference<> ( context );
      this.mIsOnline = isOnline;
      this.mSource = source;
   }

   @Override
   public void onClick ( View view ) {
      TornadoUtilApplication.manageLink ( mContext.get() , mLink, mSource , mIsOnline ? TornadoAnalytics.CrossType
              .SERVER : TornadoAnalytics.CrossType.LOCAL );
   }
}
