package com.google.android.gms.internal;

/**
 * Stand-in for play-services-basement's zzsz$zzd (a log event message), which the decompiled
 * playlog.internal.zzb$zza names as a field type only.
 */
public class zzsz$zzd {
}
