/*
 * Wraps the Uniplay ad SDK for one Activity, with one key used for splash, interstitial and banner
 * ads. The class is its own listener for both the interstitial and the banner, so the callbacks at
 * the bottom react to the objects made in the constructor and in showBanner. showFull shows a
 * ready interstitial or starts a load that onInterstitialAdReady displays; showBanner adds a new
 * AdView to the content area and closeBanner removes it. Failures are passed to UMPushMain, and
 * each step is logged as a StatService event.
 */
package net.talmetec.pushes.adsproxy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.stat.StatService;
import com.uniplay.adsdk.AdBannerListener;
import com.uniplay.adsdk.AdView;
import com.uniplay.adsdk.InterstitialAd;
import com.uniplay.adsdk.InterstitialAdListener;

import net.talmetec.pushes.UMPushMain;

public class ProxyWanzhuan implements InterstitialAdListener, AdBannerListener {
    public ProxyWanzhuan(Activity curAct, String key){
        curActivity = curAct;
        this.key = key;
        interstitialAd = new InterstitialAd(curActivity, key);
        // Registering this instance routes load results to onInterstitialAdReady and
        // onInterstitialAdFailed.
        interstitialAd.setInterstitialAdListener(this);
    }

    //开屏广告
    public void showSpread(){
        Intent intent = new Intent();
        intent.putExtra("adKey", key);
        intent.setClass(curActivity, SpreadActivityWanzhuan.class);
        curActivity.startActivity(intent);
        // Unlike the Baidu and GDT proxies, the splash request is logged here, after the activity
        // is started.
        StatService.trackCustomEvent(curActivity, "ad_event_wz_spread_request", "wanzhuan_spread_请求");
    }

    // 全屏广告
    public void showFull()
    {
        // Either branch leads to display: a ready ad is shown now, and a load triggers
        // onInterstitialAdReady, which shows it. The request is logged in both cases.
        if (interstitialAd.isInterstitialAdReady()){
            interstitialAd.showInterstitialAd(curActivity);
        }
        else {
            interstitialAd.loadInterstitialAd();
        }
        StatService.trackCustomEvent(curActivity, "ad_event_wz_full_request", "wanzhuan_full_请求");
    }

    // BANNER
    @SuppressLint("RtlHardcoded")
    public void showBanner(int bannerPosition)
    {
        // A new view is made per call; closeBanner removes only the latest one, and the reference
        // is kept after removal.
        bannerAD = new AdView(curActivity, key);
        bannerAD.setAdListener(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        switch (bannerPosition) {
            case 1: // 左上角
                params.gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case 2: // 上方居中
                params.gravity = Gravity.TOP | Gravity.CENTER;
                break;
            case 3: // 右上角
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                break;
            case 4: // 左下角
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case 5: // 底部居中
                params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                break;
            case 6: // 右下角
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
        }
        curActivity.addContentView(bannerAD, params);
        StatService.trackCustomEvent(curActivity, "ad_event_wz_banner_request", "wanzhuan_banner_请求");
    }

    public void closeBanner()
    {
        if (bannerAD !=null)
        {
            ViewGroup p = (ViewGroup)bannerAD.getParent();
            if (p != null)
            {
                p.removeView(bannerAD);
            }
        }
    }

    /**广告就绪回掉*/
    @Override
    public void onInterstitialAdReady(){
        interstitialAd.showInterstitialAd(curActivity);
    }

    /**广告展示回调*/
    @Override
    public void onInterstitialAdShow(){
    }

    @Override
    public void onInterstitialAdFailed(String errorMsg) {
        // A failed interstitial calls UMPushMain.showFull with DO_SHOW_BAIDU before logging.
        UMPushMain.showFull(UMPushMain.DO_SHOW_BAIDU);
        StatService.trackCustomEvent(curActivity, "ad_event_wz_full_fail", "wanzhuan_full_错误");
    }

    @Override
    public void onInterstitialAdClose(){
    }

    @Override
    public void onAdShow(Object adView) {
    }

    @Override
    public void onAdError(String error) {
        // Banner errors go back to UMPushMain.showBanner().
        UMPushMain.showBanner();
        StatService.trackCustomEvent(curActivity, "ad_event_wz_banner_fail", "wanzhuan_banner_错误");
    }

    @Override
    public void onAdClick() {
        // A click records the current time in milliseconds in UMPushMain.fullAdTime.
        UMPushMain.fullAdTime = System.currentTimeMillis();
        StatService.trackCustomEvent(curActivity, "ad_event_wz_banner_click", "wanzhuan_banner_点击");
    }

    private String key;
    private Activity curActivity;
    private AdView bannerAD;
    private InterstitialAd interstitialAd; // 全屏广告
}
