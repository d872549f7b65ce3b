/*
 * Wraps the GDT ad SDK (com.qq.e) for one Activity with splash, interstitial and banner ads. The
 * constructor builds the interstitial from the app and full-screen keys; showFull starts a load
 * and the listener shows the ad as a popup when it arrives. showBanner builds a new BannerView,
 * attaches it to the activity's content area and then loads it, and closeBanner detaches and
 * destroys it. showSpread hands the app and splash keys to SpreadActivityGDT. Requests, clicks and
 * errors are logged as StatService custom events.
 */
package net.talmetec.pushes.adsproxy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.tencent.stat.StatService;

public class ProxyGdtAD {
    private BannerView bannerAD;

    public ProxyGdtAD(Activity curAct, String appKey, String bannerKey, String fullKey, String spreadKey){
        curActivity = curAct;
        this.appKey = appKey;
        this.bannerKey = bannerKey;
        this.fullKey = fullKey;
        this.spreadKey = spreadKey;
        // Built once here; every showFull call reuses this object.
        interstitialAd = new InterstitialAD(this.curActivity, this.appKey, this.fullKey);
        interstitialAd.setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onADReceive() {
                // Display happens only in this callback: showFull never shows directly, so each
                // request ends here or in onNoAD.
                interstitialAd.showAsPopupWindow();
            }

            @Override
            public void onNoAD(int errorCode) {
                StatService.trackCustomEvent(curActivity, "ad_event_gdt_full_error", "gdt_full_错误");
            }

            @Override
            public void onADClicked() {
                interstitialAd.show();
                StatService.trackCustomEvent(curActivity, "ad_event_gdt_full_click", "gdt_full_点击");
            }
        });
    }

    // 开屏广告
    public void showSpread(){
        Intent intent = new Intent();
        // Both the app key and the splash key are passed, under the extra names appKey and adKey.
        intent.putExtra("appKey", appKey);
        intent.putExtra("adKey", spreadKey);
        intent.setClass(curActivity, SpreadActivityGDT.class);
        curActivity.startActivity(intent);
    }

    //全屏广告
    public void showFull()
    {
        // Always fetches a new ad rather than checking for a ready one, unlike the other two
        // proxies; onADReceive then displays it.
        interstitialAd.loadAD();
        StatService.trackCustomEvent(curActivity, "ad_event_gdt_full_request", "gdt_full_请求");
    }

    // banner广告
    @SuppressLint("RtlHardcoded")
    public void showBanner(int bannerPosition){
        // 创建Banner广告组件
        bannerAD = new BannerView(curActivity, ADSize.BANNER, appKey, bannerKey);
        // 广告轮播时间
        bannerAD.setRefresh(30);
        // This listener only logs errors and clicks; unlike the other proxies it reports nothing
        // to UMPushMain.
        bannerAD.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(int errorCode) {
                StatService.trackCustomEvent(curActivity, "ad_event_gdt_banner_error", "gdt_banner_错误");
            }

            @Override
            public void onADReceiv() {
            }

            @Override
            public void onADClicked() {
                StatService.trackCustomEvent(curActivity, "ad_event_gdt_banner_click", "gdt_banner_点击");
            }

        });
        // Width is fixed at 960 pixels rather than wrapping the content; height wraps.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                960,FrameLayout.LayoutParams.WRAP_CONTENT);
        // Same position codes as the other proxies; values outside 1 to 6 keep FrameLayout's
        // default gravity.
        switch (bannerPosition) {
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
        curActivity.addContentView(bannerAD, params);
        // Loading starts only after the view has been added to the activity.
        bannerAD.loadAD();
        StatService.trackCustomEvent(curActivity, "ad_event_gdt_banner_request", "gdt_banner_请求");
    }

    public void closeBanner()
    {
        if (bannerAD !=null)
        {
            ViewGroup p = (ViewGroup)bannerAD.getParent();
            if (p != null)
            {
                p.removeView(bannerAD);
                // After removal the view is destroyed and the field cleared, so a repeated
                // closeBanner does nothing and the next showBanner starts fresh.
                bannerAD.destroy();
                bannerAD = null;
            }
        }
    }

    private Activity curActivity;
    private String appKey;
    private String bannerKey;
    private String fullKey;
    private String spreadKey;
    private InterstitialAD interstitialAd; // 全屏广告
}
