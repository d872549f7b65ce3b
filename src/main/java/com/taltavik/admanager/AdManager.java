package com.taltavik.admanager;

import com.taltavik.GameMain;
import com.taltavik.gamemanager.Logger;
import com.taltavik.gamemanager.PlatformService;
import com.taltavik.utilities.Dictionary;
import com.taltavik.utilities.Utility;

public final class AdManager {
    public static AdListener listener;
    public static boolean initialized = false;
    public static Dictionary cache;
    public static Dictionary spotConfigs;
    public static Dictionary adClasses;
    public static AdConfig[] videoAdOrder = null;

    /**
     * Makes empty tables and asks the ad server for the spot configs on a new thread. The ad
     * provider classes are put in adClasses afterwards, by name; listener is set by the game.
     */
    public static void init() {
        cache = new Dictionary();
        spotConfigs = new Dictionary();
        adClasses = new Dictionary();
        videoAdOrder = null;
        initialized = false;
        new AdInitThread().start();
    }

    /**
     * Starts loading an ad for the spot. Until AdDownloadThread caches the ad or drops the spot,
     * the spot's cache entry is the spot name, a String (see isDownloading).
     */
    public static void downloadAd(String spot) {
        AdManager.cache.put(spot, spot);
        new AdDownloadThread(spot).start();
    }

    /**
     * Spots whose cache entry is a String rather than an ad.
     */
    public static boolean isDownloading(String spot) {
        return AdManager.cache.get(spot) != null && AdManager.cache.get(spot) instanceof String;
    }

    public static boolean isAdCached(String spot) {
        return AdManager.cache.get(spot) != null && AdManager.cache.get(spot) instanceof AdProvider;
    }

    public static void notifyReturnFromAd() {
        if (AdManager.listener != null) {
            Logger.log("onReturnFromAdEvent");
            AdManager.listener.onReturnFromAd();
        } else {
            Logger.log("Admanager listener not set!!! AdManager events will not be received");
        }
    }

    public static void notifyAdShown() {
        if (AdManager.listener != null) {
            Logger.log("onAdShownEvent");
            AdManager.listener.onAdShown();
        } else {
            Logger.log("Admanager listener not set!!! AdManager events will not be received");
        }
    }

    /**
     * A shown ad is removed from the cache first, so it is shown only once. A missing ad or a
     * thrown error still notifies the listener, so callers are never left waiting. The watchdog
     * checks isShown three seconds after the show.
     */
    public static void showAd(String spot) {
        try {
            AdProvider ad = (AdProvider) cache.get(spot);
            if (ad == null) {
                AdManager.notifyReturnFromAd();
            } else {
                Logger.log("Show " + ad.getClass().getName() + " Ad: spot = " + spot);
                AdManager.cache.remove(spot);
                ad.show();
                new AdShowWatchdog(ad, spot).start();
            }
        } catch (Throwable ex) {
            AdManager.notifyReturnFromAd();
            Logger.log("AdManager->showAd:" + spot, ex);
            PlatformService.reportError("AdManager->showAd:" + spot, ex);
        }
    }

    /**
     * loadStatus.ad is set before load runs, so a timed-out load can still be cancelled by the
     * caller.
     */
    static AdProvider loadAdFromClass(String spot, AdConfig cfg, AdLoadStatus loadStatus) {
        Object cls = adClasses.get(cfg.name);
        if (cls == null) {
            Logger.log("Ad implementation class not found for: " + cfg.name);
            return null;
        }
        AdProvider ad;
        try {
            ad = (AdProvider) ((Class) cls).newInstance();
            loadStatus.ad = ad;
            Logger.log("Caching " + cfg.name + " ad with spot = " + spot);
            if (ad.load(spot)) {
                Logger.log("Ad loaded : " + cfg.name + " : " + spot);
            } else {
                Logger.log("Ad caching failed for:" + cfg.name);
                ad = null;
            }
        } catch (Throwable ex) {
            Logger.log("Ad caching failed with exception for:" + cfg.name);
            Logger.log("adManager->downloadbyName", ex);
            PlatformService.reportError("adManager->downloadbyName", ex);
            ad = null;
        }
        return ad;
    }

    // Tries each configured provider in turn, waiting up to its timeout in seconds for it to load.
    static AdProvider loadFromConfigs(String spot, AdConfig[] spotCfgs) {
        int i = 0;
        while (i < spotCfgs.length) {
            AdProvider ad = null;
            AdConfig cfg = spotCfgs[i];
            AdLoadStatus loadStatus = new AdLoadStatus();
            new AdLoadThread(loadStatus, spot, cfg).start();
            int t = 0;
            while (t < (cfg.timeout)) {
                PlatformService.sleepThread(1000);
                if (loadStatus.finished || GameMain.appExited) {
                    break;
                }
                t++;
            }
            if (!loadStatus.finished) {
                Logger.log("Time out:" + cfg.name + ":" + spot);
                if (loadStatus.ad != null) {
                    loadStatus.ad.cancel();
                }
            } else {
                ad = loadStatus.ad;
            }
            if (ad != null) {
                return ad;
            }
            if (GameMain.appExited) {
                Logger.log("App exited. Cancelling ad download for:" + spot);
                return null;
            }
            i++;
        }
        return null;
    }
}
