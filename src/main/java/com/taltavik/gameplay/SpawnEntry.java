/*
 * Holds a spawn kind and position, plus a ChaserEnemy owner that starts null.
 */
package com.taltavik.gameplay;

import com.taltavik.core.Point3;

final class SpawnEntry {
    public int kind;
    public Point3 spawnPos;
    public ChaserEnemy owner;

    public SpawnEntry(int i, Point3 point3) {
        this.kind = i;
        this.spawnPos = point3;
        this.owner = null;
    }
}
