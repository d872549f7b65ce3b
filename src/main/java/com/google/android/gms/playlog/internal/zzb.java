/*
 * Holds a growable list of context and event entries, starting empty, with an int field set to
 * 100.
 */
package com.google.android.gms.playlog.internal;

import java.util.ArrayList;

public class zzb {
    final ArrayList<zzb$zza> a;
    int b;

    public zzb() {
        this((byte) 0);
    }

    private zzb(byte b) {
        this.a = new ArrayList<>();
        this.b = 100;
    }
}
