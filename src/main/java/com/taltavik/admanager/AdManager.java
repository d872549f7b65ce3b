package com.taltavik.admanager;

import com.taltavik.GameMain;
import com.taltavik.utilities.Debug;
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
     * Spots whose cache entry is a String rather than an ad.
     */
    public static boolean isStringCached(String spot) {
        return AdManager.cache.get(spot) != null && AdManager.cache.get(spot) instanceof String;
    }

    public static boolean isAdCached(String spot) {
        return AdManager.cache.get(spot) != null && AdManager.cache.get(spot) instanceof AdProvider;
    }

    public static void notifyReturnFromAd() {
        if (AdManager.listener != null) {
            Debug.log("onReturnFromAdEvent");
            AdManager.listener.onReturnFromAd();
        } else {
            Debug.log("Admanager listener not set!!! AdManager events will not be received");
        }
    }

    public static void notifyAdShown() {
        if (AdManager.listener != null) {
            Debug.log("onAdShownEvent");
            AdManager.listener.onAdShown();
        } else {
            Debug.log("Admanager listener not set!!! AdManager events will not be received");
        }
    }

    /**
     * A shown ad is removed from the cache first, so it is shown only once. A missing ad or a
     * thrown error still notifies the listener, so callers are never left waiting. The watchdog
     * checks isShown right away, with no delay.
     */
    public static void showAd(String spot) {
        try {
            AdProvider ad = (AdProvider) cache.get(spot);
            if (ad == null) {
                AdManager.notifyReturnFromAd();
            } else {
                Debug.log("Show " + ad.getClass().getName() + " Ad: spot = " + spot);
                AdManager.cache.remove(spot);
                ad.show();
                new AdShowWatchdog(ad, spot).start();
            }
        } catch (Throwable ex) {
            AdManager.notifyReturnFromAd();
            Debug.logException("AdManager->showAd:" + spot, ex);
        }
    }

    /**
     * loadStatus.ad is set before load runs, so a timed-out load can still be cancelled by the
     * caller.
     */
    static AdProvider loadAdFromClass(String spot, AdConfig cfg, AdLoadStatus loadStatus) {
        Object cls = adClasses.get(cfg.name);
        if (cls == null) {
            Debug.log("Ad implementation class not found for: " + cfg.name);
            return null;
        }
        AdProvider ad;
        try {
            ad = (AdProvider) ((Class) cls).newInstance();
            loadStatus.ad = ad;
            Debug.log("Caching " + cfg.name + " ad with spot = " + spot);
            if (ad.load(spot)) {
                Debug.log("Ad loaded : " + cfg.name + " : " + spot);
            } else {
                Debug.log("Ad caching failed for:" + cfg.name);
                ad = null;
            }
        } catch (Throwable ex) {
            Debug.log("Ad caching failed with exception for:" + cfg.name);
            Debug.logException("adManager->downloadbyName", ex);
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
                Utility.sleep(1000);
                if (loadStatus.finished || GameMain.appExited) {
                    break;
                }
                t++;
            }
            if (!loadStatus.finished) {
                Debug.log("Time out:" + cfg.name + ":" + spot);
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
                Debug.log("App exited. Cancelling ad download for:" + spot);
                return null;
            }
            i++;
        }
        return null;
    }
}
