package com.quadatia.maker;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class SavedStatusAdapter$AdThenOpenListener$InterstitialListener implements
        InterstitialAdListener {
   final SavedStatusAdapter$AdThenOpenListener outer;

   SavedStatusAdapter$AdThenOpenListener$InterstitialListener(SavedStatusAdapter$AdThenOpenListener outer) {
     this.outer = outer;
   }

   @Override
   public void onAdClicked(Ad ad) {}

   @Override
   public void onAdLoaded(Ad ad) {}

   @Override
   public void onError(Ad ad, AdError adError) {}

   @Override
   public void onInterstitialDismissed(Ad ad) {
     // The video opens only once the Facebook ad is closed. A new ad is then requested so that a
     // later tap has one to show.
     SavedStatusAdapter.openVideoAt(outer.adapter, outer.position);
     outer.adapter.facebookAd.loadAd();
   }

   @Override
   public void onInterstitialDisplayed(Ad ad) {}

   @Override
   public void onLoggingImpression(Ad ad) {}
}
