/*
 * Runs one background load for an ad spot. It polls once a second until AdInitThread sets
 * AdManager.initialized, picks the provider order, and hands it to AdManager.loadFromConfigs. The
 * result replaces the spot's cache entry, or the entry is dropped on failure, which ends
 * isDownloading for that spot.
 */
package com.taltavik.admanager;

import com.taltavik.gamemanager.Logger;
import com.taltavik.gamemanager.PlatformService;
import com.taltavik.utilities.Utility;

// Waits for the ad manager to initialize, then loads and caches an ad for the spot.
public final class AdDownloadThread extends Thread {
    private final String spot;

    public AdDownloadThread(String spot) {
        this.spot = spot;
    }

    @Override
    public final void run() {
        try {
            AdProvider ad;
            if (!AdManager.initialized) {
                Logger.log("Admanager:" + spot + ": (waiting for init to finish)");
            }
            while (!AdManager.initialized) {
                PlatformService.sleepThread(1000);
            }
            Logger.log("Admanager:" + spot + ": (starting download)");
            // Spots named "video..." share videoAdOrder, which stays null when the server sent no
            // videoAds; loadFromConfigs then throws on it, and the catch below clears the spot.
            if (spot.startsWith("video")) {
                ad = AdManager.loadFromConfigs(spot, AdManager.videoAdOrder);
            } else {
                ad = AdManager.loadFromConfigs(spot, (AdConfig[]) AdManager.spotConfigs.get(spot));
            }
            if (ad != null) {
                AdManager.cache.put(spot, ad);
            } else {
                AdManager.cache.remove(spot);
                Logger.log("Admanager:" + spot + ": (download failed!!!)");
            }
        } catch (Exception ex) {
            if (AdManager.cache.get(spot) != null) {
                AdManager.cache.remove(spot);
            }
            Logger.log("AdManager->downloadAd->thread:" + spot, ex);
            PlatformService.reportError("AdManager->downloadAd->thread:" + spot, ex);
            new StringBuilder("AdManager->downloadAd->thread:").append(spot);
        }
    }
}
