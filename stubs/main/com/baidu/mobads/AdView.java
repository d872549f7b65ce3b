package com.baidu.mobads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Baidu banner view (see BaiduManager). It requests its ad when it is attached to
 * a window and answers onAdFailed ("no fill").
 */
public class AdView extends View {
	private AdViewListener listener;

	public AdView(Context context, String adPlaceId) {
		super(context);
	}

	public static void setAppSid(Context context, String appSid) {
	}

	public void setListener(AdViewListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		BaiduManager.noFill("banner", new Runnable() {
			public void run() {
				if (listener != null)
					listener.onAdFailed(BaiduManager.NO_FILL);
			}
		});
	}
}
