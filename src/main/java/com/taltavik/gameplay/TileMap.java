/*
 * Holds a level's layered tile grid and camera scroll, and answers tile lookups against it.
 * parseMapText reads a text map (width, height, then a comma-separated data block per [layer])
 * into tiles and clears the revealed flags. loadMap instead reads a binary short map, using the
 * mapWidth and mapHeight already set. updateScroll moves the camera each frame and clamps it to
 * the map. Each lookup turns a point into a cell on layerIndex and returns a TileHit positioned
 * relative to the scroll, or null when the point is off the map, the cell is empty, or its id is
 * not in the relevant lists. Map sizes, tileSize and revealed are static and shared by every
 * instance. tileSize must be set before loading: at 0, every pixel size is 0 and every lookup
 * returns null.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.Logger;
import com.taltavik.gamemanager.ResourceLoader;

import java.io.IOException;

public class TileMap 
{
	public float	scrollX;
	public float	scrollY;
	/**
	 * This is the vertical scroll speed that updateScroll adds to scrollY. Clamping can zero it or
	 * shorten it.
	 */
	public float	scrollVelocity = 0.0f;

	public static int	mapPixelWidth;
	public static int	mapPixelHeight;

	public int		frameCounter;
	public int		baseLayer = 0;
	public int		layerIndex = 1;
	public int		altLayer = 2;

	///tile ids
	// Collision reads blockingTileIds, groundTileIds and hazardTileIds (tileAt: blocking or ground,
	// tileBelow: ground or hazard). solidTileIds is the renderers' enemy spawn list.
	public int		blockingTileIds[];
	public int		bounceTileIds[];
	public int		checkpointTileIds[];
	public int		hazardTileIds[];
	public int		ladderTileIds[];
	public int		pitTileIds[];
	public int		platformTileIds[];
	public int		solidTileIds[];
	public int		spikeTileIds[];
	public int		slopeTileIds[];
	public int		groundTileIds[];
	public int		waterTileIds[];
	// spawn lists of the renderers that the object manager reads: ids that become objects
	public int		barrierTileIds[];
	public int		decorTileIds[];
	public int		specialTileIds[];

	/**
	 * The grid is indexed as [layer][row][column]. A value of 0 or below is treated as an empty
	 * cell.
	 */
	short		tiles[][][];
	public static boolean	revealed[][][];
	public static int		mapHeight = 0;
	public static int		mapWidth = 0;
	public static int		tileSize = 0;

    public int boundsWidth;
    public int boundsHeight;

	int reserveX;
	int reserveY;

    private float lastScrollX = 0.0f;
    private float lastScrollY = 0.0f;
    public static float scrollTime = 0.0f;
    public int visibleColumns;
    public int visibleRows;
    public int cullMarginX;
    public int cullMarginY;

	public void render(PolygonSpriteBatch g) {}

    public final boolean loadMap(String tileMapFileName)
	{
        System.out.println("Loading tileMap: " + tileMapFileName);

		try
		{
            // On IOException tiles keeps its previous value and loading reports failure.
            tiles = ResourceLoader.loadShortMap(tileMapFileName, mapWidth, mapHeight);

            layerIndex = 0;
  		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}

		//initialize scrolling vars
        scrollX = 0;
        scrollY = 0;

        // The bounds are in pixels; for example, 100 columns of 32-pixel tiles gives 3200.
        boundsWidth = mapWidth * tileSize;
        boundsHeight = mapHeight * tileSize;
        mapPixelHeight = mapHeight * tileSize;
        mapPixelWidth = mapWidth * tileSize;

		return true;
	}

	public final void parseMapText(String tileMapFileName)
	{
		frameCounter = 0;        
		int i, j, layer;

		String mapDataStr = null;
        try
		{
            mapDataStr = ResourceLoader.loadText(tileMapFileName);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		baseLayer = 0;
		layerIndex = 1;
		altLayer = 2;

		//Get Map Width	
		int startIndex = mapDataStr.indexOf("width=") + 6; 
		mapWidth = Integer.parseInt(mapDataStr.substring(startIndex, mapDataStr.indexOf("\n", startIndex) - 1));
		
		//Get Map Height
		startIndex = mapDataStr.indexOf("height=") + 7;
		mapHeight = Integer.parseInt(mapDataStr.substring(startIndex, mapDataStr.indexOf("\n", startIndex) - 1));
		mapPixelHeight = mapHeight * tileSize;
		mapPixelWidth = mapWidth * tileSize;

		//Get number of layers
		
		int layerCount = 0;
		int searchIndex = -1;
		// Each search starts one past the previous match, so every "[layer]" header is counted
		// once; three headers give three layers.
		while ((searchIndex = mapDataStr.indexOf("[layer]", searchIndex + 1)) != -1)
		{
			layerCount++;
		}

		tiles = new short[layerCount][mapHeight][mapWidth];
		revealed = new boolean[layerCount][mapHeight][mapWidth];

		//transfer map data
		int index = 0;
		int tempIndexForData = 0;

		for (layer = 0 ; layer < layerCount ; layer++)
		{
			// skip past "data=" and the line break after it
			tempIndexForData = mapDataStr.indexOf("data=", tempIndexForData) + "data=".length() + 2;
			for (i = 0; i < mapHeight; i++)
			{
				for (j = 0 ; j < mapWidth; j++)
				{
					// A value normally ends at the next comma. If no comma remains, or the next
					// one is more than 9 characters away (and so on a later line), the value ends
					// one character before the line break instead.
					index = mapDataStr.indexOf(",", tempIndexForData);
					if ( index == -1 || index - tempIndexForData > 9 )
					{
						index = mapDataStr.indexOf("\n", tempIndexForData) - 1;
					}
					
					String temp = mapDataStr.substring(tempIndexForData, index);
					temp = temp.trim();
					tiles[layer][i][j] = Short.parseShort(temp);
					revealed[layer][i][j] = false;
					// The next value is read from just past the separator, so rows and layers are
					// consumed strictly in file order.
					tempIndexForData = index + 1;
				}
			}
		}

		//initialize scrolling vars
		scrollX = 0;
		scrollY = 0;

        boundsWidth = mapWidth * tileSize;
        boundsHeight = mapHeight * tileSize;
	}

    public final void updateScroll(float scrollxvelocity)
    {
        // scrollTime stores this frame's horizontal scroll step, not a time.
        scrollTime = scrollxvelocity;

        scrollX += scrollxvelocity;

        // lastY is kept so that a bottom clamp can shrink scrollVelocity to the move actually
        // made. For example, with a map 1000 tall, a screen 480 tall, scrollY 510 and velocity 20,
        // scrollY becomes 520 and velocity 10.
        float lastY = scrollY;
        scrollY += scrollVelocity;

        //clip y to 0
        if (scrollY < 0)
        {
            scrollY = 0;
            scrollVelocity = 0;
        }

        //clip y to mapHeight
        if (scrollY + Screen.height > mapHeight * tileSize)
        {
            scrollY = mapHeight * tileSize - Screen.height;
            scrollVelocity = scrollY - lastY;
        }

        //clip x to mapWidth
        if (scrollX + Screen.width > mapWidth * tileSize)
        {
            scrollX = mapWidth * tileSize - Screen.width;
        }
        else if (scrollX < 0)
        {
            scrollX = 0;
        }
        else
        {
            // The level scene is moved only when x needed no clamp. At either horizontal edge it
            // is not moved that frame, even if the view scrolled vertically.
            GameScreen.levelScene.setPosition(scrollxvelocity, scrollVelocity);
        }
    }
	
	/**
	 * Scans from the map origin over an area orgX pixels wide and orgY pixels tall, one tile per
	 * step, row by row. It returns the pixel corner of the first cell on layerIndex holding
	 * tileId, or null. Both offsets are 0 here, so the limits are just orgX and orgY; for example,
	 * orgX 96 with 32-pixel tiles checks columns 0 to 2.
	 */
	public final Point3 findTile(int orgX, int orgY, int tileId)
	{
		int layer = layerIndex;
        Logger.log("layer Index  " + layer);
        int xOffset = -(0 % tileSize);
        int lastRow = xOffset + orgX + (xOffset == 0 ? 0 : tileSize);
        int firstRow = 0 / tileSize;

        int yOffset = -(0 % tileSize);
        int lastCol = yOffset + orgY + (yOffset == 0 ? 0 : tileSize);

        for (int rows = yOffset, j = firstRow; rows < lastCol; rows += tileSize, j++)
		{
            for (int cols = xOffset, i = 0 / tileSize; cols < lastRow; cols += tileSize, i++)
			{
                if (tiles[layer][j][i] == tileId)
				{
					return new Point3(cols, rows);
				}
			}
		}

		return null;
	}

    /**
     * Only the revealed flags of the given layer are cleared; the tile ids are kept. Scroll,
     * bounds and the frame counter are reset as well.
     */
    public final void clearLayer(int layer)
    {
        for (int i = 0; i < mapHeight; i++)
        {
            for (int j = 0; j < mapWidth; j++)
            {
                revealed[layer][i][j] = false;
            }
        }

        scrollX = 0;
        scrollY = 0;

        boundsWidth = mapWidth * tileSize;
        boundsHeight = mapHeight * tileSize;

        frameCounter = 0;
    }

    /**
     * Float coordinates are truncated and treated as map space, with no scroll added.
     */
    public final TileHit tileAt(final float x,final float y)
    {
        return tileAt((int)x, (int)y, true);
    }

	public final TileHit tileAt(int x, int y, boolean localspace)
	{
        int layer = layerIndex;

        TileHit tile = null;

        // Screen coordinates get the scroll added to reach map space. Map-space callers pass true.
        if (localspace == false)
        {
            x += (int) scrollX;
            y += (int) scrollY;
        }

        // The bounds check comes before any indexing, so a negative or off-map point returns null
        // instead of reading outside the array.
        if ((y >= 0) && (y < tileSize * mapHeight) && (x >= 0) && (x < tileSize * mapWidth))
        {
            if (tiles[layer][y / tileSize][x / tileSize] > 0)
            {
                // The cell counts if its id is in either blockingTileIds or groundTileIds.
                if (isBlocking(tiles[layer][y / tileSize][x / tileSize]) || isSolid(tiles[layer][y / tileSize][x / tileSize]))
                {
                    tile = new TileHit();
                    tile.tileId = tiles[layer][y / tileSize][x / tileSize];
                    // The cell's map corner is turned back into screen space; for example, x 100
                    // with 32-pixel tiles and scrollX 40 gives 96 - 40 = 56.
                    tile.tilePosition.x = ((x / tileSize) * tileSize) - scrollX;
                    tile.tilePosition.y = ((y / tileSize) * tileSize) - scrollY;
                }
            }
        }

        return tile;
    }

    /**
     * This is the map-space lookup for a point, with the same test as the float overload.
     */
    public final TileHit tileAt(final Point3 pt)
    {
        int layer = layerIndex;

        TileHit tile = null;

        int x = (int)pt.x;
        int y = (int)pt.y;

        if ((y >= 0) && (y < tileSize * mapHeight) && (x >= 0) && (x < tileSize * mapWidth))
        {
            if (tiles[layer][y / tileSize][x / tileSize] > 0)
            {
                if (isBlocking(tiles[layer][y / tileSize][x / tileSize]) || isSolid(tiles[layer][y / tileSize][x / tileSize]))
                {
                    tile = new TileHit();
                    tile.tileId = tiles[layer][y / tileSize][x / tileSize];
                    tile.tilePosition.x = ((x / tileSize) * tileSize) - scrollX;
                    tile.tilePosition.y = ((y / tileSize) * tileSize) - scrollY;
                }
            }
        }

        return tile;
    }

    /**
     * Takes screen coordinates and adds the scroll, like the localspace-false form of tileAt. It
     * accepts ground or hazard ids rather than blocking or ground ids.
     */
    public final TileHit tileBelow(final Point3 pt)
    {
        int layer = layerIndex;

        TileHit tile = null;

        int x = (int)pt.x;
        int y = (int)pt.y;

        x += (int) scrollX;
        y += (int) scrollY;

        if ((y >= 0) && (y < tileSize * mapHeight) && (x >= 0) && (x < tileSize * mapWidth))
        {
            if (tiles[layer][y / tileSize][x / tileSize] > 0)
            {
                if (isSolid(tiles[layer][y / tileSize][x / tileSize]) || isHazard(tiles[layer][y / tileSize][x / tileSize]))
                {
                    tile = new TileHit();

                    tile.tileId = tiles[layer][y / tileSize][x / tileSize];
                    tile.tilePosition.x = ((x / tileSize) * tileSize) - scrollX;
                    tile.tilePosition.y = ((y / tileSize) * tileSize) - scrollY;
                }
            }
        }

        return tile;
    }

    /**
     * This applies the same ground-or-hazard test as tileBelow, but takes map-space coordinates,
     * so no scroll is added.
     */
    public final TileHit tileBelowXY(final float px,final float py)
    {
        int layer = layerIndex;

        TileHit tile = null;

        int x = (int)px;
        int y = (int)py;

        if ((y >= 0) && (y < tileSize * mapHeight) && (x >= 0) && (x < tileSize * mapWidth))
        {
            if (tiles[layer][y / tileSize][x / tileSize] > 0)
            {
                if (isSolid(tiles[layer][y / tileSize][x / tileSize]) || isHazard(tiles[layer][y / tileSize][x / tileSize]))
                {
                    tile = new TileHit();

                    tile.tileId = tiles[layer][y / tileSize][x / tileSize];
                    tile.tilePosition.x = ((x / tileSize) * tileSize) - scrollX;
                    tile.tilePosition.y = ((y / tileSize) * tileSize) - scrollY;
                }
            }
        }

        return tile;
    }

    private boolean isBlocking(int tileId)
    {
        return MathUtils.contains(blockingTileIds, tileId);
    }

    // Ground ids count as solid; solidTileIds holds enemy ids, whose cells are not walls.
    public final boolean isSolid(int tileId)
    {
        return MathUtils.contains(groundTileIds, tileId);
    }

    /**
     * The short id widens to int for the lookup in the int array.
     */
    private boolean isHazard(short tileId)
    {
        return MathUtils.contains(hazardTileIds, tileId);
    }
}
