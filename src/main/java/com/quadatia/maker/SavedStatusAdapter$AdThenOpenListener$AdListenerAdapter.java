package com.quadatia.maker;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class SavedStatusAdapter$AdThenOpenListener$AdListenerAdapter extends
        AdListener {
   final SavedStatusAdapter$AdThenOpenListener outer;

   SavedStatusAdapter$AdThenOpenListener$AdListenerAdapter(SavedStatusAdapter$AdThenOpenListener outer) {
     this.outer = outer;
   }

   @Override
   public void onAdClosed() {
     // Opens the stored position, then requests a new AdMob ad so that a later tap has one to
     // show.
     SavedStatusAdapter.openVideoAt(outer.adapter, outer.position);
     outer.adapter.adMobAd.loadAd(new AdRequest.Builder().build());
   }

   @Override
   public void onAdFailedToLoad(int i) {}

   @Override
   public void onAdLoaded() {}

   @Override
   public void onAdOpened() {}

   @Override
   public void onAdLeftApplication() {}
}
