package com.tencent.stat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * Stand-in for Tencent MTA analytics' StatService (com.tencent.stat), which no registry serves.
 * Only the members the code calls. Nothing is sent anywhere: each event is written to the log
 * under the tag "MTA" as "event <id>: <labels>".
 */
public class StatService {
	static void log(String line) {
		Log.i("MTA", line);
	}

	public static boolean startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
		log("started, sdk " + sdkVersion);
		return true;
	}

	public static void trackCustomEvent(Context context, String eventId, String... args) {
		log("event " + eventId + ": " + TextUtils.join(", ", args));
	}
}
