package com.taltavik.admanager;

/**
 * Shared between a waiting loadFromConfigs and its AdLoadThread: the provider being loaded (the
 * loaded ad, or null on failure, once finished) and whether the load has ended.
 */
final class AdLoadStatus {
    /**
     * Overwritten by the load thread; null after a failed load.
     */
    volatile AdProvider ad;
    volatile boolean finished;
}
