/*
 * Draws a three-layer tile map around the current scroll position and, in the same pass, turns
 * chosen tile ids into game objects at most once per cell. render sizes a scan rectangle from the
 * screen size and calls renderLayer for the back, middle and front layers in that order.
 * renderLayer walks the rectangle one tile at a time, reading the inherited tiles grid and the
 * revealed flags this constructor allocates. A cell whose id is in the category arrays filled by
 * the constructor goes to ObjectSpawner and is marked revealed, after which the scan stops drawing
 * it in place; other ids go to drawTile, which maps id ranges to frames in WorldAssets arrays.
 * isOffScreen and a frame counter bumped by every layer pass decide whether a listed cell is
 * spawned or drawn, and rows below the map repeat the bottom row.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.GameImage;

/**
 * Reads state it never declares: tiles, revealed, scrollX, scrollY, tileSize, mapWidth, mapHeight,
 * frameCounter and the solid, barrier, decor, special, ground, blocking, hazard, pit and spike id
 * arrays, so these are inherited. tiles is indexed [layer][row][column] and has to hold at least
 * three layers of mapHeight rows by mapWidth columns before the first render, because renderLayer
 * checks rows and columns against mapHeight and mapWidth rather than against the array itself.
 */
public final class TileMapRenderer extends TileMap {

    // The scanned rectangle of the last render, relative to the scroll position.
    int viewX, viewY, viewWidth, viewHeight;
    // The three map layers, drawn back to front.
    final int backLayer = 0, middleLayer = 1, frontLayer = 2;
    /**
     * Id lists declared by this class rather than inherited. doorTileIds joins the spawn-once
     * decision in renderLayer, pickupTileIds and triggerTileIds choose its two spawn branches, and
     * animatedTileIds only drives the redraw of the left neighbour of a revealed cell. Membership
     * is tested through MathUtils.contains with the raw id read from tiles.
     */
    int[] noTileIds, doorTileIds, pickupTileIds, triggerTileIds, animatedTileIds;

