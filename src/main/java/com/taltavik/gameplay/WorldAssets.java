/*
 * Loads every image, sprite sequence and Spine skeleton the game world uses into static fields
 * that the rest of the gameplay code reads directly. A call to loadAssets fills them in a fixed
 * order. First come tile sheets and decorations, chosen by the level select screen's id. Then come
 * GUI buttons and their screen positions, enemy skeletons, obstacles, effects, health bars,
 * level-end art picked by the current level index, and the completion screen images. Skeleton
 * atlases go through loadAtlas, which builds them on the main thread even when loadAssets runs on
 * another thread, and blocks until that is done. Because every field is static, a field that a
 * given call does not assign keeps whatever an earlier call stored, or null if none did.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.GameImage;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.Logger;
import com.taltavik.gamemanager.PlatformService;
import com.taltavik.gamemanager.SpriteFrame;

import java.io.IOException;

/**
 * Holds no instance state: every asset lives in a static field. loadAssets must have run before
 * gameplay code reads any of them, and the class's package-private visibility keeps direct access
 * inside the gameplay package.
 */
final class WorldAssets{
    //TILE ASSETS
    public static GameImage[] tileSet1; //tile_Type2.png
    /**
     * Each sheet is cut by GameImage.split with the two counts given in loadAssets. Which file
     * fills a slot depends on the branch taken there, and tileSet9 to tileSet15 are filled only in
     * the branch for screen id 609.
     */
    public static GameImage[] tileSet2; //tile_Type1.png
    public static GameImage[] tileSet3; //tile_Type3.png
    public static GameImage[] tileSet4; //tile_Type4.png
    public static GameImage[] tileSet5; //tile_Type5.png
    public static GameImage[] tileSet6;
    public static GameImage[] tileSet7;
    public static GameImage[] tileSet8;
    public static GameImage[] tileSet9;
    public static GameImage[] tileSet10;
    public static GameImage[] tileSet11;
    public static GameImage[] tileSet12;
    public static GameImage[] tileSet13;
    public static GameImage[] tileSet14;
    public static GameImage[] tileSet15;
    /**
     * Sea, rigid and decoration sheets load from the same files in both branches of loadAssets.
     */
    public static GameImage[] seaTiles;
    public static GameImage[] rigidTiles;
    /**
     * Assigned only in the screen id 609 branch, from rigidTiles2.png split with counts 5 and 1.
     * Under any other id it keeps an earlier value or stays null.
     */
    public static GameImage[] rigidTiles2;
    public static GameImage[] decorationTiles;
    public static GameImage[] lavaTiles;
    public static GameImage[] grassTiles;
    public static GameImage[] lava2Tiles;
    public static GameImage[] extraTiles1;
    public static GameImage[] extraTiles2;
    public static GameImage[] extraTiles3;
    public static GameImage[] extraTiles4;
    public static GameImage[] extraTiles5;
    /**
     * The non-609 branch fills only tileDecoration1 to tileDecoration4, the fourth split with
     * counts 2 and 1 from red_tile.png. The 609 branch fills all fifteen, each split with counts 3
     * and 1.
     */
    public static GameImage[] tileDecoration1;
    public static GameImage[] tileDecoration2;
    public static GameImage[] tileDecoration3;
    public static GameImage[] tileDecoration4;
    public static GameImage[] tileDecoration5;
    public static GameImage[] tileDecoration6;
    public static GameImage[] tileDecoration7;
    public static GameImage[] tileDecoration8;
    public static GameImage[] tileDecoration9;
    public static GameImage[] tileDecoration10;
    public static GameImage[] tileDecoration11;
    public static GameImage[] tileDecoration12;
    public static GameImage[] tileDecoration13;
    public static GameImage[] tileDecoration14;
    public static GameImage[] tileDecoration15;

    //SKELETON ASSETS
    public static TextureAtlas foxAtlas;
    /**
     * Each atlas backs the skeleton data of the same name below and is created through loadAtlas.
     * bossAtlas is not loaded when GameScreen.worldIndex is 8.
     */
    public static TextureAtlas boarAtlas;
    public static TextureAtlas bossAtlas;
    public static TextureAtlas xmasBossAtlas;
    public static TextureAtlas frogAtlas;
    public static TextureAtlas hedgehogAtlas;
    public static TextureAtlas kangarooAtlas;
    public static TextureAtlas piranhaAtlas;
    public static TextureAtlas pufferfishAtlas;
    public static TextureAtlas scorpionAtlas;
    public static TextureAtlas sharkAtlas;
    public static TextureAtlas snailAtlas;
    public static TextureAtlas snakeAtlas;
    public static TextureAtlas spikyTurtleAtlas;
    public static TextureAtlas boulderAtlas;
    public static TextureAtlas crowAtlas;
    public static TextureAtlas checkPointAtlas;
    public static TextureAtlas eggAtlas;
    public static TextureAtlas handAtlas;

    /**
     * Read from JSON against the matching atlas at a per-creature scale. sharkSwimSkeleton has no
     * atlas of its own and reuses sharkAtlas and the shark scale.
     */
    public static SkeletonData foxSkeleton;
    public static SkeletonData boarSkeleton;
    public static SkeletonData bossSkeleton;
    public static SkeletonData xmasBossSkeleton;
    public static SkeletonData frogSkeleton;
    public static SkeletonData hedgehogSkeleton;
    public static SkeletonData kangarooSkeleton;
    public static SkeletonData piranhaSkeleton;
    public static SkeletonData pufferfishSkeleton;
    public static SkeletonData scorpionSkeleton;
    public static SkeletonData sharkSkeleton;
    public static SkeletonData sharkSwimSkeleton;
    public static SkeletonData snailSkeleton;
    public static SkeletonData snakeSkeleton;
    public static SkeletonData spikyTurtleSkeleton;
    public static SkeletonData boulderSkeleton;
    public static SkeletonData crowSkeleton;
    public static SkeletonData checkPointSkeleton;
    public static SkeletonData eggSkeleton;
    public static SkeletonData handSkeleton;

    //UI CONTROL BUTTON ASSETS
    public static GameImage attackButton;
    public static GameImage backwardButton;
    public static GameImage attackPressedButton;
    public static GameImage backwardPressedButton;
    public static GameImage pauseIconImage;
    public static GameImage controlButtonImage;
    public static GameImage achievementsImage;
    public static GameImage backwardIcon;
    public static GameImage resetButtonImage;
    public static GameImage lifeIcon;
    public static GameImage levelSelectBackground;
    /**
     * Computed once in loadAssets from Screen.width and Screen.height. They do not follow later
     * changes in screen size unless loadAssets runs again.
     */
    public static Point3 attackPosition;
    public static Point3 smallButtonPosition;
    public static Point3 backwardPosition;
    public static Point3 resetPosition;

