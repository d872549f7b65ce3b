package com.qq.e.ads.banner;

import android.app.Activity;
import android.view.View;

import com.qq.e.ads.NoFill;

/**
 * Stand-in for the GDT banner view (see com.qq.e.ads.NoFill): a load answers onNoAD.
 */
public class BannerView extends View {
	private AbstractBannerADListener listener;

	public BannerView(Activity activity, ADSize size, String appId, String posId) {
		super(activity);
	}

	public void setRefresh(int seconds) {
	}

	public void setADListener(AbstractBannerADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		NoFill.post("banner", new Runnable() {
			public void run() {
				if (listener != null)
					listener.onNoAD(NoFill.NO_FILL);
			}
		});
	}

	/**
	 * This only drops the listener, so a no-fill answer still pending is never delivered.
	 */
	public void destroy() {
		listener = null;
	}
}
