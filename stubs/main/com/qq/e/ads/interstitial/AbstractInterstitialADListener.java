package com.qq.e.ads.interstitial;

/**
 * Stand-in for the GDT interstitial listener (see com.qq.e.ads.NoFill); the methods ProxyGdtAD
 * overrides.
 */
public abstract class AbstractInterstitialADListener {
	public abstract void onADReceive();

	public abstract void onNoAD(int errorCode);

	public void onADClicked() {
	}
}
