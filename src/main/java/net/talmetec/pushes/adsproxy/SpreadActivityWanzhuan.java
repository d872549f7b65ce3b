/*
 * Full-screen splash activity that hosts a Uniplay SplashAdView, using the "adKey" intent extra.
 * The activity is its own listener: failure or dismissal finishes it, and a click records
 * UMPushMain.fullAdTime. Unlike the other splash activities, it logs no request event. onDestroy
 * hands back to UMPushMain.showFull with NOT_DO_SHOW. The first onResume sets a flag, and any
 * later resume finishes the activity.
 */
package net.talmetec.pushes.adsproxy;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tencent.stat.StatService;
import com.uniplay.adsdk.SplashAdListener;
import com.uniplay.adsdk.SplashAdView;

import net.talmetec.pushes.UMPushMain;

public class SpreadActivityWanzhuan extends Activity implements SplashAdListener {
	
	private LinearLayout splashView;
	private ViewGroup splashViewGroup;
	private SplashAdView splashAD;
    /**
     * Set by the first onResume, so only a return to the foreground finishes the activity.
     */
    private boolean isRestart=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		String adKey;
		// 下面这行可以在取出启动此Activity的intent中，提取出包含的广告adKey信息。
		adKey = getIntent().getStringExtra("adKey");
		
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				splashView = new LinearLayout(this);
				addContentView(splashView, lp);

				splashViewGroup = (ViewGroup) splashView.getParent();
				
				// Constructing the view starts the ad; the callbacks below decide when the
				// activity ends.
				splashAD = new SplashAdView(this, splashViewGroup, adKey, this);
	}

	@Override
	public void onSplashAdShow() {

	}

	@Override
	public void onSplashAdClick() {
		UMPushMain.fullAdTime=System.currentTimeMillis();
		StatService.trackCustomEvent(this,"ad_event_wz_spread_click","wanzhuan_spread_点击");
	}

	@Override
	public void onSplashAdFailed(String s) {
		StatService.trackCustomEvent(this,"ad_event_wz_spread_fail","wanzhuan_spread_错误");
		finish();
	}

	@Override
	public void onSplashAdDismiss() {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs on every way out, including a failed or dismissed ad.
		UMPushMain.showFull(UMPushMain.NOT_DO_SHOW);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 再次回到前台时直接关闭开屏页
		if(isRestart){
			finish();
		}
		isRestart=true;
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Consumed so these keys cannot dismiss the splash early.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) { 
			return true; 
		} else { 
			return super.onKeyDown(keyCode, event); 
		} 
	}
}
