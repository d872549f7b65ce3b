package com.tencent.stat;

import android.content.Context;

/**
 * Stand-in for Tencent MTA analytics' StatConfig (com.tencent.stat), which no registry serves.
 * Only the members UMPushMain calls; the settings only go to the log.
 */
public class StatConfig {
	public static void setDebugEnable(boolean enable) {
	}

	public static void setAppKey(Context context, String appKey) {
		StatService.log("app key " + appKey);
	}

	public static void setInstallChannel(Context context, String channel) {
		StatService.log("install channel " + channel);
	}
}
