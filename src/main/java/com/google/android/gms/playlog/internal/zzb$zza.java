/*
 * Pairs a logger context with a log event in final fields, each set from what zzx.a returns; both
 * constructors leave the third field null.
 */
package com.google.android.gms.playlog.internal;

import com.google.android.gms.common.internal.zzx;
import com.google.android.gms.internal.zzsz$zzd;

public class zzb$zza {
    public final PlayLoggerContext a;
    public final LogEvent b;
    public final zzsz$zzd c;

    private zzb$zza(PlayLoggerContext playLoggerContext, LogEvent logEvent) {
        this.a = zzx.a(playLoggerContext);
        this.b = zzx.a(logEvent);
        this.c = null;
    }

    /**
     * The byte argument is unused and only selects this package-visible overload.
     */
    zzb$zza(PlayLoggerContext playLoggerContext, LogEvent logEvent, byte b) {
        this(playLoggerContext, logEvent);
    }
}
