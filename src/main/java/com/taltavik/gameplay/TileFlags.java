/*
 * Holds the climbable, hazard and solid flags for one tile, linked back to its TileObject.
 */
package com.taltavik.gameplay;

public final class TileFlags {
    public boolean climbable;
    public boolean hazard;
    public boolean solid;
    final  TileObject tile;

    public TileFlags( TileObject tileObject) {
        this.tile = tileObject;
    }
}
