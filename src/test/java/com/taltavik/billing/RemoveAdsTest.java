package com.taltavik.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.taltavik.admanager.AdManager;
import com.taltavik.admanager.StandInAdProvider;
import com.taltavik.gamemanager.IapManager;
import com.taltavik.games.MenuIcons;
import com.taltavik.host.BillingServer;
import com.taltavik.host.ExampleServer;
import com.taltavik.host.GameHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The menu's remove-ads button buys "remove_ads". The store's unpaid answer keeps the ads and the button; a paid answer
 * removes them, and they stay removed after the game is started again.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {
    /**
     * The store answers, purchases and the ads flag live in static fields that outlast one test,
     * so each test starts from no answer, no purchase and ads shown.
     */
    @Before
    public void setUp() {
        // No billing server is installed here, so the first test gets the store's unpaid answer.
        ExampleServer.install();
        IapManager.lastResponse = 0;
        IapManager.lastPurchase = null;
        com.taltavik.gameplay.GameManager.adsRemoved = false;
    }

    @After
    public void tearDown() {
        BillingServer.uninstall();
    }

    @Test
    public void anUnpaidAnswerKeepsTheAdsAndTheButton() throws Exception {
        GameHost.Game game = MenuIcons.startAtMenu();
        // Without a billing server the tap ends in response 102. The test expects ads, flag and
        // button to be unchanged after it.
        MenuIcons.tapRemoveAds(game);
        MenuIcons.waitUntil(game, "the store's answer", () -> IapManager.lastResponse != 0);
        assertEquals(102, IapManager.lastResponse);
        // Give the game a few frames to act on the answer before checking that nothing was
        // removed.
        game.waitFrames(5);
        assertFalse("the button is still drawn and tappable", com.taltavik.gameplay.GameManager.adsRemoved);
        assertFalse(game.activity.hasFlag("IAP_REMOVE_ADS"));
        assertTrue("the ad network is still asked", AdManager.adClasses.containsKey(StandInAdProvider.NAME));
        game.stop();
    }

    @Test
    public void aPaidAnswerRemovesTheAdsAlsoAfterARestart() throws Exception {
        // Installed before the game starts, so the purchase goes to this store and it can answer
        // as paid.
        BillingServer store = BillingServer.install();
        GameHost.Game game = MenuIcons.startAtMenu();
        MenuIcons.tapRemoveAds(game);
        MenuIcons.waitUntil(game, "the store's purchase screen", () -> shadowOf(game.activity).getLastIntentSenderRequest() != null);
        assertEquals("remove_ads", store.sku());
        // The paid answer comes back as the result of the purchase screen that the tap opened.
        shadowOf(game.activity).callOnActivityResult(100, Activity.RESULT_OK, store.paidAnswer());
        MenuIcons.waitUntil(game, "ads removed", () -> com.taltavik.gameplay.GameManager.adsRemoved);
        assertEquals(101, IapManager.lastResponse);
        assertNotNull(IapManager.lastPurchase);
        assertEquals("remove_ads", IapManager.lastPurchase.productId);
        assertTrue(game.activity.hasFlag("IAP_REMOVE_ADS"));
        // Once ads are removed, no ad provider class is left registered.
        assertTrue("no ad network is asked any more", AdManager.adClasses.isEmpty());
        game.stop();

        // Drop the store and clear the in-memory flags, so only what the paid purchase saved can
        // remove the ads on the restart.
        BillingServer.uninstall();
        com.taltavik.gameplay.GameManager.adsRemoved = false;
        IapManager.lastResponse = 0;
        GameHost.Game again = MenuIcons.startAtMenu();
        assertTrue("still removed after the restart", com.taltavik.gameplay.GameManager.adsRemoved);
        assertTrue(again.activity.hasFlag("IAP_REMOVE_ADS"));
        assertTrue(AdManager.adClasses.isEmpty());
        // With ads removed the button is gone, so this tap must not start a purchase and
        // lastResponse stays 0.
        MenuIcons.tapRemoveAds(again);
        again.waitFrames(30);
        assertEquals("the button is gone: no purchase starts", 0, IapManager.lastResponse);
        again.stop();
    }
}