    /**
     * Sets up a map of the given size in tiles. It allocates the revealed flags, fixes the tile
     * side at 48 pixels, fills every category array and resets the shared frame counter. It does
     * not allocate or load tiles, so that grid has to be supplied separately before render runs.
     * For a 100 by 20 map the flags hold 3 × 20 × 100 = 6000 booleans.
     */
    public TileMapRenderer(int widthInTiles, int heightInTiles) {
        // These are written through the class name, so mapWidth and mapHeight are static and every
        // instance sees the dimensions of the most recently constructed one. renderLayer uses them
        // as its column and row limits.
        TileMapRenderer.mapWidth = widthInTiles;
        TileMapRenderer.mapHeight = heightInTiles;
        // The index order is [layer][row][column], the same as tiles, and the first dimension of 3
        // covers layers 0 to 2. Java starts every element false, so each cell begins unspawned.
        // renderLayer sets a flag before it spawns, and that flag keeps a cell from being spawned
        // a second time.
        this.revealed = new boolean[3][heightInTiles][widthInTiles];
        // These instance-qualified writes store into the same static fields just set through the
        // class name, so they leave the values unchanged.
        this.mapHeight = heightInTiles;
        this.mapWidth = widthInTiles;
        // Pixel size of one square tile. Every pixel-to-tile conversion in renderLayer and
        // isOffScreen multiplies or divides by it. The rigid-tile shift in drawTile is 48 × 13 /
        // 100 = 6 pixels in integer arithmetic.
        this.tileSize = 48;
        noTileIds = new int[]{
        };
        // First of the five spawn lists checked in renderLayer, together with the door, barrier,
        // decor and special lists and the single ids 25 and 150. A cell holding any of these is
        // handed to ObjectSpawner and marked revealed when it is first scanned off screen, or
        // while the frame counter is below 125. If it is first reached on screen after that,
        // drawTile draws it on each pass until it moves into the off-screen margin of the scan,
        // where it is spawned.
        solidTileIds = new int[]{
                0x0000000a7,
                0x0000000bf,
                0x0000000c0,
                0x00000009f,
                0x0000000a0,
                0x0000000a8,
                0x000000098,
                0x000000088,
                0x000000080,
                0x0000000af,
                0x0000000b0,
                0x000000090,
                0x0000000b7,
                0x0000000b8,
                0x000000097,
                0x0000000a6,
                0x00000009e,
                0x000000036,
                0x000000037,
                0x000000070,
                0x000000078,
                0x00000002ee0,
                0x00000002d,
                0x00000004a,
                0x0000000c6,
                0x000001194,
                0x00000003b76,
                0x0000000cf,
                0x00000000d0,
                0x0000000ce
        };
        // Door ids take part in the same spawn-once decision as solid ids and have no branch of
        // their own. Where a door cell is first scanned decides whether it is spawned as an object
        // or drawn as a tile.
        doorTileIds = new int[]{
                0x0000000ae,
                0x0000000b6,
                0x0000000be,
        };
        // Barrier ids also feed the spawn-once decision. spikeTileIds is later pointed at this
        // very array, so both names share one set of elements and a write through either one
        // changes the other.
        barrierTileIds = new int[]{
                0x00000001a,
                0x00000001b,
                0x00000001c,
                0x00000001d,
                0x00000001e,
                0x00000001f,
                0x000000020,
                0x00000000bb8
        };
        // Decor ids are the fourth spawn list in renderLayer. pitTileIds is pointed at this same
        // array at the end of the constructor, so the two names always hold identical contents.
        decorTileIds = new int[]{
                0x000000002,
                0x000000004,
                0x000000005,
                0x000000007,
                0x000000008,
                0x000000009,
                0x00000000b,
                0x00000000d,
                0x000000022,
                0x00000002f,
                0x000000033,
                0x000000034,
                0x000000035,
                0x00000003a,
                0x00000003b,
                0x00000003f,
                0x000000041,
                0x000000044,
                0x000000045,
                0x000000046,
                0x000000048,
                0x00000004b,
                0x00000004c,
                0x000000003,
                0x000000028,
                0x0000000c7,
                0x000000016
        };
        // Membership here is not consulted by the spawn decision in renderLayer. A floor id is
        // drawn by drawTile because it falls in one of the tile set ranges.
        // These ground ids are what tileAt and tileBelow treat as solid.
        groundTileIds = new int[]{
                0x000000051,
                0x000000052,
                0x000000053,
                0x000000054,
                0x000000055,
                0x000000056,
                0x000000057,
                0x000000059,
                0x00000005f,
                0x000000071,
                0x000000072,
                0x000000073,
                0x000000074,
                0x000000075,
                0x000000076,
                0x000000077,
                0x000000079,
                0x00000007f,
                0x000000091,
                0x000000092,
                0x000000093,
                0x000000094,
                0x000000095,
                0x000000099,
                0x00000009d,
                0x0000000b1,
                0x0000000b2,
                0x0000000b3,
                0x0000000b4,
                0x0000000b5,
                0x0000000b9,
                0x0000000bd,
                0x0000000d1,
                0x0000000d2,
                0x0000000d3,
                0x0000000d4,
                0x0000000d5,
                0x0000000d6,
                0x0000000d7,
                0x0000000d8,
                0x0000000d9,
                0x0000000e0,
                0x0000000e1,
                0x0000000e8,
                0x000000101,
                0x000000102,
                0x000000103,
                0x000000104,
                0x000000105,
                0x000000106,
                0x000000107,
                0x000000108,
                0x000000109,
                0x00000010a,
                0x00000010b,
                0x000000119,
                0x00000011a,
                0x00000011b,
                0x00000011c,
                0x00000011d,
                0x000000121,
                0x000000125,
                0x000000139,
                0x00000013a,
                0x00000013b,
                0x00000013c,
                0x00000013d,
                0x000000141,
                0x000000145,
                0x000000159,
                0x00000015a,
                0x00000015b,
                0x00000015c,
                0x00000015d,
                0x000000161,
                0x000000165,
                0x000000179,
                0x00000017a,
                0x00000017b,
                0x00000017c,
                0x00000017d,
                0x000000181,
                0x000000185,
                0x000000199,
                0x00000019a,
                0x00000019b,
                0x00000019c,
                0x00000019d,
                0x0000001a1,
                0x0000001a5,
                0x0000001b9,
                0x0000001ba,
                0x0000001bb,
                0x0000001bc,
                0x0000001bd,
                0x0000001c1,
                0x0000001c5,
                0x0000001d9,
                0x0000001da,
                0x0000001db,
                0x0000001dc,
                0x0000001dd,
                0x0000001e1,
                0x0000001e5,
                0x0000001f9,
                0x0000001fa,
                0x0000001fb,
                0x0000001fc,
                0x0000001fd,
                0x000000201,
                0x000000205,
                0x000000219,
                0x00000021a,
                0x00000021b,
                0x00000021c,
                0x00000021d,
                0x000000221,
                0x000000225,
                0x000000239,
                0x00000023a,
                0x00000023b,
                0x00000023c,
                0x00000023d,
                0x000000241,
                0x000000245,
                0x000000259,
                0x00000025a,
                0x00000025b,
                0x00000025c,
                0x00000025d
        };
        // Last of the five spawn lists. Three of its ids, 0x58, 0x60 and 0x68, lie in the one-id
        // gaps between the runs that drawTile maps onto tileSet1, so drawTile has no image for
        // them.
        specialTileIds = new int[]{
                0x00000010c,
                0x000000031,
                0x000000032,
                0x000000050,
                0x000000058,
                0x000000060,
                0x000000068,
                0x00000010e,
                0x00000010f,
        };
        // None of these ids is in the five spawn lists, so a pickup cell always reaches the pickup
        // branch of renderLayer. There it spawns only once isOffScreen reports it inside the
        // screen, and until then it is neither drawn nor marked revealed.
        pickupTileIds = new int[]{
                0x000000029,
                0x00000002a,
                0x00000002b,
        };
        // None of these ids is in the five spawn lists either, so each trigger cell reaches the
        // trigger branch. It spawns on the first scan that reaches it, even inside the 30% margin,
        // and isOffScreen always reports such cells as on screen.
        triggerTileIds = new int[]{
                0x000000180,
                0x000000156,
                0x000000158,
                0x000000176,
                0x0000001a8,
                0x0000001df,
                0x00000019e,
                0x0000001a7,
                0x00000019f,
                0x0000001a6,
                0x000000216,
                0x0000001de,
                0x00000015f,
                0x0000001fe,
                0x00000021e,
                0x0000001ff,
                0x000000166,
                0x000000160,
                0x00000016e,
                0x000000167,
                0x000000168,
                0x00000016f,
                0x00000015e,
                0x00000023e,
                0x00000023f,
                0x000000240,
                0x0000001be,
                0x0000001c6,
                0x0000001bf,
                0x0000001c0,
                0x000000157,
                0x000000177,
                0x000000178,
                0x000000170,
                0x00000017e,
                0x00000017f,
                0x00000014e,
                0x000000270,
                0x00000026a,
                0x00000026b,
                0x00000026f,
                0x00000026d,
                0x00000026c,
                0x000000269,
                0x000000271,
                0x000000272,
                0x00000026e,
                0x0000001c8,
                0x0000001c7,
                0x0000001e0,
                0x0000001d6,
                0x0000001d8,
                0x0000001e8,
                0x0000001e7,
                0x0000001e6,
                0x0000001f7,
                0x0000001f8,
                0x00000022f,
                0x00000022e,
                0x000000237,
                0x000000248,
                0x000000256,
                0x000000257,
                0x000000271,
                0x000000272,
                0x00000026e,
                0x000000264,
                0x000000263,
                0x000000262,
                0x000000261,
                0x000000265,
                0x000000278,
                0x000000277,
                0x000000276,
                0x000000275,
                0x000000266,
                0x000000267,
                0x000000260,
                0x000000268,
                0x000000273,
                0x000000274,
                0x000000246
        };
        // Several of these ids also appear in floorTileIds. The spawn decision in renderLayer does
        // not read this list.
        // These rigid tiles are walls for tileAt.
        blockingTileIds = new int[]{
                0x000000101,
                0x000000102,
                0x000000103,
                0x000000104,
                0x000000105,
                0x000000106,
                0x000000107,
                0x000000108,
                0x000000109,
                0x00000010a,
                0x00000010b,
                0x000000259,
                0x00000025a,
                0x00000025b,
                0x00000025c,
                0x00000025d,
                0x00000023d,
                0x000000245
        };
        // The spawn decision in renderLayer does not read this list.
        // These edge tiles are floor for tileBelow.
        hazardTileIds = new int[]{
                0x000000051,
                0x000000059,
                0x000000057,
                0x00000005f,
                0x000000071,
                0x000000077,
                0x000000079,
                0x00000007f,
                0x000000091,
                0x000000095,
                0x000000099,
                0x00000009d,
                0x0000000b1,
                0x0000000b5,
                0x0000000b9,
                0x0000000bd,
                0x0000000d1,
                0x0000000d9,
                0x0000000e1,
                0x0000000d8,
                0x0000000e0,
                0x0000000e8,
                0x000000119,
                0x00000011d,
                0x000000121,
                0x000000125,
                0x000000139,
                0x00000013d,
                0x000000141,
                0x000000145,
                0x000000159,
                0x00000015d,
                0x000000161,
                0x000000165,
                0x000000179,
                0x00000017d,
                0x000000181,
                0x000000185,
                0x000000199,
                0x00000019d,
                0x0000001a1,
                0x0000001a5,
                0x0000001b9,
                0x0000001bd,
                0x0000001c1,
                0x0000001c5,
                0x0000001d9,
                0x0000001dd,
                0x0000001e1,
                0x0000001e5,
                0x0000001f9,
                0x0000001fd,
                0x000000201,
                0x000000205,
                0x000000219,
                0x000000221,
                0x000000225,
                0x000000239,
                0x000000245,
                0x000000241,
                0x00000005a,
                0x00000007a,
                0x00000009a,
                0x0000000ba,
                0x0000000da,
                0x000000122,
                0x000000142,
                0x000000162,
                0x000000182,
                0x0000001a2,
                0x0000001c2,
                0x0000001e2,
                0x000000202,
                0x000000222,
                0x000000242
        };
        // Read only by the redraw step for revealed cells. When the cell to the left of a revealed
        // cell holds one of these ids, that left tile is drawn again in the same pass. The list
        // plays no part in deciding whether a cell is spawned.
        animatedTileIds = new int[]{
                0x00000006a,
                0x00000006b,
                0x00000006c,
                0x00000006d,
                0x00000006e,
                0x00000008a,
                0x00000008b,
                0x00000008c,
                0x00000008d,
                0x00000008e,
                0x0000000aa,
                0x0000000ab,
                0x0000000ac,
                0x0000000ca,
                0x0000000cb,
                0x0000000cc,
                0x0000000f2,
                0x0000000f3,
                0x0000000f4,
                0x0000000f5,
                0x0000000f6,
                0x0000000f7,
                0x0000000fa,
                0x0000000fb,
                0x0000000fc,
                0x0000000fd,
                0x0000000fe,
                0x0000000ff,
                0x000000132,
                0x000000133,
                0x000000134,
                0x000000152,
                0x000000153,
                0x000000154,
                0x000000172,
                0x000000173,
                0x000000174,
                0x000000192,
                0x000000193,
                0x000000194,
                0x0000001b2,
                0x0000001b3,
                0x0000001b4,
                0x0000001d2,
                0x0000001d3,
                0x0000001d4,
                0x0000001f2,
                0x0000001f3,
                0x0000001f4,
                0x000000212,
                0x000000213,
                0x000000214,
                0x000000233,
                0x000000234,
                0x000000235,
                0x000000252,
                0x000000253,
                0x000000254
        };
        // The thrown stone breaks on obstacle and egg objects.
        pitTileIds = decorTileIds;
        // pitTileIds and spikeTileIds become aliases of the decor and barrier arrays, not copies,
        // so they always report the same membership as those lists.
        spikeTileIds = barrierTileIds;
        // Starts the counter that renderLayer increments once per layer pass. The spawn decision
        // compares it with 125, so the early-spawn window ends at the middle-layer pass of the
        // 42nd render, where the counter first reaches 3 × 42 − 1 = 125.
        frameCounter = 0;
    }

