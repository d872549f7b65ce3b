/*
 * Full-screen splash activity that shows a GDT SplashAD, with the app and ad keys taken from the
 * "appKey" and "adKey" intent extras. The activity is its own listener. A missing ad or a
 * dismissal finishes it, and a click records UMPushMain.fullAdTime. onDestroy then hands back to
 * UMPushMain.showFull with NOT_DO_SHOW. The activity also finishes the second time it resumes,
 * e.g. after the user comes back from an ad click, so a stale splash is not shown again.
 */
package net.talmetec.pushes.adsproxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.tencent.stat.StatService;

import net.talmetec.pushes.UMPushMain;

public class SpreadActivityGDT extends Activity implements SplashADListener {

	private LinearLayout splashView;
	private ViewGroup splashViewGroup;
    private SplashAD splashAD;
    /**
     * False only until the first onResume; any later resume finishes the activity.
     */
    private boolean isRestart=false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Intent curIntent = getIntent();
		String appKey;
		String adKey;
		// 下面这行可以在取出启动此Activity的intent中，提取出包含的广告appKey信息。
		appKey = curIntent.getStringExtra("appKey");
		adKey = curIntent.getStringExtra("adKey");
		
		StatService.trackCustomEvent(this,"ad_event_gdt_spread_request","gdt_spread_请求");
		
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		splashView = new LinearLayout(this);
		addContentView(splashView, lp);

		// The ad is attached to the content frame that holds splashView.
		splashViewGroup = (ViewGroup) splashView.getParent();
		
		
		splashAD = new SplashAD(this, splashViewGroup, appKey, adKey, this, 3000);
		
	}
	@Override
	public void onADPresent() {
		
	}

	@Override
	public void onADClicked() {
		UMPushMain.fullAdTime=System.currentTimeMillis();
		StatService.trackCustomEvent(this,"ad_event_gdt_spread_click","gdt_spread_点击");
	}

	@Override
	public void onADDismissed() {
		finish();
	}

	@Override
	public void onNoAD(int errorCode) {
		StatService.trackCustomEvent(this,"ad_event_gdt_spread_fail","gdt_spread_错误");
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reached on every exit path, so UMPushMain is always told the splash has ended.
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
		// Consumed so these keys cannot close the splash before the ad callbacks do.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) { 
			return true; 
		} else { 
			return super.onKeyDown(keyCode, event); 
		} 
	}
}
