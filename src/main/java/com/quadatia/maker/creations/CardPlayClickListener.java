/*
 * Handles a play-card tap: online, it opens the video, or on every fourth play it shows a loaded
 * interstitial whose close listener opens the video instead.
 */
package com.quadatia.maker.creations;

import android.view.View;
import android.widget.Toast;

class CardPlayClickListener implements View.OnClickListener {
    final int position;
    final VideoAdapterVidscategory adapter;

    CardPlayClickListener(VideoAdapterVidscategory adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Stored under "numClick", so the count outlives the adapter and category taps raise it
        // too.
        adapter.clickCount = adapter.preferences.getInt("numClick");
        if (adapter.isNetworkAvailable()) {
            // Every fourth play shows an interstitial; the video then opens when the ad is closed.
            if (adapter.clickCount == 4) {
                // Reset to 1, not 0: the next three plays store 2, 3 and 4, so the fourth play
                // after an ad shows the next one.
                adapter.clickCount = 1;
                adapter.preferences.putInt("numClick", adapter.clickCount);
                if (adapter.admobInterstitial.isLoaded()) {
                    adapter.admobInterstitial.show();
                    adapter.admobInterstitial.setAdListener(new AdMobCallback(this));
                    return;
                }
                if (adapter.facebookInterstitial.isAdLoaded()) {
                    adapter.facebookInterstitial.show();
                    adapter.facebookInterstitial.setAdListener(new FacebookAdListener(this));
                    return;
                }
            } else {
                adapter.clickCount = adapter.clickCount + 1;
                adapter.preferences.putInt("numClick", adapter.clickCount);
            }
            // Reached when the count was below 4 or neither interstitial was loaded, so no ad
            // stands before the video.
            adapter.openVideo(position);
            return;
        }
        Toast.makeText(adapter.context, "No internet connection", Toast.LENGTH_SHORT).show();
    }
}
