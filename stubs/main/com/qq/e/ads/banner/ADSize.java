package com.qq.e.ads.banner;

/**
 * Stand-in for the GDT banner sizes (see com.qq.e.ads.NoFill).
 */
public enum ADSize {
	BANNER
}
