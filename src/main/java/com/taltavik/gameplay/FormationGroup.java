/*
 * Builds a fixed pattern of four numbered SpawnEntry points, laid out in whole tiles around (_x,
 * _y) and stored in order 1 to 4 in an ErrorList. count starts at zero and lifetime is fixed at
 * 6000.
 */
package com.taltavik.gameplay;

import com.taltavik.gamemanager.ErrorList;
import com.taltavik.core.Point3;

final class FormationGroup {
    final long lifetime = 6000L;


    int count;
    ErrorList nodes;

    public FormationGroup(float _x, float _y) {
        count = 0;

        nodes = new ErrorList();
        SpawnEntry node = new SpawnEntry(1, new Point3(_x, _y));
        nodes.add(node);

        // Offsets from the anchor, in tiles: entry 2 at (-3, -1), entry 3 at (-4, -3) and entry 4
        // at (+2, -2).
        node = new SpawnEntry(2, new Point3(_x - 3 * TileMapRenderer.tileSize, _y
                - TileMapRenderer.tileSize));
        nodes.add(node);

        node = new SpawnEntry(3, new Point3(_x - 4 * TileMapRenderer.tileSize, _y
                - 3 * TileMapRenderer.tileSize));
        nodes.add(node);

        node = new SpawnEntry(4, new Point3(_x + 2 * TileMapRenderer.tileSize, _y
                - 2 * TileMapRenderer.tileSize));
        nodes.add(node);
    }
}
