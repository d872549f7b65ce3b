package com.google.android.gms.common.internal;

/**
 * Stand-in for play-services-basement's zzx (Preconditions) under the name the decompiled
 * playlog.internal classes call: a(T) is checkNotNull.
 */
public final class zzx {
	public static <T> T a(T reference) {
		if (reference == null)
			throw new NullPointerException("null reference");
		return reference;
	}
}
