/*
 * Draws one layer of a tile map each frame around the current scroll position, and turns some
 * cells into game objects the first time the scan reaches them. render walks a block of cells
 * about one and a half screens wide and high. It converts each cell's id to an image through
 * drawTile, or through an inline copy of the same id-to-array mapping for cells below the last map
 * row. Cells whose id is in the solid, gate, barrier, decor or special lists, or is 25 or 150, go
 * to ObjectSpawner while off screen or during the first 124 frames, and are marked in revealed. A
 * marked cell is never drawn or spawned again. The tile grid, scroll values, id lists and
 * frameCounter come from TileMap, and the constructor fills the lists that render's membership
 * tests read.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.GameImage;

public final class TileLayerRenderer extends TileMap {
    // The scanned cell range of the last draw, in pixels relative to the scroll position.
    int minRow, maxRow, minColumn, maxColumn;
    /**
     * gateIds takes part only in render's spawn test. doorIds cells are spawned once they are on
     * screen and are never drawn. ladderIds decides whether a revealed cell redraws the tile to
     * its left.
     */
    int[] emptyIds, gateIds, doorIds, ladderIds;

    /**
     * Sets the map size through static fields, so every instance shares the latest columns and
     * rows. The revealed grid is allocated with a single layer, so render indexes it correctly
     * only while layerIndex is 0. Tiles are 48 pixels square, which every pixel-to-cell conversion
     * in render and isOffScreen relies on.
     */
    public TileLayerRenderer(int columns, int rows) {
        TileLayerRenderer.mapWidth = columns;
        TileLayerRenderer.mapHeight = rows;
        this.revealed = new boolean[1][rows][columns];
        mapHeight = rows;
        mapWidth = columns;
        this.tileSize = 48;
        emptyIds = new int[]{};
        // Membership here, or in the gate, barrier, decor or special lists, sends a cell to
        // ObjectSpawner instead of drawTile, unless it is on screen after the frame threshold in
        // render.
        solidTileIds = new int[]{167, 191, 192, 159, 160, 168, 152, 136, 128, 175, 176, 144, 183, 184, 151, 166, 158, 54, 55, 112, 120, 12000, 45, 74, 4500, 15222};
        gateIds = new int[]{174, 182, 190};
        barrierTileIds = new int[]{26, 27, 28, 29, 30, 31, 32, 3000};
        decorTileIds = new int[]{2, 4, 5, 7, 8, 9, 11, 13, 34, 47, 51, 52, 53, 58, 59, 63, 65, 68, 69, 70, 72, 75, 76, 3, 22};
        groundTileIds = new int[]{81, 82, 83, 84, 85, 86, 87, 89, 95, 113, 114, 115, 116, 117, 118, 119, 121, 127, 145, 146, 147,
                148, 149, 153, 157, 177, 178, 179, 180, 181, 185, 189, 209, 210, 211, 212, 213, 214, 215, 216, 217, 224,
                225, 232, 257, 258, 259, 260, 261, 262, 263, 264, 265, 266, 267, 198, 199, 200, 281, 282, 283, 284, 285,
                289, 293, 313, 314, 315, 316, 317, 321, 325, 345, 346, 347, 348, 349, 353, 357, 294, 295, 296, 385, 386,
                387, 388, 389, 390, 326, 327};
        specialTileIds = new int[]{268, 49, 50, 80, 88, 96, 104, 270, 271};
        doorIds = new int[]{41, 42, 43};
        blockingTileIds = new int[]{257, 258, 259, 260, 261, 262, 263, 264, 265, 266, 267};
        hazardTileIds = new int[]{81, 89, 87, 95, 113, 119, 121, 127, 145, 149, 153, 157, 177, 181, 185, 189, 198, 200, 206, 208,
                209, 217, 225, 216, 224, 232, 281, 285, 289, 293, 313, 317, 321, 325, 345, 349, 353, 357, 294, 296, 385,
                387, 388, 390, 302, 304, 393, 395, 396, 398, 326, 327};
        // A revealed cell redraws its left neighbour when that neighbour's id is listed here.
        ladderIds = new int[]{106, 107, 108, 109, 110, 138, 139, 140, 141, 142, 170, 171, 172, 202, 203, 204, 242, 243, 244,
                245, 246, 247, 250, 251, 252, 253, 254, 255, 306, 307, 308, 338, 339, 340, 370, 371, 372, 319, 410, 413};
        // The thrown stone breaks on obstacle and egg objects.
        pitTileIds = decorTileIds;
        // Both assignments share the array object with the list on the right, so changing an
        // element through one name changes it for the other.
        spikeTileIds = barrierTileIds;
        // render increments before testing, so the first call sees 1 and the 125-frame threshold
        // is first met on the 125th call.
        frameCounter = 0;
    }

    /**
     * Draws the visible part of the current layer and spawns objects for listed cells as the scan
     * reaches them. The loops advance a pixel position (x, y) and a map index (column, row)
     * together. Every path through the inner loop must increment column, or later cells would be
     * read from the wrong index.
     */
    @Override
    public final void render(PolygonSpriteBatch batch) {
        final float screenWidth = Screen.width;
        final float screenHeight = Screen.height;
        // The scanned area is one and a half screens. For example, a width of 800 gives 1200.
        final float visibleWidth = screenWidth + (screenWidth / 2);
        final float visibleHeight = screenHeight + (screenHeight / 2);

        // The end extent is divided by the shared scale, while the start extent below is not. With
        // sharedScale 2 and width 800, maxColumn is 600.
        maxColumn = (int) (visibleWidth / GameScreen.sharedScale);
        maxRow = (int) (visibleHeight / GameScreen.sharedScale);
        // The scan starts a quarter of the visible extent before the scroll position. A width of
        // 800 gives 1200 / 4 = 300, so minColumn is -300.
        minColumn = -(int) (visibleWidth / 4);
        minRow = -(int) (visibleHeight / 4);
        final int startColumn = minColumn;
        final int startRow = minRow;
        final int endColumn = maxColumn;
        final int endRow = maxRow;
        final int layer = this.layerIndex;
        frameCounter++;
        // This is the negative sub-tile remainder of scrollX, which shifts the grid so tiles slide
        // smoothly between whole cells. For scrollX 100, 100 % 48 = 4 gives -4.
        int rowOffset = (int) scrollX % tileSize * -1;
        // The start is snapped to a tile boundary and then shifted by the remainder. Java division
        // truncates toward zero, so -300 / 48 = -6, and startX = -288 - 4 = -292.
        int startX = (startColumn / tileSize) * tileSize + rowOffset;
        // One extra tile is added when the start is not exactly 0, covering the partly visible
        // cell at the far edge. With startX -292 and endColumn 600, endX is 356.
        int endX = startX + endColumn + (startX == 0 ? 0 : tileSize);
        int columnOffset = (int) scrollY % tileSize * -1;
        int startY = (startRow / tileSize) * tileSize + columnOffset;
        int endY = startY + endRow + (startY == 0 ? 0 : tileSize);
        // The first map row is the scrolled row plus the start offset in cells. With scrollY 0 and
        // a height of 480, minRow is -180, -180 / 48 = -3, so row starts at -3 and those rows are
        // skipped until y reaches the map.
        int row = (int) scrollY / tileSize + startRow / tileSize;
        for (int y = startY; y < endY; y += tileSize) {
            // column restarts for each row at the same cell that startX stands for. With scrollX
            // 100 that is 100 / 48 + (-6) = -4.
            int column = (int) scrollX / tileSize + startColumn / tileSize;
            for (int x = startX; x < endX; x += tileSize) {
                // Cells left or right of the map are skipped, but column still advances so it
                // stays matched to x.
                if (column < 0 || column >= mapWidth) {
                    column++;
                    continue;
                }
                // below the map the last row is repeated
                if (row >= mapHeight) {
                    // Clamps to the last map row so the ground continues below the map instead of
                    // leaving a gap.
                    final int tileId = tiles[layer][mapHeight - 1][column];
                    // Ids of 0 or less draw nothing.
                    if (tileId > 0) {
                        // Same id-to-image mapping as drawTile. Each group starts 8 ids after the
                        // previous one but covers 7, so the subtracted value grows by one per
                        // group. For example, 89 - 82 = 7 follows 87 - 81 = 6.
                        if (tileId >= 81 && tileId <= 87) {
                            GameImage.draw(batch, WorldAssets.tileSet1[tileId - 81], x, y - tileSize * 0 / 100);
                        } else if (tileId >= 89 && tileId <= 95) {
                            GameImage.draw(batch, WorldAssets.tileSet1[tileId -82], x, y - tileSize * 0 / 100);
                        } else if (tileId >= 97 && tileId <= 103) {
                            GameImage.draw(batch, WorldAssets.tileSet1[tileId - 83], x, y - tileSize * 0 / 100);
                        } else if (tileId >= 105 && tileId <= 111) {
                            GameImage.draw(batch, WorldAssets.tileSet1[tileId - 84], x, y - tileSize * 0 / 100);
                        } else if (tileId >= 113 && tileId <= 119) {
                            GameImage.draw(batch, WorldAssets.tileSet2[tileId - 113], x, y - tileSize * 0 / 100);
                        } else if (tileId >= 121 && tileId <= 127) {
                            GameImage.draw(batch, WorldAssets.tileSet2[tileId - 114], x, y - tileSize * 0 / 100);
                        } else if (tileId >= 129 && tileId <= 135) {
                            GameImage.draw(batch, WorldAssets.tileSet2[tileId - 115], x, y - tileSize * 0 / 100);
                        } else if (tileId >= 137 && tileId <= 143) {
                            GameImage.draw(batch, WorldAssets.tileSet2[tileId - 116], x, y - tileSize * 0 / 100);
                        }
                        // This chain is a separate if, so ids 81 to 143 also run its checks, and
                        // none of its ranges match them.
                        if (tileId >= 145 && tileId <= 149) {
                            GameImage.draw(batch, WorldAssets.tileSet3[tileId - 145], x, y - tileSize * 0 / 100);
                        } else if (tileId >= 153 && tileId <= 157) {
                            GameImage.draw(batch, WorldAssets.tileSet3[tileId - 148], x, y - tileSize * 0 / 100);
                        } else if (tileId >= 161 && tileId <= 165) {
                            GameImage.draw(batch, WorldAssets.tileSet3[tileId - 151], x, y - tileSize * 0 / 100);
                        } else if (tileId >= 169 && tileId <= 173) {
                            GameImage.draw(batch, WorldAssets.tileSet3[tileId - 154], x, y - tileSize * 0 / 100);
                        } else if (tileId >= 177 && tileId <= 181) {
                            GameImage.draw(batch, WorldAssets.tileSet4[tileId - 177], x, y - tileSize * 0 / 100);
                        } else if (tileId >= 185 && tileId <= 189) {
                            GameImage.draw(batch, WorldAssets.tileSet4[tileId - 180], x, y - tileSize * 0 / 100);
                        } else if (tileId >= 193 && tileId <= 197) {
                            GameImage.draw(batch, WorldAssets.tileSet4[tileId - 183], x, y - tileSize * 0 / 100);
                        } else if (tileId >= 201 && tileId <= 205) {
                            GameImage.draw(batch, WorldAssets.tileSet4[tileId - 186], x, y - tileSize * 0 / 100);
                        } else if (tileId >= 209 && tileId <= 216) {
                            // Every rigidTiles range subtracts 209, so ids 209 to 256 map straight
                            // to indices 0 to 47.
                            GameImage.draw(batch, WorldAssets.rigidTiles[tileId - 209], x, y - tileSize * 0 / 100);
                        } else if (tileId >= 217 && tileId <= 224) {
                            GameImage.draw(batch, WorldAssets.rigidTiles[tileId - 209], x, y - tileSize * 0 / 100);
                        } else if (tileId >= 225 && tileId <= 232) {
                            GameImage.draw(batch, WorldAssets.rigidTiles[tileId - 209], x, y - tileSize * 0 / 100);
                        } else if (tileId >= 233 && tileId <= 240) {
                            GameImage.draw(batch, WorldAssets.rigidTiles[tileId - 209], x, y - tileSize * 0 / 100);
                        } else if (tileId >= 241 && tileId <= 249) {
                            GameImage.draw(batch, WorldAssets.rigidTiles[tileId - 209], x, y - tileSize * 0 / 100);
                        } else if (tileId >= 249 && tileId <= 256) {
                            GameImage.draw(batch, WorldAssets.rigidTiles[tileId - 209], x, y - tileSize * 0 / 100);
                        }
                        else if (tileId >= 198 && tileId <= 200 ) {
                            GameImage.draw(batch, WorldAssets.seaTiles[tileId - 198], x, y - tileSize * 0 / 100);
                        }
                        else if (tileId >= 281 && tileId <= 285 ) {
                            GameImage.draw(batch, WorldAssets.tileSet6[tileId - 281], x, y - tileSize * 0 / 100);
                        }
                        else if (tileId >= 289 && tileId <= 293 ) {
                            GameImage.draw(batch, WorldAssets.tileSet6[tileId - 284], x, y - tileSize * 0 / 100);
                        }
                        else if (tileId >= 297 && tileId <= 301 ) {
                            GameImage.draw(batch, WorldAssets.tileSet6[tileId - 287], x, y - tileSize * 0 / 100);
                        }
                        else if (tileId >= 305 && tileId <= 309 ) {
                            GameImage.draw(batch, WorldAssets.tileSet6[tileId - 290], x, y - tileSize * 0 / 100);
                        }

                        else if (tileId >= 313 && tileId <= 317 ) {
                            GameImage.draw(batch, WorldAssets.tileSet7[tileId - 313], x, y - tileSize * 0 / 100);
                        }
                        else if (tileId >= 321 && tileId <= 325 ) {
                            GameImage.draw(batch, WorldAssets.tileSet7[tileId - 316], x, y - tileSize * 0 / 100);
                        }
                        else if (tileId >= 329 && tileId <= 333 ) {
                            GameImage.draw(batch, WorldAssets.tileSet7[tileId - 319], x, y - tileSize * 0 / 100);
                        }
                        else if (tileId >= 337 && tileId <= 341 ) {
                            GameImage.draw(batch, WorldAssets.tileSet7[tileId - 322], x, y - tileSize * 0 / 100);
                        }
                        else if (tileId >= 345 && tileId <= 349 ) {
                            GameImage.draw(batch, WorldAssets.tileSet8[tileId - 345], x, y - tileSize * 0 / 100);
                        }
                        else if (tileId >= 353 && tileId <= 357 ) {
                            GameImage.draw(batch, WorldAssets.tileSet8[tileId - 348], x, y - tileSize * 0 / 100);
                        }
                        else if (tileId >= 361 && tileId <= 365 ) {
                            GameImage.draw(batch, WorldAssets.tileSet8[tileId - 351], x, y - tileSize * 0 / 100);
                        }
                        else if (tileId >= 369 && tileId <= 373 ) {
                            GameImage.draw(batch, WorldAssets.tileSet8[tileId - 354], x, y - tileSize * 0 / 100);
                        }


                        else if (tileId >= 294 && tileId <= 296 ) {
                            GameImage.draw(batch, WorldAssets.grassTiles[tileId - 294], x, y - tileSize * 0 / 100);
                        }
                        else if (tileId >= 302 && tileId <= 304 ) {
                            GameImage.draw(batch, WorldAssets.grassTiles[tileId - 299], x, y - tileSize * 0 / 100);
                        }
                        else if (tileId >= 310 && tileId <= 312 ) {
                            GameImage.draw(batch, WorldAssets.grassTiles[tileId - 304], x, y - tileSize * 0 / 100);
                        }
                        else if (tileId >= 318 && tileId <= 320 ) {
                            GameImage.draw(batch, WorldAssets.grassTiles[tileId - 309], x, y - tileSize * 0 / 100);
                        }

                        else if (tileId >= 385 && tileId <= 387 ) {
                            GameImage.draw(batch, WorldAssets.lava2Tiles[tileId - 385], x, y - tileSize * 0 / 100);
                        }
                        else if (tileId >= 393 && tileId <= 395 ) {
                            GameImage.draw(batch, WorldAssets.lava2Tiles[tileId - 390], x, y - tileSize * 0 / 100);
                        }
                        else if (tileId >= 401 && tileId <= 403 ) {
                            GameImage.draw(batch, WorldAssets.lava2Tiles[tileId - 395], x, y - tileSize * 0 / 100);
                        }
                        else if (tileId >= 409 && tileId <= 411 ) {
                            GameImage.draw(batch, WorldAssets.lava2Tiles[tileId - 400], x, y - tileSize * 0 / 100);
                        }
                        else if (tileId >= 388 && tileId <= 390 ) {
                            GameImage.draw(batch, WorldAssets.lavaTiles[tileId - 388], x, y - tileSize * 0 / 100);
                        }

                        else if (tileId >= 396 && tileId <= 398 ) {
                            GameImage.draw(batch, WorldAssets.lavaTiles[tileId - 393], x, y - tileSize * 0 / 100);
                        }
                        else if (tileId >= 404 && tileId <= 406 ) {
                            GameImage.draw(batch, WorldAssets.lavaTiles[tileId - 398], x, y - tileSize * 0 / 100);
                        }
                        else if (tileId >= 412 && tileId <= 414 ) {
                            GameImage.draw(batch, WorldAssets.lavaTiles[tileId - 403], x, y - tileSize * 0 / 100);
                        }
                        else if (tileId >= 286 && tileId <= 288 ) {
                            GameImage.draw(batch, WorldAssets.tileDecoration1[tileId - 286], x, y - tileSize * 0 / 100);
                        }
                        else if (tileId >= 377 && tileId <= 379 ) {
                            GameImage.draw(batch, WorldAssets.tileDecoration2[tileId - 377], x, y - tileSize * 0 / 100);
                        }
                        else if (tileId >= 380 && tileId <= 382 ) {
                            GameImage.draw(batch, WorldAssets.tileDecoration3[tileId - 380], x, y - tileSize * 0 / 100);
                        }
                        else if (tileId >= 326 && tileId <= 327 ) {
                            GameImage.draw(batch, WorldAssets.tileDecoration4[tileId - 326], x, y - tileSize * 0 / 100);
                        }

                    }
                    // Advancing column before continue keeps the index matched to x for the next
                    // cell.
                    column++;
                    continue;
                }
                // Rows above the map have nothing to draw; column is still advanced.
                if (row < 0){
                    column++;
                    continue;
                }
                // A revealed cell has already been spawned as an object or fired its event, so its
                // own tile is not drawn again.
                if (revealed[layer][row][column]) {
                    // The column > 0 guard keeps the left-neighbour read inside the array.
                    if (column > 0 && MathUtils.contains(ladderIds, tiles[layer][row][column - 1])) {
                        // The left neighbour's ladder image is drawn at this cell's x and y, not
                        // at the neighbour's own position.
                        drawTile(batch, x, y, column - 1, row, layer);
                    }
                    column++;
                    continue;
                }
                // special tiles are spawned as objects instead of being drawn
                if ((!MathUtils.contains(solidTileIds, tiles[layer][row][column]) && !MathUtils.contains(gateIds, tiles[layer][row][column]) && !MathUtils.contains(barrierTileIds, tiles[layer][row][column]) && !MathUtils.contains(decorTileIds, tiles[layer][row][column]) && !MathUtils.contains(specialTileIds, tiles[layer][row][column]) && tiles[layer][row][column] != 25 && tiles[layer][row][column] != 150) || revealed[layer][row][column] || !isOffScreen(column, row) && frameCounter >= 125) {
                    // Door cells are never drawn as tiles. They are spawned once, the first frame
                    // the cell is on screen, and stay invisible while off screen.
                    if (MathUtils.contains(doorIds, tiles[layer][row][column]) && !revealed[layer][row][column]) {
                        if (!isOffScreen(column, row)) {
                            revealed[layer][row][column] = true;
                            ObjectSpawner.spawnObject(tiles[layer][row][column], row, column, layer);
                        }
                    } else if (tiles[layer][row][column] == 269 && !revealed[layer][row][column]) {
                        if (!isOffScreen(column, row)) {
                            revealed[layer][row][column] = true;
                            GameScreen.triggerLevelEvent();
                            SoundManager.play(AnimationIds.eventType521);
                        }
                    } else {
                        drawTile(batch, x, y, column, row, layer);
                    }
                } else {
                    // The cell is marked before spawning, so it is skipped on every later frame
                    // and spawned exactly once.
                    revealed[layer][row][column] = true;
                    ObjectSpawner.spawnObject(tiles[layer][row][column], row, column, layer);
                }
                column++;
            }
            // row advances once per screen row of tiles, matching the y step of tileSize.
            row++;
        }
    }

    /**
     * Tests only the cell's top-left pixel against the screen span starting at the scroll
     * position; the percentage terms give margins of 0 and a full screen. With scrollX 100 and
     * width 800, columns 3 to 18 (144 to 864) count as on screen. Column 2 at 96 counts as off
     * screen even though its right part shows.
     */
    private boolean isOffScreen(int column, int row) {
        return (tileSize * column < scrollX - Screen.width * 0 / 100 || tileSize * column > scrollX + Screen.width * 100 / 100 || tileSize * row < scrollY - Screen.height * 0 / 100 || tileSize * row > scrollY + Screen.height * 100 / 100);
    }

    /**
     * Picks the image array and index from the cell's id through fixed ranges and draws it at (x,
     * y). Ids that match no range draw nothing. The caller supplies column and row, which may
     * point at a neighbour rather than the cell at (x, y).
     */
    private void drawTile(PolygonSpriteBatch batch, int x, int y, int column, int row, int layer) {
        // tileSet1 is packed from four 7-id groups 8 apart. Ids 81 to 87 give 0 to 6, 89 to 95
        // give 7 to 13, 97 to 103 give 14 to 20 and 105 to 111 give 21 to 27.
        if (tiles[layer][row][column] >= 81 && tiles[layer][row][column] <= 87) {

            GameImage.draw(batch, WorldAssets.tileSet1[tiles[layer][row][column] - 81], x, y - tileSize * 0 / 100);
        } else if (tiles[layer][row][column] >= 89 && tiles[layer][row][column] <= 95) {
            GameImage.draw(batch, WorldAssets.tileSet1[tiles[layer][row][column] -82], x, y - tileSize * 0 / 100);
        } else if (tiles[layer][row][column] >= 97 && tiles[layer][row][column] <= 103) {
            GameImage.draw(batch, WorldAssets.tileSet1[tiles[layer][row][column] - 83], x, y - tileSize * 0 / 100);
        } else if (tiles[layer][row][column] >= 105 && tiles[layer][row][column] <= 111) {
            GameImage.draw(batch, WorldAssets.tileSet1[tiles[layer][row][column] - 84], x, y - tileSize * 0 / 100);
        } else if (tiles[layer][row][column] >= 113 && tiles[layer][row][column] <= 119) {
            // tileSet2 follows the same packing from 113, giving indices 0 to 27. For example, 121
            // - 114 = 7.
            GameImage.draw(batch, WorldAssets.tileSet2[tiles[layer][row][column] - 113], x, y - tileSize * 0 / 100);
        } else if (tiles[layer][row][column] >= 121 && tiles[layer][row][column] <= 127) {
            GameImage.draw(batch, WorldAssets.tileSet2[tiles[layer][row][column] - 114], x, y - tileSize * 0 / 100);
        } else if (tiles[layer][row][column] >= 129 && tiles[layer][row][column] <= 135) {
            GameImage.draw(batch, WorldAssets.tileSet2[tiles[layer][row][column] - 115], x, y - tileSize * 0 / 100);
        } else if (tiles[layer][row][column] >= 137 && tiles[layer][row][column] <= 143) {
            GameImage.draw(batch, WorldAssets.tileSet2[tiles[layer][row][column] - 116], x, y - tileSize * 0 / 100);
        }
        // A separate if chain. Its ranges start at 145 and so never overlap the tileSet1 and
        // tileSet2 ranges above.
        if (tiles[layer][row][column] >= 145 && tiles[layer][row][column] <= 149) {
            // tileSet3 and tileSet4 pack four 5-id groups 8 apart into indices 0 to 19. For
            // example, 153 - 148 = 5 and 185 - 180 = 5.
            GameImage.draw(batch, WorldAssets.tileSet3[tiles[layer][row][column] - 145], x, y - tileSize * 0 / 100);
        } else if (tiles[layer][row][column] >= 153 && tiles[layer][row][column] <= 157) {
            GameImage.draw(batch, WorldAssets.tileSet3[tiles[layer][row][column] - 148], x, y - tileSize * 0 / 100);
        } else if (tiles[layer][row][column] >= 161 && tiles[layer][row][column] <= 165) {
            GameImage.draw(batch, WorldAssets.tileSet3[tiles[layer][row][column] - 151], x, y - tileSize * 0 / 100);
        } else if (tiles[layer][row][column] >= 169 && tiles[layer][row][column] <= 173) {
            GameImage.draw(batch, WorldAssets.tileSet3[tiles[layer][row][column] - 154], x, y - tileSize * 0 / 100);
        } else if (tiles[layer][row][column] >= 177 && tiles[layer][row][column] <= 181) {
            GameImage.draw(batch, WorldAssets.tileSet4[tiles[layer][row][column] - 177], x, y - tileSize * 0 / 100);
        } else if (tiles[layer][row][column] >= 185 && tiles[layer][row][column] <= 189) {
            GameImage.draw(batch, WorldAssets.tileSet4[tiles[layer][row][column] - 180], x, y - tileSize * 0 / 100);
        } else if (tiles[layer][row][column] >= 193 && tiles[layer][row][column] <= 197) {
            GameImage.draw(batch, WorldAssets.tileSet4[tiles[layer][row][column] - 183], x, y - tileSize * 0 / 100);
        } else if (tiles[layer][row][column] >= 201 && tiles[layer][row][column] <= 205) {
            GameImage.draw(batch, WorldAssets.tileSet4[tiles[layer][row][column] - 186], x, y - tileSize * 0 / 100);
        } else if (tiles[layer][row][column] >= 209 && tiles[layer][row][column] <= 216) {
            // All six rigidTiles ranges subtract the same 209, so index = id - 209. For example,
            // 249 gives 40 and 256 gives 47.
            GameImage.draw(batch, WorldAssets.rigidTiles[tiles[layer][row][column] - 209], x, y - tileSize * 0 / 100);
        } else if (tiles[layer][row][column] >= 217 && tiles[layer][row][column] <= 224) {
            GameImage.draw(batch, WorldAssets.rigidTiles[tiles[layer][row][column] - 209], x, y - tileSize * 0 / 100);
        } else if (tiles[layer][row][column] >= 225 && tiles[layer][row][column] <= 232) {
            GameImage.draw(batch, WorldAssets.rigidTiles[tiles[layer][row][column] - 209], x, y - tileSize * 0 / 100);
        } else if (tiles[layer][row][column] >= 233 && tiles[layer][row][column] <= 240) {
            GameImage.draw(batch, WorldAssets.rigidTiles[tiles[layer][row][column] - 209], x, y - tileSize * 0 / 100);
        } else if (tiles[layer][row][column] >= 241 && tiles[layer][row][column] <= 249) {
            GameImage.draw(batch, WorldAssets.rigidTiles[tiles[layer][row][column] - 209], x, y - tileSize * 0 / 100);
        } else if (tiles[layer][row][column] >= 249 && tiles[layer][row][column] <= 256) {
            GameImage.draw(batch, WorldAssets.rigidTiles[tiles[layer][row][column] - 209], x, y - tileSize * 0 / 100);
        } else if (tiles[layer][row][column] >= 257 && tiles[layer][row][column] <= 267) {
            // Ids 257 to 267 map to extraTiles1 indices 0 to 10. They are drawn at y plus 48 * 13
            // / 100, which integer division makes 6 pixels.
            GameImage.draw(batch, WorldAssets.extraTiles1[tiles[layer][row][column] - 257], x, y + tileSize * 13 / 100);
        }
        else if (tiles[layer][row][column] >= 273 && tiles[layer][row][column] <= 280) {
            // Ids 273 to 280 map to decorationTiles indices 0 to 7.
            GameImage.draw(batch, WorldAssets.decorationTiles[tiles[layer][row][column] - 273], x, y + tileSize * 0 / 100);
        } else if (tiles[layer][row][column] >= 198 && tiles[layer][row][column] <= 200 ) {
            GameImage.draw(batch, WorldAssets.seaTiles[tiles[layer][row][column] - 198], x, y - tileSize * 0 / 100);
        } else if (tiles[layer][row][column] >= 206 && tiles[layer][row][column] <= 208 ) {
            // seaTiles holds two 3-id groups: 198 to 200 give 0 to 2, and 206 - 203 = 3 to 208 -
            // 203 = 5.
            GameImage.draw(batch, WorldAssets.seaTiles[tiles[layer][row][column] - 203], x, y - tileSize * 0 / 100);
        }
        else if (tiles[layer][row][column] >= 281 && tiles[layer][row][column] <= 285 ) {
            // tileSet6 packs four 5-id groups from 281 into indices 0 to 19. For example, 305 -
            // 290 = 15.
            GameImage.draw(batch, WorldAssets.tileSet6[tiles[layer][row][column] - 281], x, y - tileSize * 0 / 100);
        }
        else if (tiles[layer][row][column] >= 289 && tiles[layer][row][column] <= 293 ) {
            GameImage.draw(batch, WorldAssets.tileSet6[tiles[layer][row][column] - 284], x, y - tileSize * 0 / 100);
        }
        else if (tiles[layer][row][column] >= 297 && tiles[layer][row][column] <= 301 ) {
            GameImage.draw(batch, WorldAssets.tileSet6[tiles[layer][row][column] - 287], x, y - tileSize * 0 / 100);
        }
        else if (tiles[layer][row][column] >= 305 && tiles[layer][row][column] <= 309 ) {
            GameImage.draw(batch, WorldAssets.tileSet6[tiles[layer][row][column] - 290], x, y - tileSize * 0 / 100);
        }
        else if (tiles[layer][row][column] >= 313 && tiles[layer][row][column] <= 317 ) {
            // tileSet7 and tileSet8 repeat that packing from 313 and 345.
            GameImage.draw(batch, WorldAssets.tileSet7[tiles[layer][row][column] - 313], x, y - tileSize * 0 / 100);
        }
        else if (tiles[layer][row][column] >= 321 && tiles[layer][row][column] <= 325 ) {
            GameImage.draw(batch, WorldAssets.tileSet7[tiles[layer][row][column] - 316], x, y - tileSize * 0 / 100);
        }
        else if (tiles[layer][row][column] >= 329 && tiles[layer][row][column] <= 333 ) {
            GameImage.draw(batch, WorldAssets.tileSet7[tiles[layer][row][column] - 319], x, y - tileSize * 0 / 100);
        }
        else if (tiles[layer][row][column] >= 337 && tiles[layer][row][column] <= 341 ) {
            GameImage.draw(batch, WorldAssets.tileSet7[tiles[layer][row][column] - 322], x, y - tileSize * 0 / 100);
        }
        else if (tiles[layer][row][column] >= 345 && tiles[layer][row][column] <= 349 ) {
            GameImage.draw(batch, WorldAssets.tileSet8[tiles[layer][row][column] - 345], x, y - tileSize * 0 / 100);
        }
        else if (tiles[layer][row][column] >= 353 && tiles[layer][row][column] <= 357 ) {
            GameImage.draw(batch, WorldAssets.tileSet8[tiles[layer][row][column] - 348], x, y - tileSize * 0 / 100);
        }
        else if (tiles[layer][row][column] >= 361 && tiles[layer][row][column] <= 365 ) {
            GameImage.draw(batch, WorldAssets.tileSet8[tiles[layer][row][column] - 351], x, y - tileSize * 0 / 100);
        }
        else if (tiles[layer][row][column] >= 369 && tiles[layer][row][column] <= 373 ) {
            GameImage.draw(batch, WorldAssets.tileSet8[tiles[layer][row][column] - 354], x, y - tileSize * 0 / 100);
        }


        else if (tiles[layer][row][column] >= 294 && tiles[layer][row][column] <= 296 ) {
            // grassTiles packs four 3-id groups 8 apart into indices 0 to 11. For example, 302 -
            // 299 = 3 and 318 - 309 = 9.
            GameImage.draw(batch, WorldAssets.grassTiles[tiles[layer][row][column] - 294], x, y - tileSize * 0 / 100);
        }
        else if (tiles[layer][row][column] >= 302 && tiles[layer][row][column] <= 304 ) {
            GameImage.draw(batch, WorldAssets.grassTiles[tiles[layer][row][column] - 299], x, y - tileSize * 0 / 100);
        }
        else if (tiles[layer][row][column] >= 310 && tiles[layer][row][column] <= 312 ) {
            GameImage.draw(batch, WorldAssets.grassTiles[tiles[layer][row][column] - 304], x, y - tileSize * 0 / 100);
        }
        else if (tiles[layer][row][column] >= 318 && tiles[layer][row][column] <= 320 ) {
            GameImage.draw(batch, WorldAssets.grassTiles[tiles[layer][row][column] - 309], x, y - tileSize * 0 / 100);
        }
        else if (tiles[layer][row][column] >= 385 && tiles[layer][row][column] <= 387 ) {
            // lava2Tiles and lavaTiles interleave in the id space, starting at 385 and 388, and
            // each packs four 3-id groups into indices 0 to 11. For example, 409 - 400 = 9 and 412
            // - 403 = 9.
            GameImage.draw(batch, WorldAssets.lava2Tiles[tiles[layer][row][column] - 385], x, y - tileSize * 0 / 100);
        }
        else if (tiles[layer][row][column] >= 393 && tiles[layer][row][column] <= 395 ) {
            GameImage.draw(batch, WorldAssets.lava2Tiles[tiles[layer][row][column] - 390], x, y - tileSize * 0 / 100);
        }
        else if (tiles[layer][row][column] >= 401 && tiles[layer][row][column] <= 403 ) {
            GameImage.draw(batch, WorldAssets.lava2Tiles[tiles[layer][row][column] - 395], x, y - tileSize * 0 / 100);
        }
        else if (tiles[layer][row][column] >= 409 && tiles[layer][row][column] <= 411 ) {
            GameImage.draw(batch, WorldAssets.lava2Tiles[tiles[layer][row][column] - 400], x, y - tileSize * 0 / 100);
        }
        else if (tiles[layer][row][column] >= 388 && tiles[layer][row][column] <= 390 ) {
            GameImage.draw(batch, WorldAssets.lavaTiles[tiles[layer][row][column] - 388], x, y - tileSize * 0 / 100);
        }
        else if (tiles[layer][row][column] >= 396 && tiles[layer][row][column] <= 398 ) {
            GameImage.draw(batch, WorldAssets.lavaTiles[tiles[layer][row][column] - 393], x, y - tileSize * 0 / 100);
        }
        else if (tiles[layer][row][column] >= 404 && tiles[layer][row][column] <= 406 ) {
            GameImage.draw(batch, WorldAssets.lavaTiles[tiles[layer][row][column] - 398], x, y - tileSize * 0 / 100);
        }
        else if (tiles[layer][row][column] >= 412 && tiles[layer][row][column] <= 414 ) {
            GameImage.draw(batch, WorldAssets.lavaTiles[tiles[layer][row][column] - 403], x, y - tileSize * 0 / 100);
        }
        else if (tiles[layer][row][column] >= 286 && tiles[layer][row][column] <= 288 ) {
            // Each decoration array takes one small range starting at index 0. For example, id 287
            // gives tileDecoration1[1] and id 327 gives tileDecoration4[1].
            GameImage.draw(batch, WorldAssets.tileDecoration1[tiles[layer][row][column] - 286], x, y - tileSize * 0 / 100);
        }
        else if (tiles[layer][row][column] >= 377 && tiles[layer][row][column] <= 379 ) {
            GameImage.draw(batch, WorldAssets.tileDecoration2[tiles[layer][row][column] - 377], x, y - tileSize * 0 / 100);
        }
        else if (tiles[layer][row][column] >= 380 && tiles[layer][row][column] <= 382 ) {
            GameImage.draw(batch, WorldAssets.tileDecoration3[tiles[layer][row][column] - 380], x, y - tileSize * 0 / 100);
        }
        else if (tiles[layer][row][column] >= 326 && tiles[layer][row][column] <= 327 ) {
            GameImage.draw(batch, WorldAssets.tileDecoration4[tiles[layer][row][column] - 326], x, y - tileSize * 0 / 100);
        }


    }
}
