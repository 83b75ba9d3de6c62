package com.quadatia.maker;

import android.view.View;

// Shows a loaded interstitial first and opens the video once it is closed.
class SavedStatusAdapter$AdThenOpenListener implements
        View.OnClickListener {
  final SavedStatusAdapter adapter;

   final int position;

   SavedStatusAdapter$AdThenOpenListener(SavedStatusAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view) {

    // AdMob is tried before Facebook. With neither ready, the video opens straight away.
    if (adapter.adMobAd.isLoaded()) {
      adapter.adMobAd.show();
      // The listener keeps this click's position, so the video opened afterwards is the one that
      // was tapped.
      adapter.adMobAd.setAdListener(new SavedStatusAdapter$AdThenOpenListener$AdListenerAdapter(this));

    } else if (adapter.facebookAd.isAdLoaded()) {
      adapter.facebookAd.show();
      adapter.facebookAd.setAdListener(new SavedStatusAdapter$AdThenOpenListener$InterstitialListener(this));

    } else {
      SavedStatusAdapter.openVideoAt(adapter, position);
    }
  }
}
