/*
 * Base for ad implementations that AdManager loads, shows, checks and cancels.
 */
package com.taltavik.admanager;

public abstract class AdProvider {
    public abstract boolean load(String spot);

    public abstract void show();

    public abstract boolean isShown();

    public abstract void cancel();
}
