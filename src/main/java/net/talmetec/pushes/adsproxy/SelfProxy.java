/*
 * Shows house ads from a supplied list, either as a banner or as a full-screen overlay on the
 * current activity. loadPic picks a random entry from a working pool, fetches its image on a
 * background thread unless it is already cached on the entry, then posts the entry (or null on
 * failure) to one of two handlers. The handlers attach the reused views with addContentView and
 * wire click listeners. A click either starts DownloadService (URL ending in "apk") or opens the
 * URL, drops the entry from the pool and asks for the next ad.
 */
package net.talmetec.pushes.adsproxy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.tencent.stat.StatService;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import net.talmetec.pushes.AndroidUtil;
import net.talmetec.pushes.DownloadService;
import net.talmetec.pushes.UMPushMain;
import net.talmetec.pushes.adsproxy.vo.SelfVO;

public class SelfProxy {
	
	private Activity curActivity;
	private ArrayList<SelfVO> selfAdList;
	/**
	 * Working pool of entries still eligible for display. Clicked entries are removed, and loadPic
	 * refills it with a shallow clone of selfAdList once it is empty, so the entry objects and
	 * their cached bitmaps are shared between the two lists.
	 */
	private ArrayList<SelfVO> curSelfAdList = new ArrayList<SelfVO>();
	private ImageView fullImageView;
	private ImageView bannerImageView;
	private Button bgButton;
	private Button closeButton;
	/**
	 * Read by bannerDataHandler when the image arrives. Values 1 to 6 choose a corner or edge
	 * centre; any other value leaves the layout params' default gravity.
	 */
	private int bannerPosition;
	private Handler fullDataHandler;
	private Handler bannerDataHandler;
	
