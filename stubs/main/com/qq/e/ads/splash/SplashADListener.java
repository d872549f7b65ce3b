package com.qq.e.ads.splash;

/**
 * Stand-in for the GDT splash listener (see com.qq.e.ads.NoFill); exactly the methods
 * SpreadActivityGDT implements.
 */
public interface SplashADListener {
	void onADPresent();

	void onADClicked();

	void onADDismissed();

	void onNoAD(int errorCode);
}
