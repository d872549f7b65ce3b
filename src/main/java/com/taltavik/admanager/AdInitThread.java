/*
 * Fetches the ad configuration once from the ad server and fills AdManager's shared tables. Each
 * entry of the "ads" array becomes an ordered AdConfig array stored under its spot name in
 * spotConfigs, and an optional "videoAds" array becomes videoAdOrder. Finishing, whether it
 * succeeded or threw, sets AdManager.initialized, which AdDownloadThread polls before loading any
 * ad.
 */
package com.taltavik.admanager;

import com.taltavik.gamemanager.Logger;
import com.taltavik.gamemanager.PlatformService;
import com.taltavik.utilities.Utility;
import org.json.JSONArray;
import org.json.JSONObject;

/*AdManager internal class*/
public final class AdInitThread extends Thread {
    @Override
    public final void run() {
        try {
            int totalAdTypes;
            JSONArray order;
            int orderLen;
            String response = PlatformService.postToServer("https://www.adserver.example/adManager/adapi2.php", Utility.encodeParams(Utility.getDeviceInfo()));
            JSONObject json = new JSONObject(response);
            JSONArray ads = json.getJSONArray("ads");
            for (int spotCount = 0; spotCount < ads.length(); spotCount++) {
                JSONObject spot = ads.getJSONObject(spotCount);
                String spotName = spot.getString("spot");
                order = spot.getJSONArray("order");
                AdConfig[] spotConfig = new AdConfig[order.length()];

                for (orderLen = 0; orderLen < spotConfig.length; orderLen++) {
                    String adName = order.getJSONObject(orderLen).getString("name");
                    // Timeouts arrive as strings and count whole seconds, matching the one-second
                    // polling in loadFromConfigs; a non-numeric value throws and stops the rest of
                    // the parsing.
                    int timeout = Integer.parseInt(order.getJSONObject(orderLen).getString("timeout"));
                    spotConfig[orderLen] = new AdConfig(adName, timeout);
                }
                AdManager.spotConfigs.put(spotName, spotConfig);
            }
            if (json.has("videoAds")) {
                order = json.getJSONArray("videoAds");
                AdManager.videoAdOrder = new AdConfig[order.length()];
                for (totalAdTypes = 0; totalAdTypes < order.length(); totalAdTypes++) {
                    String adName = order.getJSONObject(totalAdTypes).getString("name");
                    orderLen = Integer.parseInt(order.getJSONObject(totalAdTypes).getString("timeout"));
                    AdManager.videoAdOrder[totalAdTypes] = new AdConfig(adName, orderLen);
                }
            }
            AdManager.initialized = true;
        } catch (Exception ex) {
            // This is set on failure too, so waiting download threads stop polling and go on with
            // whatever configs were stored before the error.
            AdManager.initialized = true;
            Logger.log("AdManager->init->thread", ex);
            PlatformService.reportError("AdManager->init->thread", ex);
        }
    }
}
