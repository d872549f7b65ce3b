/*
 * Mutable public-field holder for a name, three picture strings, two bitmaps, a url, and a display
 * type that starts as full.
 */
package net.talmetec.pushes.adsproxy.vo;

import android.graphics.Bitmap;

public class SelfVO{
	
	public String name;
	public String fullPic;
	public String bannerPic;
	public String spreadPic;
	
	public Bitmap fullBitmap;
	public Bitmap bannerBitmap;
	
	public String url;
	public static final String full="full";
	public static final String banner="banner";
	public String curShowType=full;
}
