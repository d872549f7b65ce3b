package com.qq.e.ads.banner;

/**
 * Stand-in for the GDT banner listener (see com.qq.e.ads.NoFill); the methods ProxyGdtAD
 * overrides, onADReceiv spelt as in the SDK.
 */
public abstract class AbstractBannerADListener {
	public abstract void onNoAD(int errorCode);

	public abstract void onADReceiv();

	public void onADClicked() {
	}
}
