/*
 * Each test starts a new launch, gives the server a config reply built by Served.reply and checks
 * the result through logged events, dialogs, toasts, started intents and the views under the game
 * activity. The reply's fields are joined by "<br>" and each weight list by "【2】", so a weight of
 * 1 in one slot picks that network. The ad views arrive frames after the config, so they are
 * waited on by polling and not checked right after the start.
 */
package net.talmetec.pushes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import com.taltavik.games.MenuIcons;
import com.taltavik.host.ExampleServer;
import com.taltavik.host.GameHost;
import net.talmetec.pushes.adsproxy.SpreadActivityGDT;
import net.talmetec.pushes.adsproxy.SpreadActivityWanzhuan;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A served config is parsed and acted on: the QQ group tip, the splash of the network the spread weights pick, the
 * banner network of the banner weights at the served position, and the interstitial timer, which here shows the
 * self-promotion full-screen image; with the ads switch off no ad shows, an empty keys field falls back to the built-in
 * keys, and a self-promotion image that is no image is a failed load.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigServedTest {
    @Test
    public void aServedConfigIsParsedAndActedOn() throws Exception {
        Served.newProcess();
        ExampleServer.install();
        // spread: GDT only; full: self only; banner: Baidu only; interstitial every second.
        ExampleServer.answer(Served.CONFIG_URL, Served.reply("1", "1", "0【2】0【2】0【2】1", "1【2】0【2】0【2】0", "0【2】1【2】0【2】0", "http://apps.example/promo/page.html"));
        // A real 40x30 PNG, so the full-screen image decodes and its close button can appear.
        ExampleServer.answer("http://apps.example/promo/full.png", Served.png(40, 30));
        GameHost.Game game = GameHost.Game.start();
        MenuIcons.waitUntil(game, "config received", () -> Served.logged("user_event_getServerDataOK"));

        // The tip is the latest dialog once the config has been received.
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the QQ group tip is shown", tip);
        assertEquals("友情提示：", shadowOf(tip).getTitle().toString());
        assertEquals("Join our QQ group", shadowOf(tip).getMessage().toString());
        // The tip is closed before the ad checks, so it stays out of the way of the views looked
        // up later.
        tip.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // The spread weights give all their weight to one network, so its splash page is opened
        // and gets the app and ad keys from the served config.
        Intent splash = Served.started(game.activity, SpreadActivityGDT.class);
        assertNotNull("the GDT splash page was opened with the served keys", splash);
        assertEquals("gdtApp", splash.getStringExtra("appKey"));
        assertEquals("gdtSpread", splash.getStringExtra("adKey"));

        assertTrue("the Baidu banner is asked for", Served.logged("ad_event_baidu_banner_request"));
        // Exactly one banner view is in the activity's tree.
        assertEquals(1, Served.views(game.activity, com.baidu.mobads.AdView.class).size());
        // Position 5, bottom centre: the banner takes its own size there instead of covering the game.
        FrameLayout.LayoutParams banner = (FrameLayout.LayoutParams) Served.views(game.activity, com.baidu.mobads.AdView.class).get(0).getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, banner.gravity);
        assertEquals(FrameLayout.LayoutParams.WRAP_CONTENT, banner.width);
        assertEquals(FrameLayout.LayoutParams.WRAP_CONTENT, banner.height);
        MenuIcons.waitUntil(game, "the Baidu banner answers no fill", () -> Served.logged("ad_event_baidu_banner_fail"));

        // The full-screen image is recognised by its close button labelled "X". The timer fires
        // after the config, so the test polls for it.
        MenuIcons.waitUntil(game, "the interstitial timer shows the self-promotion image",
                () -> Served.views(game.activity, Button.class).stream().anyMatch(b -> "X".contentEquals(b.getText())));
        assertTrue(Served.logged("ad_event_self_full_request"));
        // The image is fetched once.
        assertEquals(1, ExampleServer.requests("http://apps.example/promo/full.png").size());

        Button close = Served.views(game.activity, Button.class).stream().filter(b -> "X".contentEquals(b.getText())).findFirst().get();
        close.performClick();
        // Clicking the close button takes it out of the tree along with the image.
        assertFalse(Served.views(game.activity, Button.class).stream().anyMatch(b -> "X".contentEquals(b.getText())));
        game.stop();
    }

    @Test
    public void withTheAdsSwitchOffAnActivityStartShowsNoAd() throws Exception {
        Served.newProcess();
        ExampleServer.install();
        // The reply's first character is forced to "0", which here turns the ads switch off, and
        // the first argument is "0" as well. The weights match the first test.
        ExampleServer.answer(Served.CONFIG_URL, "0" + Served.reply("0", "1", "0【2】0【2】0【2】1", "1【2】0【2】0【2】0", "0【2】1【2】0【2】0", "http://apps.example/promo/page.html").substring(1));
        GameHost.Game game = GameHost.Game.start();
        MenuIcons.waitUntil(game, "config received", () -> Served.logged("user_event_getServerDataOK"));
        // Starting a second activity gives the game the chance to show an ad on an activity start.
        // Ten frames later no full-screen request may be logged.
        Robolectric.buildActivity(Activity.class).setup();
        game.waitFrames(10);
        assertFalse(Served.logged("ad_event_self_full_request"));
        game.stop();
    }

    @Test
    public void anEmptyKeysFieldFallsBackToTheBuiltInKeys() throws Exception {
        Served.newProcess();
        ExampleServer.install();
        String reply = Served.reply("0", "1", "0【2】0【2】0【2】1", "1【2】0【2】0【2】0", "0【2】1【2】0【2】0", "http://apps.example/promo/page.html");
        // Cutting the reply just after its last "<br>" leaves the last field, the keys, empty; for
        // example "a<br>b<br>k" becomes "a<br>b<br>".
        ExampleServer.answer(Served.CONFIG_URL, reply.substring(0, reply.lastIndexOf("<br>") + 4));
        GameHost.Game game = GameHost.Game.start();
        // The empty keys field is noticed when "user_action" is logged.
        MenuIcons.waitUntil(game, "the keys field found empty", () -> Served.logged("user_action"));
        // The empty field also raises this toast.
        assertEquals("广告数据错误！", ShadowToast.getTextOfLatestToast());
        Intent splash = Served.started(game.activity, SpreadActivityWanzhuan.class);
        assertNotNull("the Wanzhuan splash page was opened with the built-in key", splash);
        // The splash page falls back to the built-in key, as it does when the config request
        // fails.
        assertEquals("YOUR_WANZHUAN_APP_KEY", splash.getStringExtra("adKey"));
        game.stop();
    }

    @Test
    public void aSelfPromotionImageThatIsNoImageIsAFailedLoad() throws Exception {
        Served.newProcess();
        ExampleServer.install();
        // Spread and banner weights are all zero here, so only the self-promotion full-screen
        // image is set up to load.
        ExampleServer.answer(Served.CONFIG_URL, Served.reply("0", "1", "0【2】0【2】0【2】0", "1【2】0【2】0【2】0", "0【2】0【2】0【2】0", "http://apps.example/promo/page.html"));
        // The image URL answers with HTML instead of image bytes.
        ExampleServer.answer("http://apps.example/promo/full.png", "<html>moved</html>");
        // As on a device, bytes that are no image decode to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        GameHost.Game game = GameHost.Game.start();
        // The failed decode is logged as a failed full-screen load.
        MenuIcons.waitUntil(game, "the image load fails", () -> Served.logged("ad_event_self_full_fail"));
        // No close button appears, so no full-screen image was shown.
        assertFalse(Served.views(game.activity, Button.class).stream().anyMatch(b -> "X".contentEquals(b.getText())));
        game.stop();
    }
}
