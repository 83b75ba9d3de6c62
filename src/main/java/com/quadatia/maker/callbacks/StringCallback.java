/*
 * Callback interface that delivers one String result, named url, through onResult.
 */
package com.quadatia.maker.callbacks;

public interface StringCallback {
    void onResult(String url);
}
