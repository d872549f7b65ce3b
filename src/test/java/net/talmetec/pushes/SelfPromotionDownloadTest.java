/*
 * Drives a tapped self-promotion banner end to end. The served config gives the banner all the
 * weight and an .apk link. The test waits for the banner image to load and taps it. It then takes
 * the DownloadService start intent from the application's queue of started services. Finally it
 * runs that service itself and finds the queued DownloadManager request through the id the service
 * logs.
 */
package net.talmetec.pushes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import com.taltavik.games.MenuIcons;
import com.taltavik.host.ExampleServer;
import com.taltavik.host.GameHost;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * A self-promotion banner whose link is an .apk starts DownloadService with the app's name and link when tapped, and
 * the service hands the download to the system's DownloadManager.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfPromotionDownloadTest {
    /**
     * The .apk ending of this link is what the banner tap must turn into a download rather than
     * anything else.
     */
    private static final String APK = "http://apps.example/promo/game.apk";

    @Test
    public void tappingAnApkBannerStartsTheDownload() throws Exception {
        Served.newProcess();
        ExampleServer.install();
        // spread and full: no network; banner: self only, linking an .apk.
        ExampleServer.answer(Served.CONFIG_URL, Served.reply("0", "0", "0【2】0【2】0【2】0", "0【2】0【2】0【2】0", "1【2】0【2】0【2】0", APK));
        // The reply names this URL as the banner picture; a 64x10 PNG is enough for it to decode
        // into a drawable.
        ExampleServer.answer("http://apps.example/promo/banner.png", Served.png(64, 10));
        GameHost.Game game = GameHost.Game.start();
        // banners() stays empty until the image has loaded and been given a click listener, so
        // this also waits for the download of the picture.
        MenuIcons.waitUntil(game, "the self-promotion banner", () -> !banners(game).isEmpty());
        // Exactly one request means the picture was fetched once, not again on later frames.
        assertEquals(1, ExampleServer.requests("http://apps.example/promo/banner.png").size());

        banners(game).get(0).performClick();
        Intent start = null;
        // getNextStartedService removes each intent it returns and gives null once the queue is
        // empty; the loop keeps the last DownloadService intent and skips any other service
        // started.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(DownloadService.class.getName())) {
                start = started;
            }
        }
        assertNotNull("DownloadService was started", start);
        assertEquals("Promo", start.getStringExtra("downloadName"));
        assertEquals(APK, start.getStringExtra("downloadURL"));
        assertEquals("开始下载：Promo", ShadowToast.getTextOfLatestToast());

        // The started intent is only recorded, so the service is built and run here with it:
        // startCommand with flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(downloads);
        assertEquals(1, shadow.getRequestCount());
        String queued = ShadowLog.getLogsForTag("DownloadService").get(0).msg;
        // The id sits between "download " and the first colon of the service's first log line; a
        // message such as "download 7: ..." yields 7.
        DownloadManager.Request request = shadow.getRequest(Long.parseLong(queued.substring("download ".length(), queued.indexOf(':'))));
        assertEquals(APK, shadowOf(request).getUri().toString());
        assertEquals("Promo", shadowOf(request).getTitle().toString());
        game.stop();
    }

    /** The self-promotion banner: a tappable image over the game. */
    private static List<ImageView> banners(GameHost.Game game) {
        List<ImageView> banners = Served.views(game.activity, ImageView.class);
        // Only a view with both a click listener and a drawable counts, so decorations and empty
        // image views are dropped.
        banners.removeIf(view -> !view.hasOnClickListeners() || view.getDrawable() == null);
        return banners;
    }
}
