package com.uniplay.adsdk;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Wanzhuan banner view (see InterstitialAd). It requests its ad when it is
 * attached to a window and answers onAdError ("no fill").
 */
public class AdView extends View {
	private AdBannerListener listener;

	public AdView(Context context, String appId) {
		super(context);
	}

	public void setAdListener(AdBannerListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		InterstitialAd.noFill("banner", new Runnable() {
			public void run() {
				if (listener != null)
					listener.onAdError(InterstitialAd.NO_FILL);
			}
		});
	}
}
