/*
 * Runs ad display and usage analytics for the host app. init, called once from an Activity, starts
 * the StatService analytics, a one-second timer, an activity-start hook and a background thread
 * that posts the app id and version to a server. The thread hands the reply text to dataHandler,
 * which parses it into switches, refresh intervals, per-source percentages, self-ad records and ad
 * keys, and then builds the ad proxies. showSpread, showFull and showBanner read that shared
 * static state and pick a proxy with getWeightResult. If the request throws, the reply has no
 * field separator, or the ad-key field is short, isGetServerData ends false and spread and full
 * ads come only from ProxyWanzhuan.
 */
package net.talmetec.pushes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.talmetec.pushes.adsproxy.ProxyBaidu;
import net.talmetec.pushes.adsproxy.ProxyGdtAD;
import net.talmetec.pushes.adsproxy.ProxyWanzhuan;
import net.talmetec.pushes.adsproxy.SelfProxy;
import net.talmetec.pushes.adsproxy.vo.SelfVO;

public class UMPushMain {
	static Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;
	/**
	 * Replaced on every resume, so the timer, dataHandler, the receiver and the dialogs all attach
	 * to whichever activity is in front at the time they run.
	 */
	public static Activity curActivity;
	private static Thread adThread;
	private static Handler dataHandler;
	/**
	 * Guards init so that only the first call registers the receiver, the timer and the callbacks
	 * and starts the request thread; later calls do nothing.
	 */
	private static Boolean isInit = false;
	private static String appLabel;
	
	// 配置
	/** 软件版本号                  in */  private static String appClientVersion = "100000000";//当前版本号
	/** id                          in */  private static String id = "978";
	/** MTA appKey                  in */  private static String umengKey = "YOUR_MTA_APP_KEY";
	/** 百度appKey                  in */  private static String baiduAppKey = "YOUR_BAIDU_APP_KEY";
	/** 百度开屏广告key             in */  private static String baiduSpreadKey = "YOUR_BAIDU_SPREAD_KEY";
	/** 百度插屏广告key             in */  private static String baiduFullKey = "YOUR_BAIDU_FULL_KEY";
	/** 百度横幅广告key             in */  private static String baiduBannerKey = "YOUR_BAIDU_BANNER_KEY";
	/** 玩赚appKey                  in */  private static String wanzhuanKey = "YOUR_WANZHUAN_APP_KEY";
	/** 广点通appKey                in */  private static String gdtAppKey = "YOUR_GDT_APP_KEY";
	/** 广点通开屏广告key           in */  private static String gdtSpreadKey = "YOUR_GDT_SPREAD_KEY";
	/** 广点通插屏广告key           in */  private static String gdtFullKey = "YOUR_GDT_FULL_KEY";
	/** 广点通Banner广告key         in */  private static String gdtBannerKey = "YOUR_GDT_BANNER_KEY";
	/** 定时器循环周期（毫秒）      in */  private static int updateTime = 1000;
	/** 横幅广告更新时间（毫秒）    in */  private static int bannerUpdateTime = 0;
	/** 插屏广告更新时间（毫秒）    in */  private static int fullUpdateTime = 0;
	/** 横幅广告显示位置            in */  private static int bannerPosition = 0;
	/** 最后一次插屏时间            in */  public static long fullAdTime = 0;
	/** 插屏广告的时间间隔          in */  private static int fullAdOKTime = 10000;
	/** 开屏广告广告的显示概率      in */  private static String[] spreadPercentArr;
	/** 插屏广告广告的显示概率      in */  private static String[] fullPercentArr;
	/** 横幅广告广告的显示概率      in */  private static String[] bannerPercentArr;
	/** 最后一次更新横幅的时间      in */  private static long lastUpdateBannerTime;
	/** 最后一次更新插屏的时间      in */  private static long lastUpdateFullTime;
	
	/** 是否能显示广告              in */  private static boolean canShowAD = false;
	/** 不指定插屏广告来源          in */  public static String NOT_DO_SHOW = "notDoShow";
	/** 指定显示百度的插屏广告      in */  public static String DO_SHOW_BAIDU = "doShowBaidu";
	/** 指定显示自己的插屏广告      in */  public static String DO_SHOW_SELF = "doShowSelf";
	/** 是否获取过服务器端数据      in */  private static boolean isGetServerData = false;
	
