/*
 * Server stand-in (test classpath only): a Play Store billing service that answers a purchase as paid, for the tests
 * that need a paid answer (the stand-in in stubs/main answers every purchase as cancelled). install() puts it in
 * InAppBillingStandIn.store, so the app binds to it when GameActivity starts. Its buy intent is recorded by Robolectric
 * instead of opening a store screen; the test then hands the activity the screen's answer, paidAnswer(), whose purchase
 * data is signed with the private half of the key that GameActivity checks purchases against. forgedAnswer() is the
 * same purchase with a signature of other data, which the app must refuse.
 */
package com.taltavik.host;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;
import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InAppBillingStandIn;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

public final class BillingServer implements IInAppBillingService {
    private static final String PRIVATE_KEY = "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQCp2+/WFC6r1pxhERU51tux9bJMMlMe+UN1n1kUTkv4aeoR6YM+UPvzzMh1eSObuI6qcRzUERP9dDCPuuqYBiBF3FbuSMmXveM32N/zaWGtwzT8Vh74DJO7BOGeyLF3l+PpzBeCEpypb3oF8NfPKAHjlTXbv9BIsilW77OtC8WdWD50qONH76I6jM6lX3jpokz0PUUjYblqOQ7fJXSa7YMt7hhkEQ0Sa2M44izE6JVvh2Z127s5cw81m0BXUiDAmxjCfPmlMh35bK9k6E2u7dr6AEMCJ9nFCX2p94c/SCqNV6mDetW76pCe8yqq5lNDfWmn7BBj9Nh5hK9Byc16qLRPAgMBAAECggEARHsNaKveXR07Es9GVXlQPaEm7x1i8ZvhHKzPxyYB7vcUjYAtj5Qq4BHxx5q9RmzT59eOndj8zDRp16iuJ/hgTooU6iCiVfESiFOBhqs33ExVMl6uQacgcEf5hoC3O9Ya5wmHeMN0McNl2LtO5o/koxJnEl9047ogfJJLSDr0wwhGi+ihW4epoA+232zml3En+6yUu0FICjtQMvMemaI7eJPcpA36c5DEuCJQELL1mNQgq3T+J+naj7awLn8ULU8e7GAOPy7qB6Oy9lNYJRFn+V+vaDSIUlS/ULye/boqvRhYIDLS+GOvmZY5cGRbCiNtJuebRpoVQCqNlRXbbie8gQKBgQDTye1KbiNa8f+s4/QUW9eYfs/AM5q1BbNRMKYAwPPyWzaMFMD2RVyrt64MynqOVLoiJa5Z+POlSyTwIajw2zhA2nIow90E7AJE1/B+FgpvWyMV8Yqrb5GfEzeRso6Y9YLIYfYWjBHMztikB8LCm1hBAuCGXJeTyYUagVpwufWzoQKBgQDNUUYFDgfVp5sTJyyqrcSCdLmI0FO+2bm/K9IVdHdHMvQcezx+Q3GoNPYdMom3O0MllYOnUDGRjDJMXIBLHjpcZbKfIBru8GjmH2I1ttTWlBLnMIyWp9BBSPLZD5xSuCSqU0WBeevy8l2BSHPuJl4Y+/dsW/5Ml1oJ/aemWXZh7wKBgHvmMc/NRxm5YV3/rZcLc8FezqMejW9BenoQ/8yJFS2/dtXUfl6UjXZX6pbJDZGet5WqfaldHwygPWfOCUt+tBYctZRroS1z9I/Z1HOu6UPkCU6ZFArfJk3trCCsWQfa+TvJM3JVV0R97fdoIuQ+hQ7jY/62xGZNCnVLH2G7KKaBAoGBALIkpWs3XEbd8OhyYggJU2qZmm2BzFfYk5iyjcp9zgxhwnp/1uH65L+8jBqTQfhQnBcdHijqpMeTbATjcZE7vglzV8NHWPcecvXQHydZ5lv0CF69ug3xtvkeMU9ygwEmsvFx5OnNfpLCBa1pzuTAN37YCDrlqsSLwdzPUEo+bz/TAoGAQqQcKexe/GwB5MPC7PThg6tnOxr/G2ccIVaVv+k2SR1A5y07efAPAsFfWALcL+6084ZagZMxvq21IbK+wtjjML/xbBhfpCX3gD2f7euQ2Y6NlMbTnphf78Vt1BC0wdOPxvTFi8kqwmt/Q9/+m5WvEJTcbASyXgDtIcJvJEX+Tu8=";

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
        String data = purchaseData();
        return answer(data, sign(data));
    }

    /** The same purchase, signed over other data: its signature does not match. */
    public Intent forgedAnswer() throws Exception {
        return answer(purchaseData(), sign(purchaseData().replace(sku, sku + "-other")));
    }

    /** The result code that goes with the answers. */
    public static int resultCode() {
        return Activity.RESULT_OK;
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

    private static Intent answer(String data, String signature) {
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", signature);
    }

    private static String sign(String data) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(PRIVATE_KEY, Base64.DEFAULT)));
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(key);
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
