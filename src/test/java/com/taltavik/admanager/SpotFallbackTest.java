/*
 * Drives AdManager directly, without the game, using provider classes registered by name that
 * fill, never come up, or come up late. Each test puts a spot's provider order into spotConfigs.
 * It then calls downloadAd, which keeps running after the call returns and is polled until
 * isDownloading turns false, and then showAd. Results are read from counters: the static shown and
 * cancelled counts that the providers bump, and the listener's count of returns to the game.
 */
package com.taltavik.admanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taltavik.utilities.Dictionary;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Before;
import org.junit.Test;

/**
 * The ad spots' fallbacks: a spot with no cached ad hands control straight back to the game; a download tries the
 * spot's providers in the server's order and keeps the first that fills, or drops the spot; an ad that fails to show
 * is cancelled and the game goes on.
 */
public class SpotFallbackTest {
    /**
     * Static because AdManager builds the nested providers from their classes, so static fields
     * are where the test can read their calls; setUp zeroes them since they outlive each test.
     */
    static final AtomicInteger shown = new AtomicInteger();
    static final AtomicInteger cancelled = new AtomicInteger();
    private final AtomicInteger returns = new AtomicInteger();
    private final AtomicInteger adShownEvents = new AtomicInteger();

    @Before
    public void setUp() {
        // AdManager's tables are static and shared by every test, so each test starts from an
        // empty cache, empty configs and only the provider classes registered here.
        AdManager.cache = new Dictionary();
        AdManager.spotConfigs = new Dictionary();
        AdManager.adClasses = new Dictionary();
        // A provider name in a spot's order that has no class here, like NotInTheTree below, gives
        // no ad and the download moves on to the next name.
        AdManager.adClasses.put(StandInAdProvider.NAME, StandInAdProvider.class);
        AdManager.adClasses.put("Filling", FillingAd.class);
        AdManager.adClasses.put("NotShown", NotShownAd.class);
        AdManager.adClasses.put("ShownLater", ShownLaterAd.class);
        AdManager.initialized = true;
        AdManager.listener = new AdListener() {
            public void onAdShown() {
                adShownEvents.incrementAndGet();
            }

            public void onReturnFromAd() {
                returns.incrementAndGet();
            }
        };
        shown.set(0);
        cancelled.set(0);
    }

    @Test
    public void aSpotWithNoAdReturnsToTheGameAtOnce() {
        assertFalse(AdManager.isAdCached("start"));
        AdManager.showAd("start");
        assertEquals(1, returns.get());
        assertEquals(0, shown.get());
    }

    @Test
    public void aDownloadTriesTheProvidersInOrderAndKeepsTheFirstThatFills() throws Exception {
        // StandIn has no fill and NotInTheTree has no registered class, so Filling, the third, is
        // the first to fill and the one cached.
        AdManager.spotConfigs.put("middle", new AdConfig[] {
                new AdConfig(StandInAdProvider.NAME, 2), new AdConfig("NotInTheTree", 2), new AdConfig("Filling", 2)});
        AdManager.downloadAd("middle");
        // Checked right after the call returns, so the download is still marked running when
        // downloadAd hands control back.
        assertTrue("a download in progress is marked", AdManager.isDownloading("middle"));
        assertFalse(AdManager.isAdCached("middle"));
        waitWhileDownloading("middle");
        assertTrue(AdManager.isAdCached("middle"));

        // FillingAd reports itself shown, so the show counts once and no return to the game is
        // counted.
        AdManager.showAd("middle");
        assertEquals(1, shown.get());
        assertEquals(0, returns.get());
        assertFalse("a shown ad is shown once", AdManager.isAdCached("middle"));
    }

    @Test
    public void aSpotThatNoProviderFillsIsDroppedAndReturnsAtOnce() throws Exception {
        AdManager.spotConfigs.put("end", new AdConfig[] {new AdConfig(StandInAdProvider.NAME, 2)});
        AdManager.downloadAd("end");
        waitWhileDownloading("end");
        // With the only provider in the order not filling, the spot ends neither cached nor
        // downloading, and showAd then returns to the game at once.
        assertFalse(AdManager.isAdCached("end"));
        assertFalse(AdManager.isDownloading("end"));
        AdManager.showAd("end");
        assertEquals(1, returns.get());
    }

    @Test
    public void anAdThatFailsToShowIsCancelledAndTheGameGoesOn() throws Exception {
        AdManager.spotConfigs.put("start", new AdConfig[] {new AdConfig("NotShown", 2)});
        AdManager.downloadAd("start");
        waitWhileDownloading("start");
        assertTrue(AdManager.isAdCached("start"));
        AdManager.showAd("start");
        // The cancel and the return come after showAd has returned, so the test polls for them for
        // up to 10 s in 20 ms steps.
        long end = System.currentTimeMillis() + 10000;
        while (returns.get() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(1, returns.get());
        assertEquals(1, cancelled.get());
    }

    @Test
    public void anAdThatComesUpASecondAfterTheShowIsLeftShowing() throws Exception {
        AdManager.spotConfigs.put("start", new AdConfig[] {new AdConfig("ShownLater", 2)});
        AdManager.downloadAd("start");
        waitWhileDownloading("start");
        AdManager.showAd("start");
        // ShownLaterAd reports shown one second after show. After 4 s neither a cancel nor a
        // return has been counted, so an ad that comes up late is left showing.
        Thread.sleep(4000);
        assertEquals(0, cancelled.get());
        assertEquals(0, returns.get());
    }

    /**
     * Polls every 50 ms for up to 15 s, then fails with the spot's name if the download is still
     * marked running.
     */
    private static void waitWhileDownloading(String spot) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (AdManager.isDownloading(spot) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertFalse("download of " + spot + " did not end", AdManager.isDownloading(spot));
    }

    /** A provider that fills and shows. */
    public static final class FillingAd extends AdProvider {
        public boolean load(String spot) {
            return true;
        }

        public void show() {
            shown.incrementAndGet();
        }

        public boolean isShown() {
            return true;
        }

        public void cancel() {
            cancelled.incrementAndGet();
        }
    }

    /** A provider that fills but whose ad does not come up when shown. */
    public static final class NotShownAd extends AdProvider {
        public boolean load(String spot) {
            return true;
        }

        public void show() {
        }

        public boolean isShown() {
            return false;
        }

        public void cancel() {
            cancelled.incrementAndGet();
        }
    }

    /** A provider whose ad comes up a second after it is shown, as a network's ad page opens. */
    public static final class ShownLaterAd extends AdProvider {
        /**
         * Volatile so that a time written by show is seen by isShown even when it runs on another
         * thread; zero means show has not been called.
         */
        private volatile long shownAt;

        public boolean load(String spot) {
            return true;
        }

        public void show() {
            shownAt = System.currentTimeMillis();
        }

        public boolean isShown() {
            return shownAt > 0 && System.currentTimeMillis() - shownAt >= 1000;
        }

        public void cancel() {
            cancelled.incrementAndGet();
        }
    }
}
