package com.taltavik.admanager;

/**
 * One entry of a spot's provider order from the ad server: the provider's name in
 * AdManager.adClasses and how many seconds its load may take.
 */
public final class AdConfig {
    /**
     * Key into AdManager.adClasses.
     */
    public String name;
    /**
     * Seconds.
     */
    public int timeout;

    public AdConfig(String name, int timeout) {
        this.name = name;
        this.timeout = timeout;
    }
}
