/*
 * Runs an in-app purchase on a background thread and turns its result into ad removal. The host's
 * createPrompt returns a Purchase, and BillingClient supplies a response code. A purchase with the
 * requested product id, or response 103, calls removeAds, and 103 and 105 also show a message and
 * set purchaseFailed. removeAds records the removal in stored settings, a host flag and a gameplay
 * flag, and hasAdsRemoved reads the stored setting back.
 */
package com.taltavik.gamemanager;

import com.taltavik.billing.BillingClient;
import com.taltavik.billing.Purchase;

public final class IapManager {
    /**
     * The latest startPurchase result, written on its background thread: the host's Purchase, the
     * response code, and whether it ended in 103 or 105.
     */
    public static Purchase lastPurchase;
    public static int lastResponse = 0;
    public static boolean purchaseFailed = false;

    public static void startPurchase(final String productId, final String payload) {
        Logger.log("IAP request made : " + productId);
        try {
            // The prompt runs on its own thread so startPurchase returns at once; callers learn
            // the outcome only through the static fields or the ad flags.
            new Thread(new Runnable() {
                public final void run() {
                    lastPurchase = GameManager.instance.host.createPrompt(productId, payload);
                    lastResponse = BillingClient.getResponseCode();
                    Logger.log("IAPManager 28 : " + getResponseMessage());

                    // A returned purchase counts only when its productId equals the one requested.
                    // Codes other than 103 and 105, such as 102, change nothing but lastResponse.
                    if (lastPurchase != null && lastPurchase.productId.equals(productId))
                        removeAds();//if purchased
                    else if (lastResponse == 103) {
                        PlatformService.showMessage("Jungle Adventures", "You have already purchased this product.");
                        purchaseFailed = true;
                        // With 103 the product counts as owned, so ads are removed even though
                        // purchaseFailed is set.
                        removeAds();
                    } else if (lastResponse == 105) {
                        purchaseFailed = true;
                        PlatformService.showMessage("Jungle Adventures", "Failed to complete your request.");
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public static void removeAds() {
        Logger.log("Removing ads...");
        SettingsStore.putSetting("ADS_REMOVED", "TRUE");
        // Stores the removal in three places: the ADS_REMOVED setting that hasAdsRemoved reads, a
        // host flag, and the gameplay flag for the running session.
        GameManager.instance.host.setFlag("IAP_REMOVE_ADS");
        com.taltavik.gameplay.GameManager.adsRemoved = true;
    }

    public static boolean hasAdsRemoved() {
        String temp = SettingsStore.getSetting("ADS_REMOVED");
        // A missing setting counts as not removed; only the exact text TRUE returns true.
        if (temp == null)
            temp = "";
        return temp.equals("TRUE");
    }

    public static String getResponseMessage() {
        String response;

        // Reads the code from BillingClient on each call, so it can differ from lastResponse if
        // another request has run since.
        switch (BillingClient.getResponseCode()) {
            case 101:
                response = "RESPONSE_OK";
                break;
            case 102:
                response = "RESPONSE_USER_CANCELLED";
                break;
            case 103:
                response = "RESPONSE_NOT_CONSUMED";
                break;
            case 104:
                response = "RESPONSE_NOT_OWNED";
                break;
            case 105:
                response = "RESPONSE_FAILED";
                break;
            default:
                response = "Unknown response : " + (BillingClient.getResponseCode());
                break;
        }
        return response;
    }
}
