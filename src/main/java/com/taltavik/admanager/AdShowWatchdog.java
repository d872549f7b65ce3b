package com.taltavik.admanager;

import com.taltavik.gamemanager.Logger;
import com.taltavik.gamemanager.PlatformService;

/**
 * Cancels the ad and notifies the listener if the provider reports it was not shown, checked as
 * soon as the ad has had three seconds to come up.
 */
final class AdShowWatchdog extends Thread {
    private final AdProvider provider;
    private final String spot;

    AdShowWatchdog(AdProvider provider, String spot) {
        this.provider = provider;
        this.spot = spot;
    }

    @Override
    public final void run() {
        try {
            PlatformService.sleepThread(3000);
            if (provider != null && !provider.isShown()) {
                Logger.log(spot + ": AD FAILED TO SHOW (Time out) !!!!!");
                provider.cancel();
                AdManager.notifyReturnFromAd();
            }
        } catch (Exception ex) {
            Logger.log("AdManager->ad.isShown:" + spot, ex);
            PlatformService.reportError("AdManager->ad.isShown:" + spot, ex);
            new StringBuilder("AdManager->ad.isShown:").append(spot);
        }
    }
}
