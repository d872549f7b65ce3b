package com.google.android.gms.playlog.internal;

/**
 * Stand-in for play-services-basement's LogEvent, which the decompiled zzb$zza names as a field
 * type only.
 */
public class LogEvent {
}
