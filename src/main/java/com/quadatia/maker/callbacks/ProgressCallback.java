/*
 * Callback that passes a name, a URL, a circular progress indicator and its LinearLayout in one
 * onProgressUpdate call.
 */
package com.quadatia.maker.callbacks;

import android.widget.LinearLayout;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

public interface ProgressCallback {
    void onProgressUpdate(String name,String url, CircularProgressIndicator button, LinearLayout linearLayout);
}