    //BAR ASSETS
    public static GameImage bossHealthBg;
    /**
     * Background and fill images for the boss and player health bars, loaded whatever the screen
     * id or level.
     */
    public static GameImage bossHealthFill;
    public static GameImage playerHealthBg;
    public static GameImage playerHealthFill;

    //IMPORTANT GAMEOBJECT ASSETS
    public static GameImage[] platformTiles;
    /**
     * Still images wrapped as single-cell arrays by split with counts 1 and 1, which gives them
     * the same array shape as multi-frame assets.
     */
    public static GameImage[] lifeFrames;
    public static GameImage[] bananaFrames;
    public static GameImage[] stoneTiles;
    public static GameImage stoneIcon;
    /**
     * Both arrays come from the same arrow image. Only endArrowFlipped has its first region
     * mirrored horizontally in loadAssets.
     */
    public static GameImage[] endArrowFrames;
    public static GameImage[] endArrowFlipped;
    /**
     * Assigned only for level indexes 1 to 4. Both layers are mirrored when
     * GameScreen.instance.leftSideEnd is true.
     */
    public static GameImage endBackground;
    public static GameImage endForeground;
    public static GameImage startStatue;
    /**
     * turtleFrames1 and turtleFrames2 each hold one frame: the first and the second frame of the
     * turtle sprite sequence respectively.
     */
    public static SpriteFrame[] turtleFrames1;
    public static SpriteFrame[] turtleFrames2;

    //OBSTACLE ASSETS
    public static SpriteFrame[] batFrames;
    /**
     * halfTreeTrunk, cageFrames, pillerFrames and the two bouncy element images switch to their
     * Night files when GameScreen.levelIndex is 4 or 5.
     */
    public static GameImage[] halfTreeTrunk;
    public static GameImage[] cageFrames;
    public static GameImage[] pillerFrames;
    public static GameImage bouncyElementNormal;
    public static GameImage bouncyElementExpand;
    /**
     * Sprite sequences load through SpriteFrame.loadSprites from a base path, unlike the single
     * images next to them.
     */
    public static SpriteFrame[] woodFireFrames;
    public static SpriteFrame[] leavesFireFrames;
    public static GameImage[] honeyCombFrames;
    public static GameImage honeyCombVainImage;
    public static SpriteFrame[] honeyBeesFrames;
    public static GameImage[] barrelFrames;
    public static GameImage[] caveSkeletonFrames;
    public static GameImage[] caveStone1Frames;
    public static GameImage[] caveStone2Frames;
    public static GameImage[] caveStone3Frames;
    public static GameImage[] moaiFrames;
    public static GameImage[] skullFrames;
    public static GameImage[] stoneBeachFrames;
    public static GameImage[] stoneBeach3Frames;
    public static GameImage[] stoneForestFrames;
    public static GameImage[] woodenBoxFrames;
    public static GameImage fallingStone;
    public static GameImage stuckedStone;
    public static GameImage spikes;
    /**
     * cage2Frames through sunBlockFrames are assigned only in the branch for level select screen
     * id 609.
     */
    public static GameImage[] cage2Frames;
    public static GameImage[] caveRockFrames;
    public static GameImage[] caveRock1Frames;
    public static GameImage[] grassFrames;
    public static GameImage[] caveSkeleton2Frames;
    public static GameImage[] tulsiFrames;
    public static GameImage[] woodenBox2Frames;
    public static GameImage[] tulsiStoneFrames;
    public static GameImage[] boatFrames;
    public static GameImage[] stoneBlockFrames;
    public static GameImage[] pillarFrames;
    public static GameImage[] scaryManFrames;
    public static GameImage[] spikeFrames;
    public static GameImage[] stone2Frames;
    public static GameImage[] stoneForestFrames2;
    public static GameImage[] sunBlockFrames;

    //EFFECT ASSETS
    public static SpriteFrame[] dustFrames;
    /**
     * Loaded in its own try block, separate from dustFrames, so either can load when the other
     * fails.
     */
    public static SpriteFrame[] burstEffectFrames;

    //STATIC DECORATION ASSETS
    public static GameImage cactus1;
    /**
     * All background objects here, and the decoration layer images after them, are assigned only
     * when the level select screen id is 609. Under other ids they keep earlier values or stay
     * null.
     */
    public static GameImage cactus2;
    public static GameImage cactus3;
    public static GameImage cactus4;
    public static GameImage coconutTree;
    public static GameImage coconut;
    public static GameImage floating1;
    public static GameImage floating2;
    public static GameImage floating3;
    public static GameImage floating4;
    public static GameImage floating5;
    public static GameImage floatingStone;
    public static GameImage frontLayer2;
    public static GameImage grass2Background;
    public static GameImage jungleTree2;
    public static GameImage jungleTree3;
    public static GameImage jungleStone1;
    public static GameImage jungleStone2;
    public static GameImage jungleStone3;
    public static GameImage jungleStone4;
    public static GameImage jungleStone5;
    public static GameImage jungleStone6;
    public static GameImage mountainTree;
    public static GameImage redRock1;
    public static GameImage redRock2;
    public static GameImage redRock3;
    public static GameImage seaGrass1;
    public static GameImage seaGrass2;
    public static GameImage seaGrass3;
    public static GameImage seaGrass4;
    public static GameImage stone1;
    public static GameImage stone2;
    public static GameImage stone3;
    public static GameImage stone;
    public static GameImage tree1;
    public static GameImage tree2;
    public static GameImage tree3;
    public static GameImage tree;
    public static GameImage panther;

    //DECORATION ASSETS
    public static GameImage land;
    public static GameImage bananaLeaf;
    public static GameImage grass1;
    public static GameImage grass2;
    public static GameImage desertGrass1;
    public static GameImage desertGrass2;
    public static GameImage decorationTree1;
    public static GameImage decorationTree2;
    public static GameImage bush;
    public static GameImage cave1;
    public static GameImage cave2;
    public static GameImage cave3;
    public static GameImage pinkTree1;
    public static GameImage pinkTree2;
    public static GameImage pinkTree3;
    public static GameImage pinkTree4;
    public static GameImage pinkTree5;
    public static GameImage purpleStone1;
    public static GameImage purpleStone2;
    public static GameImage purpleStone3;
    public static GameImage purpleStone4;
    public static GameImage purpleStone5;
    public static GameImage purpleStone6;
    public static GameImage purpleStone7;
    public static GameImage purpleStone8;
    public static GameImage extraDecoration1;
    public static GameImage extraDecoration2;
    public static GameImage extraDecoration3;
    public static GameImage extraDecoration4;
    public static GameImage extraDecoration5;
    public static GameImage[] extraDecorationFrames;

