/*
 * Server stand-in (test classpath only): a Play Store billing service that answers a purchase as paid, for the tests
 * that need a paid answer (the stand-in in stubs/main answers every purchase as cancelled). install() puts it in
 * InAppBillingStandIn.store, so the app binds to it when GameActivity starts. Its buy intent is recorded by Robolectric
 * instead of opening a store screen; the test then hands the activity the screen's answer, paidAnswer().
 */
package com.taltavik.host;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InAppBillingStandIn;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

public final class BillingServer implements IInAppBillingService {
    private volatile String packageName;
    private volatile String sku;
    private volatile String developerPayload;

    /** Makes the app's next binding reach a store that answers paid. */
    public static BillingServer install() {
        BillingServer server = new BillingServer();
        InAppBillingStandIn.store = server;
        return server;
    }

    /** Puts the stand-in that answers cancelled back. */
    public static void uninstall() {
        InAppBillingStandIn.store = new InAppBillingStandIn();
    }

    /** The sku of the last purchase asked for, or null. */
    public String sku() {
        return sku;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // This always returns 0 (OK) for any version, package and type, whereas the Play billing
        // service answers per type and version.
        return 0;
    }

    /** getBuyIntent: OK, with the intent of the store's purchase screen. */
    @Override
    public Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        this.packageName = packageName;
        this.developerPayload = developerPayload;
        this.sku = sku;
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku), PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    /** What the store's purchase screen returns once the player has paid for the last sku asked for. */
    public Intent paidAnswer() throws Exception {
        // The answer has no INAPP_DATA_SIGNATURE, which the Play Store's answer carries alongside
        // the purchase data.
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchaseData());
    }

    private String purchaseData() throws Exception {
        JSONObject json = new JSONObject();
        json.put("orderId", "GPA.0000-0000-0000-00001");
        json.put("packageName", packageName);
        json.put("productId", sku);
        json.put("purchaseTime", 1700000000000L);
        json.put("purchaseState", 0);
        json.put("developerPayload", developerPayload);
        json.put("purchaseToken", "token-" + sku);
        return json.toString();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
