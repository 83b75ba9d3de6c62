/*
 * Waits for an AdMob interstitial shown on a play click to close, then opens that click's video
 * and requests a new ad; other events do nothing.
 */
package com.quadatia.maker.creations;

class AdMobCallback extends com.google.android.gms.ads.AdListener {
    final CardPlayClickListener clickListener;

    AdMobCallback(CardPlayClickListener cardPlayClickListener) {
        clickListener = cardPlayClickListener;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdClosed() {
        clickListener.adapter.openVideo(clickListener.position);
        // Reloading keeps an ad ready for the next fourth play.
        clickListener.adapter.admobInterstitial.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdFailedToLoad(int i) {
    }

    @Override
    public void onAdLeftApplication() {
    }
}
