package com.baidu.mobads;

import org.json.JSONObject;

/**
 * Stand-in for the Baidu banner listener (see BaiduManager); exactly the methods ProxyBaidu
 * implements.
 */
public interface AdViewListener {
	void onAdSwitch();

	void onAdShow(JSONObject info);

	void onAdReady(AdView adView);

	void onAdFailed(String reason);

	void onAdClick(JSONObject info);
}
