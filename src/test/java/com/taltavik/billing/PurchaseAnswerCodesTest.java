package com.taltavik.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InAppBillingStandIn;
import com.taltavik.host.BillingServer;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The store's answer to a purchase, as BillingManager and BillingHelper take it, becomes the game's code 101-105
 * (BillingClient.getResponseCode), and only a paid answer gives a Purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseAnswerCodesTest {
    private Activity activity;

    @Before
    public void setUp() {
        // A fully set-up Robolectric activity, so its shadow records the store screen's launch;
        // BillingManager is pointed at it through its static field.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingManager.activity = activity;
    }

    @After
    public void tearDown() {
        BillingServer.uninstall();
    }

    @Test
    public void theStandInStoreCancelsEveryPurchase() throws Exception {
        assertNull(purchase(new InAppBillingStandIn(), null, 0));
        assertEquals(102, BillingClient.getResponseCode());
    }

    @Test
    public void aPaidAnswerIsThePurchase() throws Exception {
        BillingServer store = new BillingServer();
        Purchase purchase = purchase(store, store::paidAnswer, Activity.RESULT_OK);
        assertEquals(101, BillingClient.getResponseCode());
        assertNotNull(purchase);
        assertEquals("remove_ads", purchase.productId);
        assertEquals(activity.getPackageName(), purchase.packageName);
        assertEquals("payload", purchase.developerPayload);
    }

    @Test
    public void closingTheStoreScreenIsACancel() throws Exception {
        assertNull(purchase(new BillingServer(), () -> new Intent().putExtra("RESPONSE_CODE", 1), Activity.RESULT_CANCELED));
        assertEquals(-1005, BillingManager.lastResponseCode);
        assertEquals(102, BillingClient.getResponseCode());
    }

    @Test
    public void alreadyOwnedNotOwnedAndErrorsHaveTheirCodes() throws Exception {
        // Expected mapping: store code 7 gives 103, 8 gives 104, and both 6 and 3 give 105; none
        // of them yields a Purchase.
        assertNull(purchase(new Answering(7), null, 0));
        assertEquals(103, BillingClient.getResponseCode());
        assertNull(purchase(new Answering(8), null, 0));
        assertEquals(104, BillingClient.getResponseCode());
        assertNull(purchase(new Answering(6), null, 0));
        assertEquals(105, BillingClient.getResponseCode());
        assertNull(purchase(new Answering(3), null, 0));
        assertEquals(105, BillingClient.getResponseCode());
    }

    interface ScreenAnswer {
        Intent get() throws Exception;
    }

    /**
     * Sets billing up against the store as GameActivity does, buys "remove_ads" on a worker thread as IapManager does,
     * and, when the store opens its purchase screen, hands its answer to the activity result path.
     */
    private Purchase purchase(IInAppBillingService store, ScreenAnswer screenAnswer, int screenResult) throws Exception {
        // The store is swapped in, isSetUp is cleared and a new helper is built on each call.
        // Idling the main looper runs the setup's callbacks before isSetUp is checked.
        InAppBillingStandIn.store = store;
        BillingManager.isSetUp = false;
        BillingManager.helper = new BillingHelper(activity);
        BillingManager.helper.startSetup(new BillingSetupListener());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, BillingManager.isSetUp);

        Purchase[] result = new Purchase[1];
        // purchaseProduct runs off the test thread, so the test can wait for the store screen and
        // answer it while the call is still in progress.
        Thread buyer = new Thread(() -> result[0] = BillingManager.purchaseProduct("remove_ads", "payload"));
        buyer.start();
        if (screenAnswer != null) {
            long end = System.currentTimeMillis() + 10000;
            // Polls for up to 10 s for the store screen's request; it must carry request code 100,
            // the same code then passed to onActivityResult.
            while (shadowOf(activity).getLastIntentSenderRequest() == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertNotNull("the store screen was not opened", shadowOf(activity).getLastIntentSenderRequest());
            assertEquals(100, shadowOf(activity).getLastIntentSenderRequest().requestCode);
            BillingManager.getInstance().onActivityResult(100, screenResult, screenAnswer.get());
        }
        // Waits up to 10 s and fails if the buyer is still running; the short idle then runs
        // whatever the purchase posted to the main looper.
        buyer.join(10000);
        assertEquals(false, buyer.isAlive());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        return result[0];
    }

    /** A store whose buy intent request answers with the given response code. */
    private static final class Answering implements IInAppBillingService {
        private final int code;

        Answering(int code) {
            this.code = code;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // Returning 0 here lets setup reach isSetUp true, so the purchase goes on to the buy
            // request below.
            return 0;
        }

        @Override
        public Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", code);
            return answer;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
