package com.taltavik.admanager;

/**
 * Loads one provider's ad for a spot and reports it through the status. The result overwrites
 * status.ad, so a failed load leaves null there.
 */
final class AdLoadThread extends Thread {
    private final AdLoadStatus status;
    private final String spot;
    private final AdConfig cfg;

    AdLoadThread(AdLoadStatus status, String spot, AdConfig cfg) {
        this.status = status;
        this.spot = spot;
        this.cfg = cfg;
    }

    @Override
    public final void run() {
        // The status is passed in as well, so the loader can read or update it during the load.
        status.ad = AdManager.loadAdFromClass(spot, cfg, status);
        // Set after ad, so a reader that sees finished true also sees the final ad.
        status.finished = true;
    }
}
