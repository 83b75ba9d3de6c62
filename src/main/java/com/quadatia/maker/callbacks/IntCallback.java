/*
 * Callback interface that delivers one int result through onResult.
 */
package com.quadatia.maker.callbacks;

public interface IntCallback {
    void onResult(int count);
}