    //COMPLETE / GAME OVER SCREEN ASSETS
    public static GameImage completeNext;
    public static GameImage completeQuit;
    public static GameImage completeRestart;
    public static GameImage gameOverRestart;

    //BOSS SCREEN ASSETS
    public static GameImage mattyHeadBig;
    public static GameImage doubleJumpMessage;
    public static GameImage bossAttackMessage;

    /**
     * Set by the runnable on the main thread and polled by the loading thread. volatile makes the
     * write visible to the polling loop. Since loadedAtlas is written before the flag, the reader
     * also sees the new atlas once the flag reads true.
     */
    static volatile boolean atlasLoaded = false;
    /**
     * Hand-off slot for the atlas built by the posted runnable. It is reset to null at the start
     * of each loadAtlas call.
     */
    static TextureAtlas loadedAtlas;

    /**
     * Fills the static fields in one pass with no return value. It reads
     * levelSelectScreen.screenId, GameScreen.worldIndex, GameScreen.levelIndex and
     * GameScreen.instance, so those must be set before the call. Exceptions inside the skeleton
     * and obstacle blocks are caught and printed. Loading then resumes after that block, with the
     * remaining fields of the block left as they were.
     */
    public static void loadAssets() {
        // The fully qualified name picks the GameManager in this gameplay package, not the
        // imported com.taltavik.gamemanager.GameManager that loadAtlas uses. Any id other than 609
        // loads the named world sheets. Id 609 loads the numbered tile_Type sheets plus background
        // objects, decoration layers and extra obstacles.
        if (com.taltavik.gameplay.GameManager.levelSelectScreen.screenId != 609) {
            // tileSet2 takes jungle1 and tileSet1 takes jungle2, matching the tile_Type1 to
            // tileSet2 pairing in the other branch.
            tileSet2 = GameImage.split(new GameImage("images/gameworld/tiles/jungle1.png"), 7, 4);
            tileSet1 = GameImage.split(new GameImage("images/gameworld/tiles/jungle2.png"), 7, 4);
            tileSet3 = GameImage.split(new GameImage("images/gameworld/tiles/jungle.png"), 5, 4);
            tileSet4 = GameImage.split(new GameImage("images/gameworld/tiles/night.png"), 5, 4);
            // The cave sheet is split with counts 8 and 6, larger than the other sheets, so
            // tileSet5 has a different layout from tileSet3 and tileSet4.
            tileSet5 = GameImage.split(new GameImage("images/gameworld/tiles/cave.png"), 8, 6);
            seaTiles = GameImage.split(new GameImage("images/gameworld/tiles/sea.png"), 3, 2);

            // Split with counts 11 and 1 and 8 and 1, each a single row. Both come from the same
            // files in the 609 branch.
            rigidTiles = GameImage.split(new GameImage("images/gameworld/tiles/rigidTiles.png"), 11, 1);
            decorationTiles = GameImage.split(new GameImage("images/gameworld/tiles/decoration.png"), 8, 1);
            // tileSet6 to tileSet8 take the xmas sheets in this branch. tileSet9 to tileSet15 are
            // not touched here.
            tileSet6 = GameImage.split(new GameImage("images/gameworld/tiles/xmas1.png"), 5, 4);
            tileSet7 = GameImage.split(new GameImage("images/gameworld/tiles/xmas2.png"), 5, 4);
            tileSet8 = GameImage.split(new GameImage("images/gameworld/tiles/xmas3.png"), 5, 4);

            // The lava, grass and lava2 sheets are split with counts 3 and 4 and are assigned only
            // in this branch.
            lavaTiles = GameImage.split(new GameImage("images/gameworld/tiles/lava.png"), 3, 4);
            grassTiles = GameImage.split(new GameImage("images/gameworld/tiles/grass.png"), 3, 4);
            lava2Tiles = GameImage.split(new GameImage("images/gameworld/tiles/lava2.png"), 3, 4);

            tileDecoration1 = GameImage.split(new GameImage("images/gameworld/tiles/lava_Decoration.png"), 3, 1);
            tileDecoration2 = GameImage.split(new GameImage("images/gameworld/tiles/grass_Decoration.png"), 3, 1);
            tileDecoration3 = GameImage.split(new GameImage("images/gameworld/tiles/lava2_Decoration.png"), 3, 1);

            // Only four decoration strips are assigned here, so tileDecoration5 to
            // tileDecoration15 keep their earlier values or stay null.
            tileDecoration4 = GameImage.split(new GameImage("images/gameworld/tiles/red_tile.png"), 2, 1);


        }else {
            // Same slots as the other branch, but filled from the numbered tile_Type files.
            tileSet2 = GameImage.split(new GameImage("images/gameworld/tiles/tile_Type1.png"), 7, 4);
            tileSet1 = GameImage.split(new GameImage("images/gameworld/tiles/tile_Type2.png"), 7, 4);
            tileSet3 = GameImage.split(new GameImage("images/gameworld/tiles/tile_Type3.png"), 5, 4);
            tileSet4 = GameImage.split(new GameImage("images/gameworld/tiles/tile_Type4.png"), 5, 4);
            tileSet5 = GameImage.split(new GameImage("images/gameworld/tiles/tile_Type5.png"), 8, 6);
            seaTiles = GameImage.split(new GameImage("images/gameworld/tiles/sea.png"), 3, 2);

            rigidTiles = GameImage.split(new GameImage("images/gameworld/tiles/rigidTiles.png"), 11, 1);
            decorationTiles = GameImage.split(new GameImage("images/gameworld/tiles/decoration.png"), 8, 1);
            tileSet6 = GameImage.split(new GameImage("images/gameworld/tiles/tile_Type6.png"), 5, 4);
            tileSet7 = GameImage.split(new GameImage("images/gameworld/tiles/tile_Type7.png"), 5, 4);
            tileSet8 = GameImage.split(new GameImage("images/gameworld/tiles/tile_Type8.png"), 5, 4);



            // tileSet9 to tileSet15 are filled only in this branch, each split with counts 5 and 4
            // like tileSet6 to tileSet8.
            tileSet9 = GameImage.split(new GameImage("images/gameworld/tiles/tile_Type9.png"), 5, 4);
            tileSet10 = GameImage.split(new GameImage("images/gameworld/tiles/tile_Type10.png"), 5, 4);
            tileSet11 = GameImage.split(new GameImage("images/gameworld/tiles/tile_Type11.png"), 5, 4);

            tileSet12 = GameImage.split(new GameImage("images/gameworld/tiles/tile_Type12.png"), 5, 4);
            tileSet13 = GameImage.split(new GameImage("images/gameworld/tiles/tile_Type13.png"), 5, 4);
            tileSet14 = GameImage.split(new GameImage("images/gameworld/tiles/tile_Type14.png"), 5, 4);
            tileSet15 = GameImage.split(new GameImage("images/gameworld/tiles/tile_Type15.png"), 5, 4);

            // Each numbered tile sheet has a decoration strip split with counts 3 and 1, so
            // tileDecorationN is loaded from the tile_TypeN decoration file.
            tileDecoration1 = GameImage.split(new GameImage("images/gameworld/tiles/tile_Type1_Decoration.png"), 3, 1);
            tileDecoration2 = GameImage.split(new GameImage("images/gameworld/tiles/tile_Type2_Decoration.png"), 3, 1);
            tileDecoration3 = GameImage.split(new GameImage("images/gameworld/tiles/tile_Type3_Decoration.png"), 3, 1);
            tileDecoration4 = GameImage.split(new GameImage("images/gameworld/tiles/tile_Type4_Decoration.png"), 3, 1);
            tileDecoration5 = GameImage.split(new GameImage("images/gameworld/tiles/tile_Type5_Decoration.png"), 3, 1);
            tileDecoration6 = GameImage.split(new GameImage("images/gameworld/tiles/tile_Type6_Decoration.png"), 3, 1);
            tileDecoration7 = GameImage.split(new GameImage("images/gameworld/tiles/tile_Type7_Decoration.png"), 3, 1);
            tileDecoration8 = GameImage.split(new GameImage("images/gameworld/tiles/tile_Type8_Decoration.png"), 3, 1);
            tileDecoration9 = GameImage.split(new GameImage("images/gameworld/tiles/tile_Type9_Decoration.png"), 3, 1);
            tileDecoration10 = GameImage.split(new GameImage("images/gameworld/tiles/tile_Type10_Decoration.png"), 3, 1);
            tileDecoration11 = GameImage.split(new GameImage("images/gameworld/tiles/tile_Type11_Decoration.png"), 3, 1);
            tileDecoration12 = GameImage.split(new GameImage("images/gameworld/tiles/tile_Type12_Decoration.png"), 3, 1);
            tileDecoration13 = GameImage.split(new GameImage("images/gameworld/tiles/tile_Type13_Decoration.png"), 3, 1);
            tileDecoration14 = GameImage.split(new GameImage("images/gameworld/tiles/tile_Type14_Decoration.png"), 3, 1);
            tileDecoration15 = GameImage.split(new GameImage("images/gameworld/tiles/tile_Type15_Decoration.png"), 3, 1);

            rigidTiles2 = GameImage.split(new GameImage("images/gameworld/tiles/rigidTiles2.png"), 5, 1);


            // Background objects are loaded whole, one GameImage per file, with no splitting.
            cactus1 = new GameImage("images/gameworld/decoration/backgroundObjects/cactus_1.png");
            cactus2 = new GameImage("images/gameworld/decoration/backgroundObjects/cactus_2.png");
            cactus3 = new GameImage("images/gameworld/decoration/backgroundObjects/cactus_3.png");
            cactus4 = new GameImage("images/gameworld/decoration/backgroundObjects/cactus_4.png");
            coconutTree = new GameImage("images/gameworld/decoration/backgroundObjects/coconut_tree.png");
            coconut = new GameImage("images/gameworld/decoration/backgroundObjects/coconut.png");
            floating1 = new GameImage("images/gameworld/decoration/backgroundObjects/floating_1.png");
            floating2 = new GameImage("images/gameworld/decoration/backgroundObjects/floating_2.png");
            floating3 = new GameImage("images/gameworld/decoration/backgroundObjects/floating_3.png");
            floating4 = new GameImage("images/gameworld/decoration/backgroundObjects/floating_4.png");
            floating5 = new GameImage("images/gameworld/decoration/backgroundObjects/floating_5.png");
            floatingStone = new GameImage("images/gameworld/decoration/backgroundObjects/floating_stone.png");
            frontLayer2 = new GameImage("images/gameworld/decoration/backgroundObjects/front_layer2.png");
            grass2Background = new GameImage("images/gameworld/decoration/backgroundObjects/grass_2.png");
            jungleTree2 = new GameImage("images/gameworld/decoration/backgroundObjects/jungle_tree2.png");
            jungleTree3 = new GameImage("images/gameworld/decoration/backgroundObjects/jungle_tree3.png");
            jungleStone1 = new GameImage("images/gameworld/decoration/backgroundObjects/jungle6_stone1.png");
            jungleStone2 = new GameImage("images/gameworld/decoration/backgroundObjects/jungle6_stone2.png");
            jungleStone3 = new GameImage("images/gameworld/decoration/backgroundObjects/jungle6_stone3.png");
            jungleStone4 = new GameImage("images/gameworld/decoration/backgroundObjects/jungle6_stone4.png");
            jungleStone5 = new GameImage("images/gameworld/decoration/backgroundObjects/jungle6_stone5.png");
            jungleStone6 = new GameImage("images/gameworld/decoration/backgroundObjects/jungle6_stone6.png");
            mountainTree = new GameImage("images/gameworld/decoration/backgroundObjects/mountain_tree.png");
            redRock1 = new GameImage("images/gameworld/decoration/backgroundObjects/red_rock_1.png");
            redRock2 = new GameImage("images/gameworld/decoration/backgroundObjects/red_rock_2.png");
            redRock3 = new GameImage("images/gameworld/decoration/backgroundObjects/red_rock_3.png");
            seaGrass1 = new GameImage("images/gameworld/decoration/backgroundObjects/sea_grass_1.png");
            seaGrass2 = new GameImage("images/gameworld/decoration/backgroundObjects/sea_grass_2.png");
            seaGrass3 = new GameImage("images/gameworld/decoration/backgroundObjects/sea_grass_3.png");
            seaGrass4 = new GameImage("images/gameworld/decoration/backgroundObjects/sea_grass_4.png");
            stone1 = new GameImage("images/gameworld/decoration/backgroundObjects/stone_1.png");
            stone2 = new GameImage("images/gameworld/decoration/backgroundObjects/stone_2.png");
            stone3 = new GameImage("images/gameworld/decoration/backgroundObjects/stone_3.png");
            stone = new GameImage("images/gameworld/decoration/backgroundObjects/stone.png");
            tree1 = new GameImage("images/gameworld/decoration/backgroundObjects/tree_1.png");
            tree2 = new GameImage("images/gameworld/decoration/backgroundObjects/tree_2.png");
            tree3 = new GameImage("images/gameworld/decoration/backgroundObjects/tree_3.png");
            tree = new GameImage("images/gameworld/decoration/backgroundObjects/tree.png");
            panther = new GameImage("images/gameworld/decoration/backgroundObjects/panther.png");




            land = new GameImage("/images/gameworld/decoration/decorationLayer/land.png");
            bananaLeaf = new GameImage("images/gameworld/decoration/decorationLayer/banana_leaf.png");
            grass1 = new GameImage("images/gameworld/decoration/decorationLayer/grass_1.png");
            grass2 = new GameImage("images/gameworld/decoration/decorationLayer/grass_2.png");
            desertGrass1 = new GameImage("images/gameworld/decoration/decorationLayer/desert_grass_1.png");
            desertGrass2 = new GameImage("images/gameworld/decoration/decorationLayer/desert_grass_2.png");
            decorationTree1 = new GameImage("images/gameworld/decoration/decorationLayer/tree_1.png");
            decorationTree2 = new GameImage("images/gameworld/decoration/decorationLayer/tree_2.png");

            // Bush, cave, pink tree and purple stone images are separate single GameImages in the
            // decoration layer folder.
            bush = new GameImage("images/gameworld/decoration/decorationLayer/bush.png");
            cave1 = new GameImage("images/gameworld/decoration/decorationLayer/cave_1.png");
            cave2 = new GameImage("images/gameworld/decoration/decorationLayer/cave_2.png");
            cave3 = new GameImage("images/gameworld/decoration/decorationLayer/cave_3.png");

            pinkTree1 = new GameImage("images/gameworld/decoration/decorationLayer/pink_tree1.png");
            pinkTree2 = new GameImage("images/gameworld/decoration/decorationLayer/pink_tree2.png");
            pinkTree3 = new GameImage("images/gameworld/decoration/decorationLayer/pink_tree3.png");
            pinkTree4 = new GameImage("images/gameworld/decoration/decorationLayer/pink_tree4.png");
            pinkTree5 = new GameImage("images/gameworld/decoration/decorationLayer/pink_tree5.png");

            purpleStone1 = new GameImage("images/gameworld/decoration/decorationLayer/purple_stone1.png");
            purpleStone2 = new GameImage("images/gameworld/decoration/decorationLayer/purple_stone2.png");
            purpleStone3 = new GameImage("images/gameworld/decoration/decorationLayer/purple_stone3.png");
            purpleStone4 = new GameImage("images/gameworld/decoration/decorationLayer/purple_stone4.png");
            purpleStone5 = new GameImage("images/gameworld/decoration/decorationLayer/purple_stone5.png");
            purpleStone6 = new GameImage("images/gameworld/decoration/decorationLayer/purple_stone6.png");
            purpleStone7 = new GameImage("images/gameworld/decoration/decorationLayer/purple_stone7.png");
            purpleStone8 = new GameImage("images/gameworld/decoration/decorationLayer/purple_stone8.png");

            // Each extra obstacle is split with counts 1 and 1, giving the same single-cell array
            // shape as the obstacles loaded for every screen further down.
            cage2Frames = GameImage.split(new GameImage("images/gameworld/obstracles/cage2"), 1, 1);
            caveRockFrames = GameImage.split(new GameImage("images/gameworld/obstracles/caverock"), 1, 1);
            caveRock1Frames = GameImage.split(new GameImage("images/gameworld/obstracles/caverock1"), 1, 1);
            grassFrames = GameImage.split(new GameImage("images/gameworld/obstracles/grass"), 1, 1);
            caveSkeleton2Frames = GameImage.split(new GameImage("images/gameworld/obstracles/caveSkeleton2"), 1, 1);
            tulsiFrames = GameImage.split(new GameImage("images/gameworld/obstracles/tulsi"), 1, 1);
            woodenBox2Frames = GameImage.split(new GameImage("images/gameworld/obstracles/woodenBox"), 1, 1);
            tulsiStoneFrames = GameImage.split(new GameImage("images/gameworld/obstracles/tulsiStone"), 1, 1);
            boatFrames = GameImage.split(new GameImage("images/gameworld/obstracles/boat"), 1, 1);
            stoneBlockFrames = GameImage.split(new GameImage("images/gameworld/obstracles/stoneBlock"), 1, 1);
            pillarFrames = GameImage.split(new GameImage("images/gameworld/obstracles/pillar"), 1, 1);
            scaryManFrames = GameImage.split(new GameImage("images/gameworld/obstracles/scaryMan"), 1, 1);
            spikeFrames = GameImage.split(new GameImage("images/gameworld/obstracles/spike"), 1, 1);
            stone2Frames = GameImage.split(new GameImage("images/gameworld/obstracles/stone2"), 1, 1);
            stoneForestFrames2 = GameImage.split(new GameImage("images/gameworld/obstracles/stoneForest2"), 1, 1);
            sunBlockFrames = GameImage.split(new GameImage("images/gameworld/obstracles/sun_block"), 1, 1);

        }

        // From here on every asset is loaded whatever the screen id.
        attackButton = new GameImage("images/gameworld/gui/buttons/attack.png");
        backwardButton = new GameImage("images/gameworld/gui/buttons/backward.png");
        attackPressedButton = new GameImage("images/gameworld/gui/buttons/attackPressed.png");
        backwardPressedButton = new GameImage("images/gameworld/gui/buttons/backwardPressed.png");


        pauseIconImage = new GameImage("images/gameworld/gui/pause/iconPause.png");

        controlButtonImage = new GameImage("images/gameworld/gui/pause/control_button.png");

        // Placed at 70 percent of the width and 40 percent of the height, with multiplication done
        // before division. On a 1280 by 720 screen this gives (1280*70)/100 = 896 and (720*40)/100
        // = 288.
        attackPosition = new Point3((Screen.width * 70) / 100, (Screen.height * 40) / 100);
        achievementsImage = new GameImage("images/achivments.png");

        // Same height fraction as the attack button but at 20 percent of the width. On a 1280 by
        // 720 screen this gives (256, 288).
        smallButtonPosition = new Point3((Screen.width * 20) / 100, (Screen.height * 40) / 100);

        // Loads the same file as backwardButton into a separate GameImage. It must be created
        // before backwardPosition because its height sets that y coordinate.
        backwardIcon = new GameImage("images/gameworld/gui/buttons/backward.png");
        // x is 0 and y puts the icon's far edge on Screen.height. With a height of 720 and a
        // 96-pixel icon, y is 624.
        backwardPosition = new Point3(0, Screen.height - backwardIcon.getHeight());
        resetButtonImage = new GameImage("images/gameworld/gui/pause/reset.png");
        // Keeps a 10-unit margin from the corner at Screen.width and Screen.height. On 1280 by 720
        // with an 80 by 80 image this gives (1280-80-10, 720-80-10) = (1190, 630).
        resetPosition = new Point3(Screen.width - resetButtonImage.getWidth() - 10, Screen.height - resetButtonImage.getHeight() - 10);
        lifeIcon = new GameImage("images/gameworld/gui/life.png");
        levelSelectBackground = new GameImage("images/levelSelect/background.png");

        // All skeletons share one try block, so an exception from any atlas or JSON file skips
        // every skeleton after it. The error is printed and logged, and loading continues with the
        // platform and power-up images.
        try {
            foxAtlas = loadAtlas("skeletons/gameworld/enemy/fox/fox" + ".atlas");
            // A SkeletonJson resolves attachments from the atlas it is given. setScale comes
            // before readSkeletonData because the scale is applied while the data is read. Each
            // creature gets a fresh reader bound to its own atlas.
            SkeletonJson json = new SkeletonJson(foxAtlas);
            json.setScale(0.15f);

            foxSkeleton = json.readSkeletonData(Gdx.files.internal("skeletons/gameworld/enemy/fox/fox" + ".json"));

            boarAtlas = loadAtlas("skeletons/gameworld/enemy/boar/boar" + ".atlas");
            json = new SkeletonJson(boarAtlas);
            json.setScale(0.12f);

            boarSkeleton = json.readSkeletonData(Gdx.files.internal("skeletons/gameworld/enemy/boar/boar" + ".json"));

            // World index 8 skips the standard boss, so bossAtlas and bossSkeleton keep earlier
            // values or stay null. The Christmas boss below loads for every world.
            if(GameScreen.worldIndex != 8) {
                bossAtlas = loadAtlas("skeletons/gameworld/enemy/boss/boss" + ".atlas");
                json = new SkeletonJson(bossAtlas);
                json.setScale(0.18f);
                bossSkeleton = json.readSkeletonData(Gdx.files.internal("skeletons/gameworld/enemy/boss/boss" + ".json"));
            }
            xmasBossAtlas = loadAtlas("skeletons/gameworld/enemy/boss/XMAS_Boss/XMAS_Boss" + ".atlas");
            json = new SkeletonJson(xmasBossAtlas);
            json.setScale(0.18f);
            xmasBossSkeleton = json.readSkeletonData(Gdx.files.internal("skeletons/gameworld/enemy/boss/XMAS_Boss/XMAS_Boss" + ".json"));



            frogAtlas = loadAtlas("skeletons/gameworld/enemy/frog/frog" + ".atlas");
            json = new SkeletonJson(frogAtlas);
            json.setScale(0.12f);
            frogSkeleton = json.readSkeletonData(Gdx.files.internal("skeletons/gameworld/enemy/frog/frog" + ".json"));

            hedgehogAtlas = loadAtlas("skeletons/gameworld/enemy/hedgehog/hedgehog" + ".atlas");
            json = new SkeletonJson(hedgehogAtlas);
            json.setScale(0.15f);
            hedgehogSkeleton = json.readSkeletonData(Gdx.files.internal("skeletons/gameworld/enemy/hedgehog/hedgehog" + ".json"));

            kangarooAtlas = loadAtlas("skeletons/gameworld/enemy/kangaroo/kangaroo" + ".atlas");
            json = new SkeletonJson(kangarooAtlas);
            json.setScale(0.13f);
            kangarooSkeleton = json.readSkeletonData(Gdx.files.internal("skeletons/gameworld/enemy/kangaroo/kangaroo" + ".json"));

            piranhaAtlas = loadAtlas("skeletons/gameworld/enemy/piranah/piranah" + ".atlas");
            json = new SkeletonJson(piranhaAtlas);
            json.setScale(0.15f);
            piranhaSkeleton = json.readSkeletonData(Gdx.files.internal("skeletons/gameworld/enemy/piranah/piranah" + ".json"));

            pufferfishAtlas = loadAtlas("skeletons/gameworld/enemy/pufferfish/pufferfish" + ".atlas");
            json = new SkeletonJson(pufferfishAtlas);
            json.setScale(0.15f);
            pufferfishSkeleton = json.readSkeletonData(Gdx.files.internal("skeletons/gameworld/enemy/pufferfish/pufferfish" + ".json"));

            scorpionAtlas = loadAtlas("skeletons/gameworld/enemy/scorpion/scorpion" + ".atlas");
            json = new SkeletonJson(scorpionAtlas);
            json.setScale(0.15f);
            scorpionSkeleton = json.readSkeletonData(Gdx.files.internal("skeletons/gameworld/enemy/scorpion/scorpion" + ".json"));

            sharkAtlas = loadAtlas("skeletons/gameworld/enemy/shark/shark" + ".atlas");
            json = new SkeletonJson(sharkAtlas);
            json.setScale(0.15f);
            sharkSkeleton = json.readSkeletonData(Gdx.files.internal("skeletons/gameworld/enemy/shark/shark" + ".json"));
            // sharkSwim.json is read with the same reader, so it resolves attachments from
            // sharkAtlas at the same 0.15 scale as the shark.
            sharkSwimSkeleton = json.readSkeletonData(Gdx.files.internal("skeletons/gameworld/enemy/shark/sharkSwim.json"));

            snailAtlas = loadAtlas("skeletons/gameworld/enemy/snail/snail" + ".atlas");
            json = new SkeletonJson(snailAtlas);
            json.setScale(0.15f);
            snailSkeleton = json.readSkeletonData(Gdx.files.internal("skeletons/gameworld/enemy/snail/snail" + ".json"));

            snakeAtlas = loadAtlas("skeletons/gameworld/enemy/snake/snake" + ".atlas");
            json = new SkeletonJson(snakeAtlas);
            json.setScale(0.1f);
            snakeSkeleton = json.readSkeletonData(Gdx.files.internal("skeletons/gameworld/enemy/snake/snake" + ".json"));

            spikyTurtleAtlas = loadAtlas("skeletons/gameworld/enemy/spikyturtle/spikyturtle" + ".atlas");
            json = new SkeletonJson(spikyTurtleAtlas);
            json.setScale(0.08f);
            spikyTurtleSkeleton = json.readSkeletonData(Gdx.files.internal("skeletons/gameworld/enemy/spikyturtle/spikyturtle" + ".json"));

            // The boulder atlas and JSON come from the obstacles image folder rather than the
            // skeletons folder, at scale 0.15.
            boulderAtlas = loadAtlas("images/gameworld/obstracles/boulder/boulder" + ".atlas");
            json = new SkeletonJson(boulderAtlas);
            json.setScale(0.15f);
            boulderSkeleton = json.readSkeletonData(Gdx.files.internal("images/gameworld/obstracles/boulder/boulder" + ".json"));

            crowAtlas = loadAtlas("skeletons/gameworld/enemy/crow/crow" + ".atlas");
            json = new SkeletonJson(crowAtlas);
            json.setScale(0.07f);
            crowSkeleton = json.readSkeletonData(Gdx.files.internal("skeletons/gameworld/enemy/crow/crow" + ".json"));

            // The check point skeleton uses the largest scale here, 0.25, against crow's 0.07 as
            // the smallest.
            checkPointAtlas = loadAtlas("skeletons/gameworld/checkPoint/checkPoint" + ".atlas");
            json = new SkeletonJson(checkPointAtlas);
            json.setScale(0.25f);
            checkPointSkeleton = json.readSkeletonData(Gdx.files.internal("skeletons/gameworld/checkPoint/checkPoint" + ".json"));

            eggAtlas = loadAtlas("skeletons/gameworld/egg/egg.atlas");
            json = new SkeletonJson(eggAtlas);
            json.setScale(0.13f);
            eggSkeleton = json.readSkeletonData(Gdx.files.internal("skeletons/gameworld/egg/egg.json"));

            handAtlas = loadAtlas("skeletons/gameworld/hand/hand" + ".atlas");
            json = new SkeletonJson(handAtlas);
            json.setScale(0.14f);
            handSkeleton = json.readSkeletonData(Gdx.files.internal("skeletons/gameworld/hand/hand" + ".json"));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("");
        }

        // These loads sit outside any try block, so an exception from them is not caught inside
        // loadAssets.
        platformTiles = GameImage.split(new GameImage("images/gameworld/platform/platform.png"), 1, 1);
        lifeFrames = GameImage.split(new GameImage("images/gameworld/powerups/life.png"), 1, 1);
        bananaFrames = GameImage.split(new GameImage("images/gameworld/powerups/fruit/banana.png"), 1, 1);

        stoneTiles = GameImage.split(new GameImage("images/gameworld/stone.png"), 1, 1);
        stoneIcon = new GameImage("images/gameworld/stoneIcon.png");

        // Obstacles have their own try block. A failure in one file skips the rest of this block
        // but not the effects, bars and end art that follow.
        try {

            batFrames = SpriteFrame.loadSprites("images/gameworld/obstracles/bat/bat");


            // Level indexes 4 and 5 use the Night variants of these five images. Every other level
            // index uses the plain ones.
            if(GameScreen.levelIndex == 4 || GameScreen.levelIndex == 5) {
                halfTreeTrunk = GameImage.split(new GameImage("images/gameworld/obstracles/halfTreeTrunkNight.png"), 1, 1);
                cageFrames = GameImage.split(new GameImage("images/gameworld/obstracles/cageNight.png"), 1, 1);
                pillerFrames = GameImage.split(new GameImage("images/gameworld/obstracles/pillerNight.png"), 1, 1);
                bouncyElementNormal = new GameImage("images/gameworld/obstracles/bouncyElement/bouncyElementNormalNight.png");
                bouncyElementExpand = new GameImage("images/gameworld/obstracles/bouncyElement/bouncyElementExpandNight.png");
            }else{
                halfTreeTrunk = GameImage.split(new GameImage("images/gameworld/obstracles/halfTreeTrunk.png"), 1, 1);
                cageFrames = GameImage.split(new GameImage("images/gameworld/obstracles/cage.png"), 1, 1);
                pillerFrames = GameImage.split(new GameImage("images/gameworld/obstracles/piller.png"), 1, 1);

                bouncyElementNormal = new GameImage("images/gameworld/obstracles/bouncyElement/bouncyElementNormal.png");
                bouncyElementExpand = new GameImage("images/gameworld/obstracles/bouncyElement/bouncyElementExpand.png");
            }




            // Fire and bee sequences load through SpriteFrame.loadSprites from base paths without
            // an extension.
            woodFireFrames = SpriteFrame.loadSprites("images/gameworld/obstracles/fire/woodFire");
            leavesFireFrames = SpriteFrame.loadSprites("images/gameworld/obstracles/fire/leavesFire");

            // The honeycomb is split with counts 1 and 1, while the vine image next to it stays a
            // single GameImage.
            honeyCombFrames = GameImage.split(new GameImage("images/gameworld/obstracles/honeyBees/honeyComb.png"), 1, 1);
            honeyCombVainImage = new GameImage("images/gameworld/obstracles/honeyBees/honeyCombVain.png");
            honeyBeesFrames = SpriteFrame.loadSprites("images/gameworld/obstracles/honeyBees/honeyBees");

            barrelFrames = GameImage.split(new GameImage("images/gameworld/obstracles/barel.png"), 1, 1);
            caveSkeletonFrames = GameImage.split(new GameImage("images/gameworld/obstracles/caveSkeleton.png"), 1, 1);
            caveStone1Frames = GameImage.split(new GameImage("images/gameworld/obstracles/caveStone1.png"), 1, 1);
            caveStone2Frames = GameImage.split(new GameImage("images/gameworld/obstracles/caveStone2.png"), 1, 1);
            caveStone3Frames = GameImage.split(new GameImage("images/gameworld/obstracles/caveStone3.png"), 1, 1);

            moaiFrames = GameImage.split(new GameImage("images/gameworld/obstracles/moai.png"),1,1);
            skullFrames = GameImage.split(new GameImage("images/gameworld/obstracles/skull.png"), 1, 1);

            stoneBeachFrames = GameImage.split(new GameImage("images/gameworld/obstracles/stoneBeach.png"), 1, 1);
            stoneBeach3Frames = GameImage.split(new GameImage("images/gameworld/obstracles/stoneBeach3.png"), 1, 1);

            stoneForestFrames = GameImage.split(new GameImage("images/gameworld/obstracles/stoneForest.png"), 1, 1);

            woodenBoxFrames = GameImage.split(new GameImage("images/gameworld/obstracles/woodenBox.png"), 1, 1);
            // fallingStone, stuckedStone and spikes are plain GameImages rather than single-cell
            // arrays.
            fallingStone = new GameImage("images/gameworld/obstracles/fallingStone.png");
            stuckedStone = new GameImage("images/gameworld/obstracles/stuckedStone.png");
            spikes = new GameImage("images/gameworld/obstracles/spikes.png");


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Dust and burst each have their own try block, so a failed dust load still lets
        // burstEffectFrames load. These catch only IOException, so any other exception leaves
        // loadAssets.
        try {
            dustFrames = SpriteFrame.loadSprites("images/gameworld/decoration/dust/dust");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            burstEffectFrames = SpriteFrame.loadSprites("images/gameworld/decoration/burst/burstEffect");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Health bar images load outside any try block.
        bossHealthBg = new GameImage("images/gameworld/healthBar/bossBg.png");
        bossHealthFill = new GameImage("images/gameworld/healthBar/bossFill.png");
        playerHealthBg = new GameImage("images/gameworld/healthBar/playerBg.png");
        playerHealthFill = new GameImage("images/gameworld/healthBar/playerFill.png");

        // The arrow image is split twice, giving endArrowFrames and endArrowFlipped separate
        // arrays. flip(true, false) then mirrors the first region of the second array along x
        // only.
        GameImage imgArrow = new GameImage("images/gameworld/decoration/end/arrow.png");
        endArrowFrames = GameImage.split(imgArrow, 1, 1);
        endArrowFlipped = GameImage.split(imgArrow, 1, 1);
        endArrowFlipped[0].region.flip(true, false);
        // Levels 1 and 2 share the jungle end art, 3 uses sea and 4 uses night. Any other index
        // assigns neither field, so both keep earlier values or stay null.
        if (GameScreen.levelIndex == 1 || GameScreen.levelIndex == 2) {
            endBackground = new GameImage("images/gameworld/decoration/end/jungleEndBg.png");
            endForeground = new GameImage("images/gameworld/decoration/end/jungleEndFg.png");
        } else if (GameScreen.levelIndex == 3) {
            endBackground = new GameImage("images/gameworld/decoration/end/seaEndBg.png");
            endForeground = new GameImage("images/gameworld/decoration/end/seaEndFg.png");

        } else if (GameScreen.levelIndex == 4) {
            endBackground = new GameImage("images/gameworld/decoration/end/nightEndBg.png");
            endForeground = new GameImage("images/gameworld/decoration/end/nightEndFg.png");
        }

        // The null checks cover levels with no end art loaded. When the level ends on the left
        // side, both layers are mirrored horizontally.
        if(GameScreen.instance.leftSideEnd && endBackground != null && endForeground != null) {
            endBackground.region.flip(true, false);
            endForeground.region.flip(true, false);
        }

        // The start statue loads for every level, unlike the end art above.
        startStatue = new GameImage("images/gameworld/decoration/start/statue.png");

        // Starts as null so the variable is definitely assigned after the try. The arrays below
        // read indexes 0 and 1, so loadSprites must return at least two frames.
        SpriteFrame[] turtleFrames = null;
        try {
            turtleFrames = SpriteFrame.loadSprites("images/gameworld/obstracles/turtle/turtle");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Index 0 goes to turtleFrames1 and index 1 to turtleFrames2, so each array is a one-frame
        // sequence of a different turtle frame.
        turtleFrames1 = new SpriteFrame[1];
        turtleFrames1[0] = turtleFrames[0];
        turtleFrames2 = new SpriteFrame[1];
        turtleFrames2[0] = turtleFrames[1];

        //Level Complete Screen assets
        completeNext = new GameImage("images/gameworld/gui/completeScreen/next.png");
        completeQuit = new GameImage("images/gameworld/gui/completeScreen/quit.png");
        completeRestart = new GameImage("images/gameworld/gui/completeScreen/restart.png");
        gameOverRestart = new GameImage("images/gameworld/gui/gameOver/restart.png");


        // The large head image and the two message images load last, after the completion and game
        // over buttons.
        mattyHeadBig = new GameImage("images/gameworld/gui/mattyHeadBig.png");
        doubleJumpMessage = new GameImage("images/gameworld/messages/doubleJump.png");
        bossAttackMessage = new GameImage("images/gameworld/messages/bossAttack.png");

    }

    // Atlases must be created on the main thread; other threads post the load and wait for it.
    private static TextureAtlas loadAtlas(final String path) {
        // Cleared first so a stale atlas from an earlier call is never returned.
        loadedAtlas = null;
        // The id is compared with mainThreadId from the imported gamemanager GameManager. Only a
        // non-main caller takes the post-and-wait path.
        if (Thread.currentThread().getId() != GameManager.mainThreadId) {
            // The flag must be reset before posting. A true left over from the previous load would
            // otherwise end the wait loop before this atlas exists.
            atlasLoaded = false;
            // postRunnable queues the task for the libGDX application thread, which runs it later.
            // The calling thread does not build the atlas itself.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public final void run() {
                    // loadedAtlas is written before atlasLoaded is set true, so the volatile write
                    // publishes the atlas to the waiting thread.
                    loadedAtlas = new TextureAtlas(Gdx.files.internal(path));
                    atlasLoaded = true;
                }
            });

            // Polls with PlatformService.sleepThread(5) until the main thread has run the task.
            // The main thread must keep processing posted runnables during this wait, or the loop
            // never ends.
            while (!atlasLoaded) {
                PlatformService.sleepThread(5);
            }
        } else {
            // On the main thread the atlas is built directly, with no posting or waiting.
            loadedAtlas = new TextureAtlas(Gdx.files.internal(path));
        }
        // Returns the atlas from either path, and callers pass it straight to a new SkeletonJson.
        return loadedAtlas;
    }
}