    // Draws the three layers over the screen plus a 30% margin on each side
    @Override
    public final void render(PolygonSpriteBatch spriteBatch) {
        // The screen sizes are read again on every call, so a change in screen size affects the
        // next scan rectangle with no other state to update.
        float screenWidth = Screen.screenWidth;
        float screenHeight = Screen.screenHeight;
        // The scan starts 30% of a screen before the scroll position on each axis. Cells up to
        // that far outside the view are therefore visited, and can be spawned, before isOffScreen
        // counts them as visible. For an 800 × 480 screen, viewX is -240 and viewY is -144.
        viewX = -(int) (screenWidth * 0.3F);
        viewY = -(int) (screenHeight * 0.3F);
        // The scanned size is 160% of the screen divided by GameScreen.sharedScale, while the
        // start offsets above are not divided by it. With an 800-pixel width and a scale of 1 the
        // scan is 1280 pixels wide. With a scale of 2 it is 640 wide and still starts at -240.
        viewWidth = (int) ((screenWidth + screenWidth * 0.6F) / GameScreen.sharedScale);
        viewHeight = (int) ((screenHeight + screenHeight * 0.6F) / GameScreen.sharedScale);
        // Layers go back to front, so later layers are drawn over earlier ones in the batch. All
        // three passes share the same rectangle, and each one bumps frameCounter, so the counter
        // rises by three per render.
        renderLayer(spriteBatch, viewX, viewY, viewWidth, viewHeight, backLayer);
        renderLayer(spriteBatch, viewX, viewY, viewWidth, viewHeight, middleLayer);
        renderLayer(spriteBatch, viewX, viewY, viewWidth, viewHeight, frontLayer);
    }

