/*
 * A tile record with a map position, an id, an optional owning GameObject and flags. The
 * constructor creates the flags already linked to this tile, and toString prints the id and
 * position.
 */
package com.taltavik.gameplay;

import com.taltavik.core.GameObject;
import com.taltavik.core.Point3;

public  final  class TileObject {
    public Point3 position;
    public TileFlags flags;
    public int tileId;
    public GameObject owner;

    public TileObject() {
        this.position = new Point3(0.0f, 0.0f);
        this.flags = new TileFlags(this);
    }

    @Override
    public String toString() {
        return "TileID :" + this.tileId + ", Position:" + this.position.x + "," + this.position.y;
    }
}