	/**
	 * Both handlers use the no-argument Handler constructor, which binds them to the looper of the
	 * constructing thread. The proxy must therefore be built on the UI thread for the handlers to
	 * touch views.
	 */
	@SuppressLint("HandlerLeak")
	public SelfProxy(Activity curAct,ArrayList<SelfVO> adData){
		
		curActivity = curAct;
		selfAdList = adData;
		fullImageView=new ImageView(curActivity);
		bannerImageView=new ImageView(curActivity);
		bgButton=new Button(curActivity);
		bgButton.setAlpha(0.8f);
		// Fully transparent background; in the full ad this button is stretched over the whole
		// screen behind the image.
		bgButton.setBackgroundColor(Color.parseColor("#00000000"));
		closeButton=new Button(curActivity);
		closeButton.setText("X");
		closeButton.setTextSize(25f);
		closeButton.setPadding(0, 0, 0, 0);
		closeButton.setTextColor(Color.parseColor("#ffffff"));
		closeButton.setAlpha(0.8f);
		
		// Receives the entry in msg.obj after a successful banner load, or null when loadPic's
		// worker thread caught an exception.
		bannerDataHandler = new Handler() {
			
			@SuppressLint("RtlHardcoded")
			@Override
			public void handleMessage(Message msg) {
				
				
				if(msg.obj!=null){
					final SelfVO vo = (SelfVO)msg.obj;
					bannerImageView.setImageBitmap(vo.bannerBitmap);
					// A view can have only one parent, so the reused banner view is detached
					// before addContentView attaches it again.
					ViewGroup parent=(ViewGroup)bannerImageView.getParent();
					if(parent!=null){
						parent.removeView(bannerImageView);
					}
					FrameLayout.LayoutParams bannerBtnParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					// Example: bannerPosition 5 gives BOTTOM | CENTER, a banner centred along the
					// bottom edge.
					switch (bannerPosition) {
					case 1:
						bannerBtnParams.gravity = android.view.Gravity.TOP | android.view.Gravity.LEFT;
						break;
					case 2:
						bannerBtnParams.gravity = android.view.Gravity.TOP | android.view.Gravity.CENTER;
						break;
					case 3:
						bannerBtnParams.gravity = android.view.Gravity.TOP | android.view.Gravity.RIGHT;
						break;
					case 4:
						bannerBtnParams.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.LEFT;
						break;
					case 5:
						bannerBtnParams.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.CENTER;
						break;
					case 6:
						bannerBtnParams.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.RIGHT;
						break;
					default:
						break;
					}
					bannerBtnParams.setMargins(0, 0, 0, 0);
					curActivity.addContentView(bannerImageView, bannerBtnParams);
					bannerImageView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// A URL whose last three characters are "apk" is handed to
							// DownloadService as a download; anything else is opened with an
							// ACTION_VIEW intent.
							if(vo.url.substring(vo.url.length()-3).equals("apk")){
								Intent intent=new Intent(curActivity,DownloadService.class);
								intent.putExtra("downloadName",vo.name);
								intent.putExtra("downloadURL",vo.url);
								curActivity.startService(intent);
								Toast.makeText(curActivity, "开始下载："+vo.name, Toast.LENGTH_SHORT).show();
							}else{
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(vo.url));
								curActivity.startActivity(intent);
								UMPushMain.fullAdTime=System.currentTimeMillis();
							}
							// Removing the clicked entry keeps it from being picked again until
							// the pool is refilled; UMPushMain.showBanner is then called to move
							// on.
							curSelfAdList.remove(vo);
							UMPushMain.showBanner();
							StatService.trackCustomEvent(curActivity,"ad_event_self_banner_click","self_banner_点击");
						}
					});
				}else {
					// On a failed load, control goes back to UMPushMain.showBanner instead of
					// retrying here.
					UMPushMain.showBanner();
					StatService.trackCustomEvent(curActivity,"ad_event_self_banner_fail","self_banner_图片加载失败");
				}
			}
		};
		
		fullDataHandler = new Handler() {
			
			@SuppressLint("RtlHardcoded")
			@Override
			public void handleMessage(Message msg) {
				
				
				if(msg.obj!=null){
					final SelfVO vo = (SelfVO)msg.obj;
					fullImageView.setImageBitmap(vo.fullBitmap);
					// The image, close button and background are always added together, so all
					// three are detached together.
					ViewGroup parent=(ViewGroup)fullImageView.getParent();
					if(parent!=null){
						parent.removeView(fullImageView);
						parent.removeView(closeButton);
						parent.removeView(bgButton);
					}
					FrameLayout.LayoutParams bgBtnParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
					bgBtnParams.gravity = android.view.Gravity.CENTER;
					FrameLayout.LayoutParams picBtnParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					picBtnParams.gravity = android.view.Gravity.CENTER;
					// Adding order sets stacking: background first, image above it, close button
					// added last so it draws on top.
					curActivity.addContentView(bgButton, bgBtnParams);
					curActivity.addContentView(fullImageView, picBtnParams);
					WindowManager wm = curActivity.getWindowManager();
					//获取设备的宽度和高度
					int w = wm.getDefaultDisplay().getWidth();
					int h = wm.getDefaultDisplay().getHeight();
					FrameLayout.LayoutParams closeBtnParams = new FrameLayout.LayoutParams(AndroidUtil.dip2px(curActivity, 40), AndroidUtil.dip2px(curActivity, 40));
					float sc=0f;
					// Landscape fits the height with 100 px spare, e.g. h=720 and bitmap height
					// 620 give sc=1.0. With CENTER gravity, the negative top and right margins
					// shift the button by half the scaled image size, minus 20dp, toward the
					// image's top-right corner.
					if(AndroidUtil.isLandscape(curActivity)){
						closeBtnParams.gravity = android.view.Gravity.CENTER;
						sc=(float)h/(vo.fullBitmap.getHeight()+100);
						int right=(-(int)((vo.fullBitmap.getWidth()*sc)/2))+AndroidUtil.dip2px(curActivity, 20);
						int top=(-(int)((vo.fullBitmap.getHeight()*sc)/2))+AndroidUtil.dip2px(curActivity, 20);
						closeBtnParams.setMargins(0, top, right, 0);
					}else{
						closeBtnParams.gravity = android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.RIGHT;
						sc=(float)w/vo.fullBitmap.getWidth();
						int top=(-(int)((vo.fullBitmap.getHeight()*sc)/2))+AndroidUtil.dip2px(curActivity, 20);
						closeBtnParams.setMargins(0, top, 0, 0);
					}
					// Scaling is a drawing transform around the view's centre, while layout keeps
					// the unscaled bitmap size. This is why the margins above are computed from
					// the scaled dimensions.
					fullImageView.setScaleX(sc);
					fullImageView.setScaleY(sc);
					curActivity.addContentView(closeButton, closeBtnParams);
					closeButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Closing only removes the overlay; no further ad is requested.
							ViewGroup parent=(ViewGroup)fullImageView.getParent();
							parent.removeView(fullImageView);
							parent.removeView(closeButton);
							parent.removeView(bgButton);
						}
					});
					fullImageView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(vo.url.substring(vo.url.length()-3).equals("apk")){
								Intent intent=new Intent(curActivity,DownloadService.class);
								intent.putExtra("downloadName",vo.name);
								intent.putExtra("downloadURL",vo.url);
								curActivity.startService(intent);
								Toast.makeText(curActivity, "开始下载："+vo.name, Toast.LENGTH_SHORT).show();
							}else{
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(vo.url));
								curActivity.startActivity(intent);
							}
							// Unlike the banner, a clicked full ad immediately loads the next one
							// through this proxy's own showFull.
							curSelfAdList.remove(vo);
							showFull();
							StatService.trackCustomEvent(curActivity,"ad_event_self_full_click","self_full_点击");
						}
					});
				}else {
					// On a failed load, UMPushMain.showFull is called with NOT_DO_SHOW.
					UMPushMain.showFull(UMPushMain.NOT_DO_SHOW);
					StatService.trackCustomEvent(curActivity,"ad_event_self_full_fail","self_full_图片加载失败");
				}

			}
		};
		
	}
	
	/**
	 * Does the same as showFull: records a request and loads a full ad.
	 */
	public void showSpread(){
		StatService.trackCustomEvent(curActivity,"ad_event_self_full_request","self_full_请求");
		loadPic("full");
	}
	
	public void showFull(){
		StatService.trackCustomEvent(curActivity,"ad_event_self_full_request","self_full_请求");
		loadPic("full");
	}

	public void closeFull(){
		ViewGroup parent = (ViewGroup) fullImageView.getParent();
		if (parent != null) {
			parent.removeView(fullImageView);
			parent.removeView(closeButton);
			parent.removeView(bgButton);
		}
	}

	public void showBanner(int ap){
		// Stored before loading starts, because the handler reads it only once the image has
		// arrived.
		bannerPosition=ap;
		loadPic("banner");
		StatService.trackCustomEvent(curActivity,"ad_event_self_banner_request","selfbanner_点击");
	}

	public void closeBanner(){
		ViewGroup parent = (ViewGroup) bannerImageView.getParent();
		if (parent != null) {
			parent.removeView(bannerImageView);
		}
	}

	/**
	 * Requires a non-empty selfAdList; otherwise the refilled pool is empty and there is no entry
	 * to pick.
	 */
	private void loadPic(String adType){
		if(curSelfAdList.isEmpty()){
			curSelfAdList=(ArrayList<SelfVO>) selfAdList.clone();
		}
		// Index in [0, size): with 3 entries and Math.random() = 0.7 this gives 2.
		int randomIndex = (int)(Math.random()*curSelfAdList.size());
		final SelfVO curSelfVO = curSelfAdList.get(randomIndex);
		curSelfVO.curShowType = adType;

		// Network and decoding run off the UI thread; results reach the views only through the
		// handlers.
		new Thread(new Runnable() {
			InputStream is;
			
			@Override
			public void run() {
				try {
					if(adType.equals("banner")){
						// A bitmap already stored on the entry is reused, so repeated shows of the
						// same entry skip the download.
						if(curSelfVO.bannerBitmap==null){
							URL url = new URL(curSelfVO.bannerPic);
							HttpURLConnection conn = (HttpURLConnection) url.openConnection();
							conn.connect();
							is = conn.getInputStream();
							Bitmap bitmap = BitmapFactory.decodeStream(is);// 产生一个Bitmap对象
							curSelfVO.bannerBitmap = bitmap;
							is.close();
						}
						Message msg = new Message();
						msg.obj = curSelfVO;
						bannerDataHandler.sendMessage(msg);
					}else if(adType.equals("full")){
						if(curSelfVO.fullBitmap==null){
							URL url = new URL(curSelfVO.fullPic);
							HttpURLConnection conn = (HttpURLConnection) url.openConnection();
							conn.connect();
							is = conn.getInputStream();
							Bitmap bitmap = BitmapFactory.decodeStream(is);// 产生一个Bitmap对象
							curSelfVO.fullBitmap = bitmap;
							is.close();
							// A stream that does not decode leaves fullBitmap null, so a later
							// pick of this entry downloads again. The thrown exception routes this
							// attempt into the failure path.
							if(bitmap==null){
								throw new IOException("not an image: "+curSelfVO.fullPic);
							}
						}
						Message msg = new Message();
						msg.obj = curSelfVO;
						fullDataHandler.sendMessage(msg);
					}
				} catch (Exception e) {
						Message msg = new Message();
						msg.obj = null;
						if(adType.equals("banner")){
							bannerDataHandler.sendMessage(msg);
						}else{
							fullDataHandler.sendMessage(msg);
						}
					e.printStackTrace();
				}
			}
		}).start();
	}

}
