/*
 * Wraps the Baidu ad SDK for one Activity, offering splash, interstitial and banner ads. The
 * constructor starts the SDK, builds the interstitial and creates one banner listener shared by
 * every banner. showSpread launches SpreadActivityBaidu, showFull shows or loads the interstitial,
 * and showBanner/closeBanner add and remove a banner view on the activity's content area. The
 * activity passed in is both the context for every SDK call and the window the banner is attached
 * to. Clicks and failures are logged as StatService custom events, and failures are also passed on
 * to UMPushMain.
 */
package net.talmetec.pushes.adsproxy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.BaiduManager;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.tencent.stat.StatService;

import net.talmetec.pushes.UMPushMain;

import org.json.JSONObject;

public class ProxyBaidu {
    /**
     * Kept as a field so every banner made by showBanner gets the same callbacks as the one built
     * in the constructor.
     */
    private AdViewListener adViewListener;

    public ProxyBaidu(Activity curAct, String appID, String spreadKey, String fullKey,
                      String bannerKey)
    {
        curActivity = curAct;
        this.bannerKey = bannerKey;
        this.splashKey = spreadKey;
        // The SDK is initialised and the app ID set before any ad object below is created.
        BaiduManager.init(this.curActivity);
        AdView.setAppSid(this.curActivity, appID);
        baiduFullAD = new InterstitialAd(curActivity, fullKey);
        baiduBannerAD = new AdView(curAct, bannerKey);

        adViewListener = new AdViewListener() {
            @Override
            public void onAdSwitch() {
            }

            @Override
            public void onAdShow(JSONObject info) {
            }

            @Override
            public void onAdReady(com.baidu.mobads.AdView adView) {
            }

            @Override
            public void onAdFailed(String reason) {
                // On a banner error, control goes to UMPushMain.showBanner() first; the event is
                // logged afterwards.
                UMPushMain.showBanner();
                StatService.trackCustomEvent(curActivity, "ad_event_baidu_banner_fail", "baidu_banner_错误");
            }

            @Override
            public void onAdClick(JSONObject info) {
                // A banner click stores the current epoch milliseconds in UMPushMain.fullAdTime.
                UMPushMain.fullAdTime = System.currentTimeMillis();
                StatService.trackCustomEvent(curActivity, "ad_event_baidu_banner_click", "baidu_banner_点击");
            }
        };
        baiduBannerAD.setListener(adViewListener);
        baiduFullAD.setListener(new InterstitialAdListener()
        {
            @Override
            public void onAdReady() { //ad loaded
                // Show the interstitial as soon as it has loaded
                baiduFullAD.showAd(curActivity);
            }

            @Override
            public void onAdPresent() { //page entered
            }

            @Override
            public void onAdDismissed() { //page closed
            }

            @Override
            public void onAdClick(InterstitialAd ad) { //click
                StatService.trackCustomEvent(curActivity, "ad_event_baidu_full_click", "baidu_full_点击");
            }
            @Override
            public void onAdFailed(String reason) {
                // An interstitial failure calls UMPushMain.showFull with NOT_DO_SHOW, then logs
                // the failure.
                UMPushMain.showFull(UMPushMain.NOT_DO_SHOW);
                StatService.trackCustomEvent(curActivity, "ad_event_baidu_full_fail", "baidu_full_错误");
            }
        });
    }

    //开屏
    public void showSpread()
    {
        Intent intent = new Intent();
        intent.putExtra("adKey", splashKey);
        intent.setClass(curActivity, SpreadActivityBaidu.class);
        curActivity.startActivity(intent);
    }

    // 全屏广告
    public void showFull()
    {
        StatService.trackCustomEvent(curActivity, "ad_event_baidu_full_request", "baidu_full_请求");
        // If a loaded ad is waiting it is shown now; otherwise loadAd starts a fetch and onAdReady
        // shows it when it arrives, so both paths end in display.
        if (baiduFullAD.isAdReady()) {
            baiduFullAD.showAd(curActivity);
        }
        else {
            baiduFullAD.loadAd();
        }
    }

    //BANNER
    @SuppressLint("RtlHardcoded")
    public void showBanner(int bannerPosition)
    {
        // Each call builds a fresh AdView, so calling twice adds a second view; closeBanner
        // removes only the latest one held in baiduBannerAD.
        baiduBannerAD =new AdView(curActivity, bannerKey);
        baiduBannerAD.setListener(adViewListener);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Positions 1 to 6 pick a corner or an edge centre; any other value leaves gravity unset
        // and FrameLayout's default placement applies. TOP|CENTER is 0x30|0x11 = 0x31, whose
        // vertical bits stay TOP, so the banner sits at the top, centred horizontally.
        switch (bannerPosition)
        {
            case 1: // 左上角
                params.gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case 2: // 上方居中
                params.gravity = Gravity.TOP |Gravity.CENTER;
                break;
            case 3: // 右上角
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                break;
            case 4: // 左下角
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case 5: // 底部居中
                params.gravity = Gravity.BOTTOM  | Gravity.CENTER;
                break;
            case 6: //右下角
                params.gravity = Gravity.BOTTOM  | Gravity.RIGHT;
                break;
        }
        curActivity.addContentView(baiduBannerAD, params);
        StatService.trackCustomEvent(curActivity, "ad_event_baidu_banner_request", "baidu_banner_请求");
    }

    public void closeBanner()
    {
        if (baiduBannerAD !=null)
        {
            // The parent is checked because the banner built in the constructor is never attached,
            // and a removed banner has none.
            ViewGroup p = (ViewGroup)baiduBannerAD.getParent();
            if (p != null)
            {
                p.removeView(baiduBannerAD);
            }
        }
    }

    private Activity curActivity;
    private InterstitialAd baiduFullAD;
    private AdView baiduBannerAD;
    private String bannerKey;
    private String splashKey;
}