    /**
     * Scans one layer over a rectangle given in pixels relative to the scroll position: x1 and y1
     * are the start offsets, x2 and y2 the width and height. For each cell inside the map it draws
     * the tile, spawns an object and marks the cell, fires a level event, or skips the cell. Rows
     * past the map's bottom are filled from the bottom row.
     */
    private void renderLayer(PolygonSpriteBatch spriteBatch, int x1, int y1, int x2, int y2, int layer) {

        // The counter is shared across layers and renders, so the threshold of 125 counts layer
        // passes rather than whole frames.
        frameCounter++;
        // Screen x of the first column: minus the scroll's remainder within a tile, plus x1
        // truncated to whole tiles. With scrollX 100, tileSize 48 and x1 -240, 100 % 48 = 4 and
        // -240 / 48 × 48 = -240, so startX is -244.
        int startX = (int) scrollX % tileSize * (-1) + x1 / tileSize * tileSize;
        // One extra tile is added unless startX is exactly 0, so the partial column the shift
        // leaves at the far edge is still covered. Continuing the example with a width of 1280,
        // endX is -244 + 1280 + 48 = 1084, which gives 28 columns from x = -244 to 1052.
        int endX = startX + x2 + (startX == 0 ? 0 : tileSize);
        // The same derivation on the vertical axis. With scrollY 800 and y1 -144, 800 % 48 = 32
        // and -144 / 48 × 48 = -144, so startY is -176. With a height of 768, endY is -176 + 768 +
        // 48 = 640, which gives 17 rows.
        int startY = (int) scrollY % tileSize * (-1) + y1 / tileSize * tileSize;
        int endY = startY + y2 + (startY == 0 ? 0 : tileSize);
        // Map row of the first scanned row: whole tiles scrolled plus whole tiles in y1. In the
        // example 800 / 48 = 16 and -144 / 48 = -3, so scanning begins at row 13. The scan can
        // therefore start above the map or run past its bottom.
        int tileY = (int) scrollY / tileSize + y1 / tileSize;
        for (int y = startY, gid; y < endY; y += tileSize) {
            // The column index restarts on each row from the scrolled column plus x1 in tiles. In
            // the running example that is 100 / 48 + (-240 / 48) = 2 - 5 = -3, so the first three
            // columns fall left of the map.
            int tileX = (int) scrollX / tileSize + x1 / tileSize;
            for (int x = startX; x < endX; x += tileSize) {
                // Columns outside the map are skipped, but tileX still advances so it stays in
                // step with x for the rest of the row. tiles is never indexed with such a column.
                if (tileX < 0 || tileX >= mapWidth) {
                    tileX++;
                    continue;
                }

                // Rows past the bottom edge repeat the bottom row's image for this column, so the
                // area below the map shows copies of the last row. With mapHeight 20 and the
                // example's rows 13 to 29, rows 20 to 29 all draw tiles[layer][19][tileX]. This
                // path never spawns, never reads or writes revealed, and has no branch for the ids
                // 0x101 to 0x118 that drawTile handles.
                if (tileY >= mapHeight) {
                    gid = tiles[layer][mapHeight - 1][tileX];
                    // Ids of 0 or below draw nothing. Every range below starts at 0x51, so this
                    // test only spares the range checks.
                    if (gid > 0) {
                        // The same range table as drawTile, applied to gid. Within tileSet1, each
                        // run of seven ids is packed onto consecutive frames by subtracting one
                        // more per run: 0x51–0x57 give 0–6, 0x59–0x5F give 7–13, 0x61–0x67 give
                        // 14–20 and 0x69–0x6F give 21–27. Each offset term here evaluates to y -
                        // 0, so these tiles sit exactly at y.
                        if (gid >= 0x51 && gid <= 0x57)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet1[gid - 0x51], x, y - tileSize * 0 / 100);
                        else if (gid >= 0x59 && gid <= 0x5F)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet1[gid - 0x52], x, y - tileSize * 0 / 100);
                        else if (gid >= 0x61 && gid <= 0x67)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet1[gid - 0x53], x, y - tileSize * 0 / 100);
                        else if (gid >= 0x69 && gid <= 0x6F)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet1[gid - 0x54], x, y - tileSize * 0 / 100);
                        else if (gid >= 0x71 && gid <= 0x77)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet2[gid - 0x71], x, y - tileSize * 0 / 100);
                        else if (gid >= 0x79 && gid <= 0x7F)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet2[gid - 0x72], x, y - tileSize * 0 / 100);
                        else if (gid >= 0x81 && gid <= 0x87)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet2[gid - 0x73], x, y - tileSize * 0 / 100);
                        else if (gid >= 0x89 && gid <= 0x8F)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet2[gid - 0x74], x, y - tileSize * 0 / 100);
                            //tile set 3
                        if (gid >= 0x91 && gid <= 0x95)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet3[gid - 0x91], x, y - tileSize * 0 / 100);
                        else if (gid >= 0x99 && gid <= 0x9D)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet3[gid - 0x94], x, y - tileSize * 0 / 100);
                        else if (gid >= 0xA1 && gid <= 0xA5)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet3[gid - 0x97], x, y - tileSize * 0 / 100);
                        else if (gid >= 0xA9 && gid <= 0xAD)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet3[gid - 0x9A], x, y - tileSize * 0 / 100);

                            //tile set 4
                        else if (gid >= 0x0B1 && gid <= 0x0B5)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet4[gid - 0x0B1], x, y - tileSize * 0 / 100);
                        else if (gid >= 0x0B9 && gid <= 0x0BD)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet4[gid - 0x0B4], x, y - tileSize * 0 / 100);
                        else if (gid >= 0x0C1 && gid <= 0x0C5)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet4[gid - 0x0B7], x, y - tileSize * 0 / 100);
                        else if (gid >= 0x0C9 && gid <= 0x0CD)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet4[gid - 0x0BA], x, y - tileSize * 0 / 100);

                            //tile set 5
                        else if (gid >= 0x0D1 && gid <= 0x0D8)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet5[gid - 0x0D1], x, y - tileSize * 0 / 100);
                        else if (gid >= 0x0D9 && gid <= 0x0E0)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet5[gid - 0x0D1], x, y - tileSize * 0 / 100);
                        else if (gid >= 0x0E1 && gid <= 0x0E8)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet5[gid - 0x0D1], x, y - tileSize * 0 / 100);
                        else if (gid >= 0x0E9 && gid <= 0x0F0)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet5[gid - 0x0D1], x, y - tileSize * 0 / 100);
                        else if (gid >= 0x0F1 && gid <= 0x0F9)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet5[gid - 0x0D1], x, y - tileSize * 0 / 100);
                        else if (gid >= 0x0F9 && gid <= 0x100)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet5[gid - 0x0D1], x, y - tileSize * 0 / 100);

                            // tile set 6
                        else if (gid >= 0x119 && gid <= 0x11D)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet6[gid - 0x119], x, y - tileSize * 0 / 100);
                        else if (gid >= 0x121 && gid <= 0x125)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet6[gid - 0x11C], x, y - tileSize * 0 / 100);
                        else if (gid >= 0x129 && gid <= 0x12D)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet6[gid - 0x11F], x, y - tileSize * 0 / 100);
                        else if (gid >= 0x131 && gid <= 0x135)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet6[gid - 0x122], x, y - tileSize * 0 / 100);
                            //tile set 7
                        else if (gid >= 0x139 && gid <= 0x13D)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet7[gid - 0x139], x, y - tileSize * 0 / 100);
                        else if (gid >= 0x141 && gid <= 0x145)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet7[gid - 0x13C], x, y - tileSize * 0 / 100);

                        else if (gid >= 0x149 && gid <= 0x14D)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet7[gid - 0x13F], x, y - tileSize * 0 / 100);
                        else if (gid >= 0x151 && gid <= 0x155)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet7[gid - 0x142], x, y - tileSize * 0 / 100);

                            //tile set 8
                        else if (gid >= 0x159 && gid <= 0x15D)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet8[gid - 0x159], x, y - tileSize * 0 / 100);
                        else if (gid >= 0x161 && gid <= 0x165)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet8[gid - 0x15C], x, y - tileSize * 0 / 100);
                        else if (gid >= 0x169 && gid <= 0x16D)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet8[gid - 0x15F], x, y - tileSize * 0 / 100);
                        else if (gid >= 0x171 && gid <= 0x175)
                            GameImage.draw(spriteBatch, WorldAssets.tileSet8[gid - 0x162], x, y - tileSize * 0 / 100);

                        // Tile sets 9 to 15, the second rigid set and the decoration sets are
                        // drawn only while GameManager.levelSelectScreen.screenId equals 609. For
                        // any other value, ids in those ranges draw nothing on these overflow
                        // rows.
                        if (GameManager.levelSelectScreen.screenId == 609)
                        //tile set 9
                        {
                            // Tile set 9 uses five-id runs: 0x179–0x17D give frames 0–4,
                            // 0x181–0x185 give 5–9, and so on in steps of five. The rigidTiles2
                            // branch for 0x259–0x25D is drawn at y + 6, which is 48 × 13 / 100,
                            // the same shift drawTile gives rigidTiles.
                            if (gid >= 0x179 && gid <= 0x17D)
                                GameImage.draw(spriteBatch, WorldAssets.tileSet9[gid - 0x179], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x181 && gid <= 0x185)
                                GameImage.draw(spriteBatch, WorldAssets.tileSet9[gid - 0x17C], x, y - tileSize * 0 / 100);

                            else if (gid >= 0x189 && gid <= 0x18D)
                                GameImage.draw(spriteBatch, WorldAssets.tileSet9[gid - 0x17F], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x191 && gid <= 0x195)
                                GameImage.draw(spriteBatch, WorldAssets.tileSet9[gid - 0x182], x, y - tileSize * 0 / 100);

                            else if (gid >= 0x259 && gid <= 0x25D)
                                GameImage.draw(spriteBatch, WorldAssets.rigidTiles2[gid - 0x259], x, y + tileSize * 13 / 100);
                            //tile set 10
                            else if (gid >= 0x199 && gid <= 0x19D)
                                GameImage.draw(spriteBatch, WorldAssets.tileSet10[gid - 0x199], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x1A1 && gid <= 0x1A5)
                                GameImage.draw(spriteBatch, WorldAssets.tileSet10[gid - 0x19C], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x1A9 && gid <= 0x1AD)
                                GameImage.draw(spriteBatch, WorldAssets.tileSet10[gid - 0x19F], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x1B1 && gid <= 0x1B5)
                                GameImage.draw(spriteBatch, WorldAssets.tileSet10[gid - 0x1A2], x, y - tileSize * 0 / 100);

                                //tile set 11
                            else if (gid >= 0x1B9 && gid <= 0x1BD)
                                GameImage.draw(spriteBatch, WorldAssets.tileSet11[gid - 0x1B9], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x1C1 && gid <= 0x1C5)
                                GameImage.draw(spriteBatch, WorldAssets.tileSet11[gid - 0x1BC], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x1C9 && gid <= 0x1CD)
                                GameImage.draw(spriteBatch, WorldAssets.tileSet11[gid - 0x1BF], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x1D1 && gid <= 0x1D5)
                                GameImage.draw(spriteBatch, WorldAssets.tileSet11[gid - 0x1C2], x, y - tileSize * 0 / 100);

                                //tile set 12
                            else if (gid >= 0x1D9 && gid <= 0x1DD)
                                GameImage.draw(spriteBatch, WorldAssets.tileSet12[gid - 0x1D9], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x1E1 && gid <= 0x1E5)
                                GameImage.draw(spriteBatch, WorldAssets.tileSet12[gid - 0x1DC], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x1E9 && gid <= 0x1ED)
                                GameImage.draw(spriteBatch, WorldAssets.tileSet12[gid - 0x1DF], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x1F1 && gid <= 0x1F5)
                                GameImage.draw(spriteBatch, WorldAssets.tileSet12[gid - 0x1E2], x, y - tileSize * 0 / 100);

                                //tile set 13
                            else if (gid >= 0x1F9 && gid <= 0x1FD)
                                GameImage.draw(spriteBatch, WorldAssets.tileSet13[gid - 0x1F9], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x201 && gid <= 0x205)
                                GameImage.draw(spriteBatch, WorldAssets.tileSet13[gid - 0x1fc], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x209 && gid <= 0x20D)
                                GameImage.draw(spriteBatch, WorldAssets.tileSet13[gid - 0x1FF], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x211 && gid <= 0x215)
                                GameImage.draw(spriteBatch, WorldAssets.tileSet13[gid - 0x202], x, y - tileSize * 0 / 100);

                                //tile set 14
                            else if (gid >= 0x219 && gid <= 0x21D)
                                GameImage.draw(spriteBatch, WorldAssets.tileSet14[gid - 0x219], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x221 && gid <= 0x225)
                                GameImage.draw(spriteBatch, WorldAssets.tileSet14[gid - 0x21C], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x229 && gid <= 0x22D)
                                GameImage.draw(spriteBatch, WorldAssets.tileSet14[gid - 0x21F], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x231 && gid <= 0x235)
                                GameImage.draw(spriteBatch, WorldAssets.tileSet14[gid - 0x222], x, y - tileSize * 0 / 100);

                                //tile set 15
                            else if (gid >= 0x239 && gid <= 0x23D)
                                GameImage.draw(spriteBatch, WorldAssets.tileSet15[gid - 0x239], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x241 && gid <= 0x245)
                                GameImage.draw(spriteBatch, WorldAssets.tileSet15[gid - 0x23C], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x249 && gid <= 0x24D)
                                GameImage.draw(spriteBatch, WorldAssets.tileSet15[gid - 0x23F], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x251 && gid <= 0x255)
                                GameImage.draw(spriteBatch, WorldAssets.tileSet15[gid - 0x242], x, y - tileSize * 0 / 100);


                            else if (gid >= 0x11E && gid <= 0x120)
                                GameImage.draw(spriteBatch, WorldAssets.tileDecoration1[gid - 0x11E], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x126 && gid <= 0x128)
                                GameImage.draw(spriteBatch, WorldAssets.tileDecoration2[gid - 0x126], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x12E && gid <= 0x130)
                                GameImage.draw(spriteBatch, WorldAssets.tileDecoration3[gid - 0x12E], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x136 && gid <= 0x138)
                                GameImage.draw(spriteBatch, WorldAssets.tileDecoration4[gid - 0x136], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x13E && gid <= 0x140)
                                GameImage.draw(spriteBatch, WorldAssets.tileDecoration5[gid - 0x13E], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x146 && gid <= 0x148)
                                GameImage.draw(spriteBatch, WorldAssets.tileDecoration6[gid - 0x146], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x18E && gid <= 0x190)
                                GameImage.draw(spriteBatch, WorldAssets.tileDecoration7[gid - 0x18E], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x196 && gid <= 0x198)
                                GameImage.draw(spriteBatch, WorldAssets.tileDecoration8[gid - 0x196], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x1AE && gid <= 0x1B0)
                                GameImage.draw(spriteBatch, WorldAssets.tileDecoration9[gid - 0x1AE], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x1B6 && gid <= 0x1B8)
                                GameImage.draw(spriteBatch, WorldAssets.tileDecoration10[gid - 0x1B6], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x1CE && gid <= 0x1D0)
                                GameImage.draw(spriteBatch, WorldAssets.tileDecoration11[gid - 0x1CE], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x1EE && gid <= 0x1F0)
                                GameImage.draw(spriteBatch, WorldAssets.tileDecoration12[gid - 0x1EE], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x206 && gid <= 0x208)
                                GameImage.draw(spriteBatch, WorldAssets.tileDecoration13[gid - 0x206], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x226 && gid <= 0x228)
                                GameImage.draw(spriteBatch, WorldAssets.tileDecoration14[gid - 0x226], x, y - tileSize * 0 / 100);
                            else if (gid >= 0x24E && gid <= 0x250)
                                GameImage.draw(spriteBatch, WorldAssets.tileDecoration15[gid - 0x24E], x, y - tileSize * 0 / 100);

                        }
                    }


                    // An overflow row ends here for this column. tileX advances, and the cell
                    // never reaches the reveal and spawn logic.
                    tileX++;
                    continue;
                }
                // Rows above the map (negative tileY) fall straight to the column step and draw
                // nothing. For rows inside the map, the decision below spawns a listed cell
                // (solid, door, barrier, decor or special, or holding 25 or 150) unless
                // isOffScreen reports it visible and frameCounter has reached 125. Every other
                // cell goes on to the pickup, trigger, 269 or draw branches. The decision's own
                // revealed test is always false at that point, because revealed cells leave the
                // loop body first.
                if (tileY >= 0) {
                    // The scan no longer draws a revealed cell at its own position, because that
                    // cell was already handed to ObjectSpawner or fired the level event. Skipping
                    // it here is also what stops a second spawn.
                    if (revealed[layer][tileY][tileX]) {
                        // Redraw an animated tile left of an already revealed one
                        if (tileX > 0 && MathUtils.contains(animatedTileIds, tiles[layer][tileY][tileX - 1]))
                            drawTile(spriteBatch, x, y, tileX - 1, tileY, layer);
                        // drawTile receives this cell's x and y, so the left neighbour's image
                        // lands at the revealed cell's screen position. The tileX > 0 test keeps
                        // column -1 from being read.
                        tileX++;
                        continue;
                    }
                    // Solid tiles, doors, barriers, decorations and special tiles are spawned once,
                    // while off screen or during the first 125 frames
                    if (!MathUtils.contains(solidTileIds, tiles[layer][tileY][tileX]) && !MathUtils.contains(doorTileIds, tiles[layer][tileY][tileX]) && !MathUtils.contains(barrierTileIds, tiles[layer][tileY][tileX])
                            && !MathUtils.contains(decorTileIds, tiles[layer][tileY][tileX]) && !MathUtils.contains(specialTileIds, tiles[layer][tileY][tileX]) && tiles[layer][tileY][tileX] != 25 && tiles[layer][tileY][tileX] != 150
                            || revealed[layer][tileY][tileX] || !isOffScreen(tileX, tileY, layer) && frameCounter >= 125) {
                        // spawn any pickups
                        if (MathUtils.contains(pickupTileIds, tiles[layer][tileY][tileX]) && !revealed[layer][tileY][tileX]) {
                            // A pickup waits until isOffScreen says its cell is within the screen.
                            // While outside, the cell stays unrevealed and is tested again on
                            // every later pass, so it can be scanned many times in the margin
                            // before it spawns.
                            if (!isOffScreen(tileX, tileY, layer)) {
                                // spawnObject takes the row before the column, matching the tiles
                                // index order rather than x then y.
                                revealed[layer][tileY][tileX] = true;
                                ObjectSpawner.spawnObject(tiles[layer][tileY][tileX], tileY, tileX, layer);
                            }
                        } else if (MathUtils.contains(triggerTileIds, tiles[layer][tileY][tileX]) && !revealed[layer][tileY][tileX]) {
                            // A trigger spawns on the first scan that reaches it, on or off screen
                            // and anywhere in the 30% margin, with no frame-counter condition.
                            revealed[layer][tileY][tileX] = true;
                            ObjectSpawner.spawnObject(tiles[layer][tileY][tileX], tileY, tileX, layer);
                        } else if (tiles[layer][tileY][tileX] == 269 && !revealed[layer][tileY][tileX]) {
                            // The id 269 calls GameScreen.triggerLevelEvent and plays
                            // AnimationIds.eventType521 once its cell is inside the screen. The
                            // cell is marked revealed with no spawned object, so the event and
                            // sound happen once per cell. 269 has no image in drawTile's ranges
                            // and is not drawn here.
                            if (!isOffScreen(tileX, tileY, layer)) {
                                revealed[layer][tileY][tileX] = true;
                                GameScreen.triggerLevelEvent();
                                SoundManager.play(AnimationIds.eventType521);
                            }
                        } else
                            drawTile(spriteBatch, x, y, tileX, tileY, layer);
                    } else {
                        // Reached for a listed cell that is off screen or is scanned before the
                        // counter reaches 125. It is marked and spawned at once and never drawn as
                        // a tile. Because the scan reaches 30% past each screen edge, listed cells
                        // ahead of the view are met here while still outside it.
                        revealed[layer][tileY][tileX] = true;
                        ObjectSpawner.spawnObject(tiles[layer][tileY][tileX], tileY, tileX, layer);
                    }
                }
                // Column step shared by rows above the map and by every cell that did not leave
                // early, which keeps tileX aligned with x.
                tileX++;
            }
            // Row step. tileY keeps counting past mapHeight, and that is what sends later rows
            // into the bottom-row branch.
            tileY++;
        }
    }

    // Returns true if the tile lies outside the screen; trigger tiles never count as off screen
    private boolean isOffScreen(int tileX, int tileY, int layer) {
        // Trigger ids always count as visible, so no on-screen test holds them back.
        if (!MathUtils.contains(triggerTileIds, tiles[layer][tileY][tileX])) {
            // A cell counts as on screen when its top-left pixel lies within scrollX to scrollX +
            // screenWidth and within scrollY to scrollY + screenHeight, ends included. The × 0 /
            // 100 and × 100 / 100 terms reduce to 0 and to the full size. With scrollX 100 and an
            // 800-pixel width, column 2 at pixel 96 is off screen even though partly visible,
            // columns 3 at 144 and 18 at 864 are on, and column 19 at 912 is off. Screen sizes are
            // not divided by sharedScale here.
            return tileX * tileSize < scrollX - Screen.screenWidth * 0 / 100 || tileX * tileSize > scrollX + Screen.screenWidth * 100 / 100
                    || tileY * tileSize < scrollY - Screen.screenHeight * 0 / 100 || tileY * tileSize > scrollY + Screen.screenHeight * 100 / 100;
        } else
            return false;
    }

    /**
     * Draws the tile at tiles[layer][tileY][tileX] at pixel (x, y). It finds the id range the
     * value falls in and subtracts that range's offset to index a WorldAssets frame array. Three
     * independent chains run in turn: sets 1 and 2; sets 3 to 8 with the rigid and plain
     * decoration tiles; then the gated sets. Their ranges never overlap, so one call draws at most
     * one image, and ids in no range, including 0 and every gap id, draw nothing.
     */
    private void drawTile(PolygonSpriteBatch spriteBatch, int x, int y, int tileX, int tileY, int layer) {
        {
            // tileSet2 repeats tileSet1's packing, with 0x71–0x8F mapping to frames 0–27. The set
            // 3 chain after this one opens with its own if, so it is tested even after a match
            // here; its ranges start at 0x91, so it cannot match the same id. In that chain, sets
            // 3, 4, 6, 7 and 8 use five-id runs whose offsets grow by 3: 0x91–0x95 give 0–4, 0x99
            // gives 5, 0xA1 gives 10 and 0xA9 gives 15. Set 5 maps 0xD1–0x100 straight to frames
            // 0–47. 0x101–0x10B pick rigidTiles 0–10 at y + 6, and 0x111–0x118 pick
            // decorationTiles 0–7.
            if (tiles[layer][tileY][tileX] >= 0x51 && tiles[layer][tileY][tileX] <= 0x57)
                GameImage.draw(spriteBatch, WorldAssets.tileSet1[tiles[layer][tileY][tileX] - 0x51], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x59 && tiles[layer][tileY][tileX] <= 0x5F)
                GameImage.draw(spriteBatch, WorldAssets.tileSet1[tiles[layer][tileY][tileX] - 0x52], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x61 && tiles[layer][tileY][tileX] <= 0x67)
                GameImage.draw(spriteBatch, WorldAssets.tileSet1[tiles[layer][tileY][tileX] - 0x53], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x69 && tiles[layer][tileY][tileX] <= 0x6F)
                GameImage.draw(spriteBatch, WorldAssets.tileSet1[tiles[layer][tileY][tileX] - 0x54], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x71 && tiles[layer][tileY][tileX] <= 0x77)
                GameImage.draw(spriteBatch, WorldAssets.tileSet2[tiles[layer][tileY][tileX] - 0x71], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x79 && tiles[layer][tileY][tileX] <= 0x7F)
                GameImage.draw(spriteBatch, WorldAssets.tileSet2[tiles[layer][tileY][tileX] - 0x72], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x81 && tiles[layer][tileY][tileX] <= 0x87)
                GameImage.draw(spriteBatch, WorldAssets.tileSet2[tiles[layer][tileY][tileX] - 0x73], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x89 && tiles[layer][tileY][tileX] <= 0x8F)
                GameImage.draw(spriteBatch, WorldAssets.tileSet2[tiles[layer][tileY][tileX] - 0x74], x, y - tileSize * 0 / 100);
                //tile set 3
            if (tiles[layer][tileY][tileX] >= 0x91 && tiles[layer][tileY][tileX] <= 0x95)
                GameImage.draw(spriteBatch, WorldAssets.tileSet3[tiles[layer][tileY][tileX] - 0x91], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x99 && tiles[layer][tileY][tileX] <= 0x9D)
                GameImage.draw(spriteBatch, WorldAssets.tileSet3[tiles[layer][tileY][tileX] - 0x94], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0xA1 && tiles[layer][tileY][tileX] <= 0xA5)
                GameImage.draw(spriteBatch, WorldAssets.tileSet3[tiles[layer][tileY][tileX] - 0x97], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0xA9 && tiles[layer][tileY][tileX] <= 0xAD)
                GameImage.draw(spriteBatch, WorldAssets.tileSet3[tiles[layer][tileY][tileX] - 0x9A], x, y - tileSize * 0 / 100);

                //tile set 4
            else if (tiles[layer][tileY][tileX] >= 0x0B1 && tiles[layer][tileY][tileX] <= 0x0B5)
                GameImage.draw(spriteBatch, WorldAssets.tileSet4[tiles[layer][tileY][tileX] - 0x0B1], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x0B9 && tiles[layer][tileY][tileX] <= 0x0BD)
                GameImage.draw(spriteBatch, WorldAssets.tileSet4[tiles[layer][tileY][tileX] - 0x0B4], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x0C1 && tiles[layer][tileY][tileX] <= 0x0C5)
                GameImage.draw(spriteBatch, WorldAssets.tileSet4[tiles[layer][tileY][tileX] - 0x0B7], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x0C9 && tiles[layer][tileY][tileX] <= 0x0CD)
                GameImage.draw(spriteBatch, WorldAssets.tileSet4[tiles[layer][tileY][tileX] - 0x0BA], x, y - tileSize * 0 / 100);

                //tile set 5
            else if (tiles[layer][tileY][tileX] >= 0x0D1 && tiles[layer][tileY][tileX] <= 0x0D8)
                GameImage.draw(spriteBatch, WorldAssets.tileSet5[tiles[layer][tileY][tileX] - 0x0D1], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x0D9 && tiles[layer][tileY][tileX] <= 0x0E0)
                GameImage.draw(spriteBatch, WorldAssets.tileSet5[tiles[layer][tileY][tileX] - 0x0D1], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x0E1 && tiles[layer][tileY][tileX] <= 0x0E8)
                GameImage.draw(spriteBatch, WorldAssets.tileSet5[tiles[layer][tileY][tileX] - 0x0D1], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x0E9 && tiles[layer][tileY][tileX] <= 0x0F0)
                GameImage.draw(spriteBatch, WorldAssets.tileSet5[tiles[layer][tileY][tileX] - 0x0D1], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x0F1 && tiles[layer][tileY][tileX] <= 0x0F9)
                GameImage.draw(spriteBatch, WorldAssets.tileSet5[tiles[layer][tileY][tileX] - 0x0D1], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x0F9 && tiles[layer][tileY][tileX] <= 0x100)
                GameImage.draw(spriteBatch, WorldAssets.tileSet5[tiles[layer][tileY][tileX] - 0x0D1], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x101 && tiles[layer][tileY][tileX] <= 0x10B)
                GameImage.draw(spriteBatch, WorldAssets.rigidTiles[tiles[layer][tileY][tileX] - 0x101], x, y + tileSize * 13 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x111 && tiles[layer][tileY][tileX] <= 0x118)
                GameImage.draw(spriteBatch, WorldAssets.decorationTiles[tiles[layer][tileY][tileX] - 0x111], x, y + tileSize * 0 / 100);

                // tile set 6
            else if (tiles[layer][tileY][tileX] >= 0x119 && tiles[layer][tileY][tileX] <= 0x11D)
                GameImage.draw(spriteBatch, WorldAssets.tileSet6[tiles[layer][tileY][tileX] - 0x119], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x121 && tiles[layer][tileY][tileX] <= 0x125)
                GameImage.draw(spriteBatch, WorldAssets.tileSet6[tiles[layer][tileY][tileX] - 0x11C], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x129 && tiles[layer][tileY][tileX] <= 0x12D)
                GameImage.draw(spriteBatch, WorldAssets.tileSet6[tiles[layer][tileY][tileX] - 0x11F], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x131 && tiles[layer][tileY][tileX] <= 0x135)
                GameImage.draw(spriteBatch, WorldAssets.tileSet6[tiles[layer][tileY][tileX] - 0x122], x, y - tileSize * 0 / 100);
                //tile set 7
            else if (tiles[layer][tileY][tileX] >= 0x139 && tiles[layer][tileY][tileX] <= 0x13D)
                GameImage.draw(spriteBatch, WorldAssets.tileSet7[tiles[layer][tileY][tileX] - 0x139], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x141 && tiles[layer][tileY][tileX] <= 0x145)
                GameImage.draw(spriteBatch, WorldAssets.tileSet7[tiles[layer][tileY][tileX] - 0x13C], x, y - tileSize * 0 / 100);

            else if (tiles[layer][tileY][tileX] >= 0x149 && tiles[layer][tileY][tileX] <= 0x14D)
                GameImage.draw(spriteBatch, WorldAssets.tileSet7[tiles[layer][tileY][tileX] - 0x13F], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x151 && tiles[layer][tileY][tileX] <= 0x155)
                GameImage.draw(spriteBatch, WorldAssets.tileSet7[tiles[layer][tileY][tileX] - 0x142], x, y - tileSize * 0 / 100);

                //tile set 8
            else if (tiles[layer][tileY][tileX] >= 0x159 && tiles[layer][tileY][tileX] <= 0x15D)
                GameImage.draw(spriteBatch, WorldAssets.tileSet8[tiles[layer][tileY][tileX] - 0x159], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x161 && tiles[layer][tileY][tileX] <= 0x165)
                GameImage.draw(spriteBatch, WorldAssets.tileSet8[tiles[layer][tileY][tileX] - 0x15C], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x169 && tiles[layer][tileY][tileX] <= 0x16D)
                GameImage.draw(spriteBatch, WorldAssets.tileSet8[tiles[layer][tileY][tileX] - 0x15F], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x171 && tiles[layer][tileY][tileX] <= 0x175)
                GameImage.draw(spriteBatch, WorldAssets.tileSet8[tiles[layer][tileY][tileX] - 0x162], x, y - tileSize * 0 / 100);

        }

        // Sets 9 to 15, rigidTiles2 and the fifteen tileDecoration arrays are drawn only while
        // GameManager.levelSelectScreen.screenId equals 609. For any other value, these ids draw
        // nothing here, on either of renderLayer's calls into drawTile.
        if (GameManager.levelSelectScreen.screenId == 609)
        //tile set 9
        {
            // The same five-id runs continue: 0x179–0x17D map to frames 0–4 and 0x181–0x185 to
            // 5–9, and sets 10 to 15 follow the same pattern. rigidTiles2 takes 0x259–0x25D as
            // frames 0–4 with the same 6-pixel shift as rigidTiles. Each decoration range is three
            // ids wide and fills a gap between the five-id runs of sets 6, 7 and 9 to 15; for
            // example, 0x11E–0x120 map to tileDecoration1 frames 0–2.
            if (tiles[layer][tileY][tileX] >= 0x179 && tiles[layer][tileY][tileX] <= 0x17D)
                GameImage.draw(spriteBatch, WorldAssets.tileSet9[tiles[layer][tileY][tileX] - 0x179], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x181 && tiles[layer][tileY][tileX] <= 0x185)
                GameImage.draw(spriteBatch, WorldAssets.tileSet9[tiles[layer][tileY][tileX] - 0x17C], x, y - tileSize * 0 / 100);

            else if (tiles[layer][tileY][tileX] >= 0x189 && tiles[layer][tileY][tileX] <= 0x18D)
                GameImage.draw(spriteBatch, WorldAssets.tileSet9[tiles[layer][tileY][tileX] - 0x17F], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x191 && tiles[layer][tileY][tileX] <= 0x195)
                GameImage.draw(spriteBatch, WorldAssets.tileSet9[tiles[layer][tileY][tileX] - 0x182], x, y - tileSize * 0 / 100);

            else if (tiles[layer][tileY][tileX] >= 0x259 && tiles[layer][tileY][tileX] <= 0x25D)
                GameImage.draw(spriteBatch, WorldAssets.rigidTiles2[tiles[layer][tileY][tileX] - 0x259], x, y + tileSize * 13 / 100);
            //tile set 10
            else if (tiles[layer][tileY][tileX] >= 0x199 && tiles[layer][tileY][tileX] <= 0x19D)
                GameImage.draw(spriteBatch, WorldAssets.tileSet10[tiles[layer][tileY][tileX] - 0x199], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x1A1 && tiles[layer][tileY][tileX] <= 0x1A5)
                GameImage.draw(spriteBatch, WorldAssets.tileSet10[tiles[layer][tileY][tileX] - 0x19C], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x1A9 && tiles[layer][tileY][tileX] <= 0x1AD)
                GameImage.draw(spriteBatch, WorldAssets.tileSet10[tiles[layer][tileY][tileX] - 0x19F], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x1B1 && tiles[layer][tileY][tileX] <= 0x1B5)
                GameImage.draw(spriteBatch, WorldAssets.tileSet10[tiles[layer][tileY][tileX] - 0x1A2], x, y - tileSize * 0 / 100);

                //tile set 11
            else if (tiles[layer][tileY][tileX] >= 0x1B9 && tiles[layer][tileY][tileX] <= 0x1BD)
                GameImage.draw(spriteBatch, WorldAssets.tileSet11[tiles[layer][tileY][tileX] - 0x1B9], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x1C1 && tiles[layer][tileY][tileX] <= 0x1C5)
                GameImage.draw(spriteBatch, WorldAssets.tileSet11[tiles[layer][tileY][tileX] - 0x1BC], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x1C9 && tiles[layer][tileY][tileX] <= 0x1CD)
                GameImage.draw(spriteBatch, WorldAssets.tileSet11[tiles[layer][tileY][tileX] - 0x1BF], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x1D1 && tiles[layer][tileY][tileX] <= 0x1D5)
                GameImage.draw(spriteBatch, WorldAssets.tileSet11[tiles[layer][tileY][tileX] - 0x1C2], x, y - tileSize * 0 / 100);

                //tile set 12
            else if (tiles[layer][tileY][tileX] >= 0x1D9 && tiles[layer][tileY][tileX] <= 0x1DD)
                GameImage.draw(spriteBatch, WorldAssets.tileSet12[tiles[layer][tileY][tileX] - 0x1D9], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x1E1 && tiles[layer][tileY][tileX] <= 0x1E5)
                GameImage.draw(spriteBatch, WorldAssets.tileSet12[tiles[layer][tileY][tileX] - 0x1DC], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x1E9 && tiles[layer][tileY][tileX] <= 0x1ED)
                GameImage.draw(spriteBatch, WorldAssets.tileSet12[tiles[layer][tileY][tileX] - 0x1DF], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x1F1 && tiles[layer][tileY][tileX] <= 0x1F5)
                GameImage.draw(spriteBatch, WorldAssets.tileSet12[tiles[layer][tileY][tileX] - 0x1E2], x, y - tileSize * 0 / 100);

                //tile set 13
            else if (tiles[layer][tileY][tileX] >= 0x1F9 && tiles[layer][tileY][tileX] <= 0x1FD)
                GameImage.draw(spriteBatch, WorldAssets.tileSet13[tiles[layer][tileY][tileX] - 0x1F9], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x201 && tiles[layer][tileY][tileX] <= 0x205)
                GameImage.draw(spriteBatch, WorldAssets.tileSet13[tiles[layer][tileY][tileX] - 0x1fc], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x209 && tiles[layer][tileY][tileX] <= 0x20D)
                GameImage.draw(spriteBatch, WorldAssets.tileSet13[tiles[layer][tileY][tileX] - 0x1FF], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x211 && tiles[layer][tileY][tileX] <= 0x215)
                GameImage.draw(spriteBatch, WorldAssets.tileSet13[tiles[layer][tileY][tileX] - 0x202], x, y - tileSize * 0 / 100);

                //tile set 14
            else if (tiles[layer][tileY][tileX] >= 0x219 && tiles[layer][tileY][tileX] <= 0x21D)
                GameImage.draw(spriteBatch, WorldAssets.tileSet14[tiles[layer][tileY][tileX] - 0x219], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x221 && tiles[layer][tileY][tileX] <= 0x225)
                GameImage.draw(spriteBatch, WorldAssets.tileSet14[tiles[layer][tileY][tileX] - 0x21C], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x229 && tiles[layer][tileY][tileX] <= 0x22D)
                GameImage.draw(spriteBatch, WorldAssets.tileSet14[tiles[layer][tileY][tileX] - 0x21F], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x231 && tiles[layer][tileY][tileX] <= 0x235)
                GameImage.draw(spriteBatch, WorldAssets.tileSet14[tiles[layer][tileY][tileX] - 0x222], x, y - tileSize * 0 / 100);

                //tile set 15
            else if (tiles[layer][tileY][tileX] >= 0x239 && tiles[layer][tileY][tileX] <= 0x23D)
                GameImage.draw(spriteBatch, WorldAssets.tileSet15[tiles[layer][tileY][tileX] - 0x239], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x241 && tiles[layer][tileY][tileX] <= 0x245)
                GameImage.draw(spriteBatch, WorldAssets.tileSet15[tiles[layer][tileY][tileX] - 0x23C], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x249 && tiles[layer][tileY][tileX] <= 0x24D)
                GameImage.draw(spriteBatch, WorldAssets.tileSet15[tiles[layer][tileY][tileX] - 0x23F], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x251 && tiles[layer][tileY][tileX] <= 0x255)
                GameImage.draw(spriteBatch, WorldAssets.tileSet15[tiles[layer][tileY][tileX] - 0x242], x, y - tileSize * 0 / 100);


            else if (tiles[layer][tileY][tileX] >= 0x11E && tiles[layer][tileY][tileX] <= 0x120)
                GameImage.draw(spriteBatch, WorldAssets.tileDecoration1[tiles[layer][tileY][tileX] - 0x11E], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x126 && tiles[layer][tileY][tileX] <= 0x128)
                GameImage.draw(spriteBatch, WorldAssets.tileDecoration2[tiles[layer][tileY][tileX] - 0x126], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x12E && tiles[layer][tileY][tileX] <= 0x130)
                GameImage.draw(spriteBatch, WorldAssets.tileDecoration3[tiles[layer][tileY][tileX] - 0x12E], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x136 && tiles[layer][tileY][tileX] <= 0x138)
                GameImage.draw(spriteBatch, WorldAssets.tileDecoration4[tiles[layer][tileY][tileX] - 0x136], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x13E && tiles[layer][tileY][tileX] <= 0x140)
                GameImage.draw(spriteBatch, WorldAssets.tileDecoration5[tiles[layer][tileY][tileX] - 0x13E], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x146 && tiles[layer][tileY][tileX] <= 0x148)
                GameImage.draw(spriteBatch, WorldAssets.tileDecoration6[tiles[layer][tileY][tileX] - 0x146], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x18E && tiles[layer][tileY][tileX] <= 0x190)
                GameImage.draw(spriteBatch, WorldAssets.tileDecoration7[tiles[layer][tileY][tileX] - 0x18E], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x196 && tiles[layer][tileY][tileX] <= 0x198)
                GameImage.draw(spriteBatch, WorldAssets.tileDecoration8[tiles[layer][tileY][tileX] - 0x196], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x1AE && tiles[layer][tileY][tileX] <= 0x1B0)
                GameImage.draw(spriteBatch, WorldAssets.tileDecoration9[tiles[layer][tileY][tileX] - 0x1AE], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x1B6 && tiles[layer][tileY][tileX] <= 0x1B8)
                GameImage.draw(spriteBatch, WorldAssets.tileDecoration10[tiles[layer][tileY][tileX] - 0x1B6], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x1CE && tiles[layer][tileY][tileX] <= 0x1D0)
                GameImage.draw(spriteBatch, WorldAssets.tileDecoration11[tiles[layer][tileY][tileX] - 0x1CE], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x1EE && tiles[layer][tileY][tileX] <= 0x1F0)
                GameImage.draw(spriteBatch, WorldAssets.tileDecoration12[tiles[layer][tileY][tileX] - 0x1EE], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x206 && tiles[layer][tileY][tileX] <= 0x208)
                GameImage.draw(spriteBatch, WorldAssets.tileDecoration13[tiles[layer][tileY][tileX] - 0x206], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x226 && tiles[layer][tileY][tileX] <= 0x228)
                GameImage.draw(spriteBatch, WorldAssets.tileDecoration14[tiles[layer][tileY][tileX] - 0x226], x, y - tileSize * 0 / 100);
            else if (tiles[layer][tileY][tileX] >= 0x24E && tiles[layer][tileY][tileX] <= 0x250)
                GameImage.draw(spriteBatch, WorldAssets.tileDecoration15[tiles[layer][tileY][tileX] - 0x24E], x, y - tileSize * 0 / 100);

        }
    }
}
