/*
 * Full-screen, title-less splash activity that hosts a Baidu SplashAd inside a LinearLayout added
 * to its content. The ad key comes from the "adKey" intent extra. The activity finishes when the
 * ad fails or is dismissed. Whichever way it ends, onDestroy hands back to UMPushMain.showFull
 * with NOT_DO_SHOW. The Back key is consumed so the ad callbacks decide when the screen closes.
 */
package net.talmetec.pushes.adsproxy;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.tencent.stat.StatService;

import net.talmetec.pushes.UMPushMain;

public class SpreadActivityBaidu extends Activity {

	private LinearLayout splashView;
	private ViewGroup splashViewGroup;
	/**
	 * Static, so it refers to the most recently created instance; the listener uses it as the
	 * context for statistics events.
	 */
	private static Activity act;
	private SplashAd splashAD;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act=this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 下面这行可以在取出启动此Activity的intent中，提取出包含的广告adKey信息。
		String adKey = getIntent().getStringExtra("adKey");
		
		StatService.trackCustomEvent(this,"ad_event_baidu_spread_request","baidu_spread_请求");
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		splashView = new LinearLayout(this);
		addContentView(splashView, lp);

		// The ad is given the content frame that now contains splashView, not splashView itself.
		splashViewGroup = (ViewGroup) splashView.getParent();
		SplashAdListener listener=new SplashAdListener() {
			
			@Override
			public void onAdPresent() {

			}
			
			@Override
			public void onAdFailed(String s) {
				StatService.trackCustomEvent(act,"ad_event_baidu_spread_fail","baidu_spread_错误");
				finish();
			}

			@Override
			public void onAdDismissed() {
				finish();
			}
			
			@Override
			public void onAdClick() {
				// A click records the current time in UMPushMain.fullAdTime before logging the
				// event.
				UMPushMain.fullAdTime=System.currentTimeMillis();
				StatService.trackCustomEvent(act,"ad_event_baidu_spread_click","baidu_spread_点击");
			}
		};
		// Creating the ad starts it; from here the listener callbacks drive when the activity
		// finishes.
		splashAD = new SplashAd(this, splashViewGroup, listener, adKey, true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after failure, dismissal or any other finish, so control always returns to
		// UMPushMain once the splash is gone.
		UMPushMain.showFull(UMPushMain.NOT_DO_SHOW);
	}

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Returning true consumes these keys, so they cannot close the splash.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) { 
			return true; 
		} else { 
			return super.onKeyDown(keyCode, event); 
		} 
	}
}
