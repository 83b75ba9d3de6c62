/*
 * Mirrors the AdMob close listener for the Facebook interstitial: when it is dismissed, the video
 * for the stored click opens and the next ad is loaded; other events are ignored.
 */
package com.quadatia.maker.creations;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FacebookAdListener implements InterstitialAdListener {
    final CardPlayClickListener clickListener;

    FacebookAdListener(CardPlayClickListener cardPlayClickListener) {
        clickListener = cardPlayClickListener;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        clickListener.adapter.openVideo(clickListener.position);
        // Loading after dismissal keeps this fallback ad ready for the next fourth play.
        clickListener.adapter.facebookInterstitial.loadAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }
}
