/*
 * Receives ad events: an ad appeared, or control returned from it.
 */
package com.taltavik.admanager;

public interface AdListener {
    void onAdShown();
    void onReturnFromAd();
}