	//qq群
	/** 是否显示qq群                in */  private static String showQQGroup;
	/** qq群号                      in */  private static String qqGroupNumber;
	/** qq群提示文字                in */  private static String showQQGroupTip;
	

	/** 是否显示所有广告以及打开应用推广的开关    in */	private static String showAllAd = "0";
	/**
	 * Shared scratch list: each show method fills it with the four sources in the order self,
	 * baidu, wanzhuan, gdt just before calling getWeightResult, which reads it.
	 */
	private static List<WeightCategory> categorysList = new ArrayList<WeightCategory>();
	private static OtherAdVO otherAdVO;
	/**
	 * Filled only from reply field 10 and then handed to SelfProxy, one SelfVO per record.
	 */
	private static ArrayList<SelfVO> selfAdArr = new ArrayList<SelfVO>();
	public static ProxyBaidu baiduAdProxy;
	public static SelfProxy selfProxy;
	public static ProxyWanzhuan wanzhuanAdProxy;
	public static ProxyGdtAD gdtAdProxy;
	
	
	/**
	 * Must be given an Activity, since it is both the first curActivity and the source of the
	 * Application used to register the lifecycle callbacks.
	 */
	public static void init(Activity act){
		if(!isInit){
	        isInit = true;
			curActivity = act;
			appLabel = curActivity.getApplicationContext().getApplicationInfo().loadLabel(curActivity.getPackageManager()).toString();
			String appPkg = curActivity.getApplicationContext().getApplicationInfo().packageName;
			try {
				// On NameNotFoundException the built-in version string stays and is still sent to
				// the server.
				appClientVersion = Integer.toString(curActivity.getPackageManager().getPackageInfo(appPkg, 0).versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			StatConfig.setDebugEnable(false);//调试信息   -false
			StatConfig.setAppKey(curActivity,umengKey);
			// The channel joins the id and the app label, e.g. "978_MyApp" for an app labelled
			// MyApp.
			StatConfig.setInstallChannel(curActivity, id + "_" + appLabel);
			
	        // 初始化StatService
	        try {
	            // A start failure is only logged; ad setup below carries on regardless.
	            StatService.startStatService(curActivity, umengKey, "2.2.0");
	        } catch (MtaSDkException e) {
	            // MTA初始化失败
	            Log.e("MTA", "MTA start failed.");
	        }
	        
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            HomeKeyEventBroadCastReceiver receiver = new HomeKeyEventBroadCastReceiver();
            // Registered on the application context rather than the activity, so home and
            // recent-apps presses keep being tracked after activities change.
            curActivity.getApplicationContext().registerReceiver(receiver, intentFilter);
            
            // Both clocks start now, so the first automatic refresh waits a full interval after
            // init.
            lastUpdateFullTime = System.currentTimeMillis();
            lastUpdateBannerTime = System.currentTimeMillis();
            // A no-argument Handler binds to the calling thread's Looper, so the timer runs on the
            // thread that called init.
            final Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // handler自带方法实现定时器
                	if(fullUpdateTime != 0 && System.currentTimeMillis()-lastUpdateFullTime > fullUpdateTime){
                        showFull(NOT_DO_SHOW);
                        lastUpdateFullTime = System.currentTimeMillis();
                	}
                	if(bannerUpdateTime != 0 && System.currentTimeMillis()-lastUpdateBannerTime > bannerUpdateTime){
                		showBanner();
                		lastUpdateBannerTime = System.currentTimeMillis();
                	}
                	// Reposting itself keeps the tick going for the life of the process; nothing
                	// removes it.
                	handler.postDelayed(this, updateTime);
                }
            };
            handler.postDelayed(runnable, updateTime);
            

			activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityStopped(Activity activity) {}
				@Override
				public void onActivityStarted(Activity activity) {
					String contextString = activity.toString();
					// Default Object.toString gives the class name plus "@" and a hash, e.g.
					// "a.b.MainActivity@1f2e" becomes "MainActivity".
					contextString = contextString.substring(contextString.lastIndexOf(".") + 1, contextString.indexOf("@"));
					// Starting one of the spread-ad activities must not trigger an interstitial on
					// top of it.
					if(contextString.equals("SpreadActivityBaidu") || contextString.equals("SpreadActivityGDT")  || contextString.equals("SpreadActivityWanzhuan") ){
						// 开屏广告页面不触发插屏广告
					}else{
						showFull(NOT_DO_SHOW);
						StatService.trackCustomEvent(curActivity, "user_event_startActivityAD", "切换activity触发广告");
					}
				}
				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
				@Override
				public void onActivityResumed(Activity activity) {
					// Resume, not start, is where the foreground activity is recorded.
					curActivity = activity;
				}
				@Override
				public void onActivityPaused(Activity activity) {}
				@Override
				public void onActivityDestroyed(Activity activity) {}
				@Override
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
			};
			
	        curActivity.getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
	        

			adThread = new MyThread();
			// Created before the thread starts and on the same thread as the timer, so parsing and
			// every show call made from here run on that thread.
			dataHandler = new Handler() { 
			    @Override
				public void handleMessage(Message msg) {
			    	String appData = (String)msg.obj;
    				isGetServerData = true;
    		        StatService.trackCustomEvent(curActivity, "user_event_getServerDataOK", "获取服务器数据成功");
			    	// The limit -1 keeps trailing empty fields. A length of 1 means the reply held
			    	// no "<br>" at all, which is handled as bad data.
			    	String allDataArr[] = appData.split("<br>", -1);
			    	if(allDataArr.length <= 1){
	    				// Fallback path: built-in keys, ads allowed, but isGetServerData false, so
	    				// showSpread goes straight to ProxyWanzhuan.
	    				isGetServerData = false;
        				canShowAD = true;
        		        baiduAdProxy = new ProxyBaidu(curActivity,baiduAppKey,baiduSpreadKey,baiduFullKey,baiduBannerKey);
        		        wanzhuanAdProxy = new ProxyWanzhuan(curActivity,wanzhuanKey);
        		        gdtAdProxy = new ProxyGdtAD(curActivity,gdtAppKey,gdtBannerKey,gdtFullKey,gdtSpreadKey);
                        showSpread();
                        Toast.makeText(curActivity, "app数据错误！",Toast.LENGTH_LONG).show();
                        StatService.trackCustomEvent(curActivity, "user_event_appDataError", "app数据错误");
			    	}else{
				    	// Field layout: 0 ad switch, 3 to 5 QQ group switch, number and tip, 6
				    	// banner position, 7 and 8 refresh seconds, 9 percentages, 10 self ads, 11
				    	// other ad keys; fields 1 and 2 are not read.
				    	showAllAd = allDataArr[0];
				    	showQQGroup = allDataArr[3];
				    	qqGroupNumber = allDataArr[4];
				    	showQQGroupTip = allDataArr[5];
	
				    	showQQGroupTip();
	
			    		// Any value other than "1" leaves canShowAD false and the intervals at 0,
			    		// so no ads are built or shown.
			    		if(showAllAd.equals("1")){
		    				canShowAD = true;
		    				bannerPosition = Integer.parseInt(allDataArr[6]);
		    				// The server sends seconds: "30" becomes 30000 ms.
		    				fullUpdateTime = Integer.parseInt(allDataArr[7])*1000;
		    				bannerUpdateTime = Integer.parseInt(allDataArr[8])*1000;
		    				
		    				// Field 9 holds three groups split by "【1】" (spread, full, banner),
		    				// each with four numbers split by "【2】" in the order self, baidu,
		    				// wanzhuan, gdt.
		    				String[] adPercentArr = allDataArr[9].split("【1】");
		    				spreadPercentArr = adPercentArr[0].split("【2】");
		    				fullPercentArr =   adPercentArr[1].split("【2】");
		    				bannerPercentArr = adPercentArr[2].split("【2】");
		    				
		    				String selfAdString = allDataArr[10];
		    				// "no" means there are no self ads. Otherwise each "【1】" record splits
		    				// by "【2】" into name, url, spread, full and banner pictures.
		    				if(!selfAdString.equals("no")){
			    				String[] selfAdData = selfAdString.split("【1】");
			    				int selfAdDataLen = selfAdData.length;
			    				for (int i = 0; i < selfAdDataLen; i++) {
			    					String[] oneAdData = selfAdData[i].split("【2】");
			    					SelfVO selfVO = new SelfVO();
			    					selfVO.name = oneAdData[0];
			    					selfVO.url = oneAdData[1];
			    					selfVO.spreadPic = oneAdData[2];
			    					selfVO.fullPic = oneAdData[3];
			    					selfVO.bannerPic = oneAdData[4];
			    					selfAdArr.add(selfVO);
			    				}
		    				}
		    				selfProxy = new SelfProxy(curActivity,selfAdArr);
		    				
		    				String[] otherAdData = allDataArr[11].split("【1】");
			    			// Nine keys are needed, in OtherAdVO's constructor order; fewer falls
			    			// back to the built-in keys and marks the server data unusable.
			    			if(otherAdData.length>=9){
			    				otherAdVO = new OtherAdVO(otherAdData);
			    			}else{
			    				isGetServerData = false;
			    				otherAdVO = new OtherAdVO(new String[]{baiduAppKey,baiduSpreadKey,baiduFullKey,baiduBannerKey,wanzhuanKey,gdtAppKey,gdtSpreadKey,gdtFullKey,gdtBannerKey});
		                        Toast.makeText(curActivity, "广告数据错误！",Toast.LENGTH_LONG).show();
		    			        StatService.trackCustomEvent(curActivity, "user_action", "other_ad中无app对应的广告数据");
			    			}
			    			baiduAdProxy = new ProxyBaidu(curActivity,otherAdVO.baiduAppKey,otherAdVO.baiduSpreadKey,otherAdVO.baiduFullKey,otherAdVO.baiduBannerKey);
			    			wanzhuanAdProxy = new ProxyWanzhuan(curActivity,otherAdVO.wanzhuanKey);
			    			// ProxyGdtAD takes its keys as app, banner, full and spread, not in
			    			// the order OtherAdVO stores them.
			    			gdtAdProxy = new ProxyGdtAD(curActivity,otherAdVO.gdtAppKey,otherAdVO.gdtBannerKey,otherAdVO.gdtFullKey,otherAdVO.gdtSpreadKey);
			    			
		    		        // The spread ad and the first banner are shown as soon as parsing
		    		        // ends; later banners come from the timer.
		    		        showSpread();
			    	        showBanner();
	    				}
			    	}
			    }
			};
			// Started once dataHandler exists: the request thread hands its reply to it.
			adThread.start();
		}
	}

    
    /**
     * Chooses one source for the splash ad. With server data it is weighted by the spread
     * percentages; otherwise ProxyWanzhuan is used. Nothing happens while the network check fails.
     */
    private static void showSpread(){
        if(AndroidUtil.networkStatusOK(curActivity)){
	        if(isGetServerData){
	        	//开屏广告显示逻辑
				int selfPercent = Integer.parseInt(spreadPercentArr[0]);
		    	// The four entries are read in the fixed order self, baidu, wanzhuan, gdt,
		    	// matching the order of the entries added below.
		    	int baiduPercent = Integer.parseInt(spreadPercentArr[1]);
		    	int wanzhuanPercent = Integer.parseInt(spreadPercentArr[2]);
		    	int gdtPercent = Integer.parseInt(spreadPercentArr[3]);
	
				categorysList.add(new WeightCategory("self", selfPercent));
				categorysList.add(new WeightCategory("baidu", baiduPercent));
				categorysList.add(new WeightCategory("wanzhuan", wanzhuanPercent));
				categorysList.add(new WeightCategory("gdt", gdtPercent));
	    		WeightCategory resultWeight = getWeightResult();
	    		if(resultWeight.getCategory().equals("self")){
	    			selfProxy.showSpread();
	    		}else if(resultWeight.getCategory().equals("baidu")){
	    			baiduAdProxy.showSpread();
	    		}else if(resultWeight.getCategory().equals("wanzhuan")){
	    			wanzhuanAdProxy.showSpread();
	    		}else if(resultWeight.getCategory().equals("gdt")){
	    			gdtAdProxy.showSpread();
	    		}else{
	    			// Reached when every spread weight is 0 and getWeightResult returns "noAD", so
	    			// an interstitial is tried in its place.
	    			showFull(NOT_DO_SHOW);
	    		}
	        }else{
	        	wanzhuanAdProxy.showSpread();
	        }
        }
    }
    
	/**
	 * doShowAD may name a source to force: DO_SHOW_BAIDU or DO_SHOW_SELF, which only works if that
	 * source's full percentage is above 0 and skips the 10 s gap. Any other value takes the
	 * weighted pick, which is throttled by fullAdOKTime.
	 */
	public static void showFull(String doShowAD){
        if(AndroidUtil.networkStatusOK(curActivity)){
	        if(isGetServerData && canShowAD){
	        	//插屏广告显示逻辑
				int selfPercent = Integer.parseInt(fullPercentArr[0]);
		    	int baiduPercent = Integer.parseInt(fullPercentArr[1]);
		    	int wanzhuanPercent = Integer.parseInt(fullPercentArr[2]);
		    	int gdtPercent = Integer.parseInt(fullPercentArr[3]);
	    		if(doShowAD.equals(DO_SHOW_BAIDU) && baiduPercent > 0){
	    			fullAdTime = System.currentTimeMillis();
	    			baiduAdProxy.showFull();
	    		}else if(doShowAD.equals(DO_SHOW_SELF) && selfPercent > 0){
	    			fullAdTime = System.currentTimeMillis();
	    			selfProxy.showFull();
	    		}else{
			    	// fullAdTime is stamped before the pick, so even a "noAD" result, where no
			    	// branch below matches, starts a new 10 s wait.
			    	if(canShowAD && System.currentTimeMillis()-fullAdTime > fullAdOKTime){
			    		fullAdTime = System.currentTimeMillis();

				    	// Cleared so the list holds exactly these four entries when
				    	// getWeightResult sums it.
				    	categorysList.clear();
						categorysList.add(new WeightCategory("self", selfPercent));
						categorysList.add(new WeightCategory("baidu", baiduPercent));
						categorysList.add(new WeightCategory("wanzhuan", wanzhuanPercent));
						categorysList.add(new WeightCategory("gdt", gdtPercent));
			    		WeightCategory resultWeight = getWeightResult();
			    		if(resultWeight.getCategory().equals("self")){
			    			selfProxy.showFull();
			    		}else if(resultWeight.getCategory().equals("baidu")){
			    			baiduAdProxy.showFull();
			    		}else if(resultWeight.getCategory().equals("wanzhuan")){
			    			wanzhuanAdProxy.showFull();
			    		}else if(resultWeight.getCategory().equals("gdt")){
			    			gdtAdProxy.showFull();
			    		}
			    	}
		    	}
	        }else{
	        	// Without usable server data only ProxyWanzhuan is used, and only after the same
	        	// gap since the last interstitial.
	        	if(canShowAD && System.currentTimeMillis()-fullAdTime > fullAdOKTime){
	        		wanzhuanAdProxy.showFull();
	        		fullAdTime = System.currentTimeMillis();
	        	}
	        }
        }
	}
	
	
	/**
	 * Shows one banner at bannerPosition from a source chosen by the banner percentages. It does
	 * nothing without both server data and canShowAD, so the fallback paths never show banners.
	 */
	public static void showBanner(){
        if(AndroidUtil.networkStatusOK(curActivity)){
	        if(isGetServerData && canShowAD){
		    	categorysList.clear();
				int selfPercent = Integer.parseInt(bannerPercentArr[0]);
		    	int baiduPercent = Integer.parseInt(bannerPercentArr[1]);
		    	int wanzhuanPercent = Integer.parseInt(bannerPercentArr[2]);
		    	int gdtPercent = Integer.parseInt(bannerPercentArr[3]);
				categorysList.add(new WeightCategory("self", selfPercent));
				categorysList.add(new WeightCategory("baidu", baiduPercent));
				categorysList.add(new WeightCategory("wanzhuan", wanzhuanPercent));
				categorysList.add(new WeightCategory("gdt", gdtPercent));
	    		WeightCategory resultWeight = getWeightResult();
	    		// All four proxies close their banner before the chosen one shows, so only one
	    		// source's banner is up at a time. A "noAD" pick matches no branch and leaves the
	    		// current banner in place.
	    		if(resultWeight.getCategory().equals("self")){
	       			selfProxy.closeBanner();
	    			baiduAdProxy.closeBanner();
	    			wanzhuanAdProxy.closeBanner();
	    			gdtAdProxy.closeBanner();
	    			selfProxy.showBanner(bannerPosition);
	    		}else if(resultWeight.getCategory().equals("baidu")){
	       			selfProxy.closeBanner();
	    			baiduAdProxy.closeBanner();
	    			gdtAdProxy.closeBanner();
	    			wanzhuanAdProxy.closeBanner();
	    			baiduAdProxy.showBanner(bannerPosition);
	    		}else if(resultWeight.getCategory().equals("wanzhuan")){
	       			selfProxy.closeBanner();
	    			baiduAdProxy.closeBanner();
	    			gdtAdProxy.closeBanner();
	    			wanzhuanAdProxy.closeBanner();
	    			wanzhuanAdProxy.showBanner(bannerPosition);
	    		}else if(resultWeight.getCategory().equals("gdt")){
	       			selfProxy.closeBanner();
	    			baiduAdProxy.closeBanner();
	    			wanzhuanAdProxy.closeBanner();
	    			gdtAdProxy.closeBanner();
	    			gdtAdProxy.showBanner(bannerPosition);
	    		}
	        }
        }
	}

    
    
	/**
	 * Weighted random choice over categorysList. With weights self 20, baidu 30, wanzhuan 50 and
	 * gdt 0, the sum is 100 and n is drawn from 0 to 99. For n = 35, self covers [0,20) and fails,
	 * m becomes 20, and baidu covers [20,50) and is returned.
	 */
	private static WeightCategory getWeightResult() {
		WeightCategory category = null;
		if(isGetServerData){		
			Integer weightSum = 0;
			for(WeightCategory wc : categorysList){
				weightSum += wc.getWeight();
			}
			// Random.nextInt needs a positive bound, so an all-zero list returns the "noAD" marker
			// that no caller's branch matches.
			if(weightSum <= 0){
				return new WeightCategory(("noAD"), 0);
			}
			Integer n = new Random().nextInt(weightSum);
			Integer m = 0;
			for(WeightCategory wc : categorysList){
				// Each entry owns the half-open range [m, m+weight); an entry of weight 0 has an
				// empty range and is never picked.
				if(m <= n && n< m + wc.getWeight()){
					return wc;
				}
				m += wc.getWeight();
			}
		}else{
			// Without server data the result is always wanzhuan, which matches the fallback used
			// by the show methods.
			return new WeightCategory("wanzhuan", 100);
		}
		return category;
	}
    
	/**
	 * 子线程
	 */
	static class MyThread extends Thread{
		public MyThread(){}
		@Override
		public void run(){
			try {
				// Sends one form-encoded POST and passes the whole reply body to dataHandler.
				URL url = new URL("http://apps.example/apps/client/GetAppData6.php");
				HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
				httpURLConnection.setRequestMethod("POST");
				httpURLConnection.setRequestProperty("charset", "utf-8");
				httpURLConnection.setDoOutput(true);
				httpURLConnection.setConnectTimeout(8000);
				httpURLConnection.setReadTimeout(8000);
				PrintWriter pw = new PrintWriter(new BufferedOutputStream(httpURLConnection.getOutputStream()));
				// The body carries the configured id and the version code found in init, e.g.
				// "id=978&app_client_version=105".
				pw.write("id=" + id + "&app_client_version=" + appClientVersion);
				pw.flush();
				pw.close();
				
				InputStream in = httpURLConnection.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				String line = "";
				StringBuilder sb = new StringBuilder();
				// Lines are joined without line breaks, so only the literal "<br>" markers divide
				// the fields parsed in dataHandler.
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				reader.close();
				httpURLConnection.disconnect();
				
				Message msg = new Message();
				msg.obj = sb.toString();
				// Hands the text to dataHandler so parsing and ad creation happen on the Handler's
				// thread, not this one.
				dataHandler.sendMessage(msg);
			} catch (Exception e) {
				// Any failure here (connect, timeout, read, a malformed URL) ends in the built-in
				// keys, canShowAD true and a ProxyWanzhuan splash.
				isGetServerData = false;
				baiduAdProxy = new ProxyBaidu(curActivity,baiduAppKey,baiduSpreadKey,baiduFullKey,baiduBannerKey);
				wanzhuanAdProxy = new ProxyWanzhuan(curActivity,wanzhuanKey);
				gdtAdProxy = new ProxyGdtAD(curActivity,gdtAppKey,gdtBannerKey,gdtFullKey,gdtSpreadKey);
				canShowAD = true;
				showSpread();
				
		        StatService.trackCustomEvent(curActivity, "user_event_getServerDataFail", "获取服务器数据失败");
				e.printStackTrace();
			}
		}
	}
	
    /**
     * Only logs and records analytics for system-dialog close broadcasts; it never changes ad
     * state.
     */
    static class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
        static final String SYSTEM_REASON = "reason";
        static final String SYSTEM_HOME_KEY = "homekey";//home key
        static final String SYSTEM_HOME_KEY_LONG = "recentapps";//recent apps key
        @Override
        public void onReceive(Context context, Intent intent) {
                // The system sends ACTION_CLOSE_SYSTEM_DIALOGS with a "reason" extra; broadcasts
                // without one are ignored.
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (reason != null) {
                        if (reason.equals(SYSTEM_HOME_KEY)) {
                                // home key处理点
                                Log.i("home键被点击", "");
                    	        StatService.trackCustomEvent(curActivity, "user_event_clickHome", "点击HOME键"); 

                        } else if (reason.equals(SYSTEM_HOME_KEY_LONG)) {
                                // recent apps处理点
                                Log.i("点击菜单键", "");
                    	        StatService.trackCustomEvent(curActivity, "user_event_clickMenu", "点击菜单键"); 

                        }
                }
        }
    }

    
    /////////////////////////////////////////////////////
    private static void showQQGroupTip(){
    	// Runs only when reply field 3 is "1". It offers to open the QQ group given in field 4,
    	// with field 5 as the message.
    	if(showQQGroup.equals("1")){
	    	AlertDialog.Builder builder = new AlertDialog.Builder(curActivity);
	    	builder.setNegativeButton("取消",null);
	    	builder.setCancelable(false);
	    	final AlertDialog dialog = builder.create();
	    	dialog.setCanceledOnTouchOutside(false);
	    	builder.setMessage(showQQGroupTip);
	    	builder.setTitle("友情提示：");
	    	builder.setPositiveButton("我要加入",new DialogInterface.OnClickListener() {
	    		@Override
	    		public void onClick(DialogInterface dialog, int which) {//我要加入
	    			
	    			dialog.dismiss();
	    			Intent intent = new Intent();
	    			// The group number is appended as the last query value of the already
	    			// percent-encoded inner link.
	    			intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"+qqGroupNumber));
	    			
	    			try {
	    				// startActivity throws when nothing can handle the link, which is caught
	    				// below and reported with a toast and an event.
	    				curActivity.startActivity(intent);
	    				StatService.trackCustomEvent(curActivity, "user_event_click_qqGroup", "查看QQ群：" + qqGroupNumber);
	    			} catch (Exception e) {
	    				Toast.makeText(curActivity, "未安装QQ 或 版本不支持！", Toast.LENGTH_LONG).show();
	    				StatService.trackCustomEvent(curActivity, "user_event_click_qqError", "未安装QQ或版本不支持");
	    			}
	    		}

	    	});
	    	builder.setNegativeButton("no",new DialogInterface.OnClickListener() {
	    		@Override
	    		public void onClick(DialogInterface dialog, int which) {//no
	    			dialog.dismiss();
	    		}
	    	});
	    	builder.create().show();
    	}
    }
    
    
	/**
	 * A source name and its weight, used as the input and the result of getWeightResult; "noAD"
	 * and a weight of 0 mark the case where every weight is zero.
	 */
	static class WeightCategory {
		public WeightCategory(){}
		public WeightCategory(String category, Integer weight) {
			this.setCategory(category);
			this.setWeight(weight);
		}
		public Integer getWeight() {
			return weight;
		}
		public void setWeight(Integer weight) {
			this.weight = weight;
		}
		private Integer weight;
		private String category;
		public String getCategory() {
			return category;
		}
		public void setCategory(String category) {
			this.category = category;
		}
	}
	//其他广告
	static class OtherAdVO {
		/**
		 * Expects at least nine entries, in the order baidu app, spread, full, banner, wanzhuan,
		 * gdt app, spread, full, banner; the caller checks the length before calling.
		 */
		public OtherAdVO(String[] adData) {
			this.baiduAppKey      = adData[0];
			this.baiduSpreadKey   = adData[1];
			this.baiduFullKey     = adData[2];
			this.baiduBannerKey   = adData[3];
			this.wanzhuanKey      = adData[4];
			this.gdtAppKey        = adData[5];
			this.gdtSpreadKey   = adData[6];
			this.gdtFullKey     = adData[7];
			this.gdtBannerKey   = adData[8];
		}
		
		/** 百度appKey                  in */  public String baiduAppKey;
		/** 百度开屏广告key             in */  public String baiduSpreadKey;
		/** 百度插屏广告key             in */  public String baiduFullKey;
		/** 百度横幅广告key             in */  public String baiduBannerKey;
		/** 玩赚appKey                  in */  public String wanzhuanKey;
		/** 广点通appKey                in */  public String gdtAppKey;
		/** 广点通开屏广告key           in */  public String gdtSpreadKey;
		/** 广点通插屏广告key           in */  public String gdtFullKey;
		/** 广点通Banner广告key         in */  public String gdtBannerKey;
	}
}
