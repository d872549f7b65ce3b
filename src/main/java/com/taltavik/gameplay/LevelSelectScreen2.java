/*
 * Drives a two-step menu: a horizontally sliding row of eleven world buttons, then five level
 * slots for the chosen world. The constructor derives unlocked worlds and slots from GameManager's
 * progress counters. It lays each world button one screen width right of the previous one and
 * pre-shifts the row so the world reached by unlockedLevels is centred. The input callbacks
 * (setPosition, setSize, setSpeed, reset) change screenState, selectedWorld and scrollVelocity and
 * call GameManager.onStateChanged. update then slides the buttons until the selected one is
 * centred, and draw renders whichever state is active. Picking an unlocked level stores world and
 * slot in GameScreen and switches screen on the following update.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.ErrorList;
import com.taltavik.gamemanager.GameImage;
import com.taltavik.gamemanager.Logger;
import com.taltavik.gamemanager.PlatformService;
import com.taltavik.gamemanager.SoundEffect;

public final class LevelSelectScreen2 extends BaseScreen
{
    /**
     * Values of screenState. In the help state the next update hands over to nextScreenId, so both
     * the top-left button and a level pick pass through it.
     */
    private static final int SCREEN_STATE_WORLD_SELECTION=2001;
    private static final int SCREEN_STATE_LEVEL_SELECTION=2002;
    private static final int SCREEN_STATE_HELP=2003;

    private static final int DESIGNED_WIDTH=606;
    /**
     * Matches the eleven world buttons, level groups and indicators that the constructor builds
     * one by one.
     */
    private static final int TOTAL_WORLDS = 11;


    private int designWidth = DESIGNED_WIDTH;
    /**
     * Highest regular world that unlockedLevels reaches, from the chain in the constructor; world
     * 8 is never chosen here. It decides which world buttons start unlocked and which world the
     * row opens on.
     */
    private int unlockedWorldIndex;
    /**
     * World currently centred, 1 to 11. The arrows, swipes, the group fetched by getWorldLevels
     * and the indicator highlight all key off it.
     */
    private int selectedWorld = 1;
    private int worldCount = TOTAL_WORLDS;

    private int screenState = SCREEN_STATE_WORLD_SELECTION;
    /**
     * Screen id passed to GameManager.changeScreen once the help state is reached: 601 from
     * openHelpScreen, 602 after a level is picked.
     */
    private int nextScreenId;
    /**
     * Pixels each world button moves per frame during the intro scroll; negative moves the row
     * left.
     */
    private int scrollStep;
    /**
     * Frames elapsed in the intro scroll; a touch only picks a stopping world once more than 93
     * have passed.
     */
    private int frameCounter;
    /**
     * Per-frame shift applied to every world button in the world state: -20 slides toward higher
     * worlds, +20 toward lower ones, and 0 means at rest. It must be 0 before another arrow or
     * swipe is accepted.
     */
    private float scrollVelocity;
    /**
     * Font scale cached at construction, used to lift each world number off the bottom edge of its
     * button.
     */
    private float textScale;

    /**
     * True while the intro scroll runs; taps, swipes and reset are ignored then, and a touch can
     * only pick the world to stop on.
     */
    private boolean isScrolling;
    /**
     * Set by a late touch during the intro scroll so that update can stop on dragTarget instead of
     * waiting for transitionButton.
     */
    private boolean dragReleased;

    private GameImage backgroundImage;
    private GameImage selectWorldImage;
    private GameImage selectLevelImage;
    private GameImage worldImage7,worldImage6,worldImage5,worldImage4;
    private GameImage worldImage9,worldImage8,worldImage3,worldImage2,worldImage1;
    private GameImage worldImage11,worldImage10;
    private GameImage level1Image,level1AltImage,level2Image,level2AltImage,level3Image,level4Image,level5Image;
    private GameImage forwardImage,backImage;
    private GameImage lockWorldImage,lockLevelImage;
    private GameImage circleFgImage,circleBgImage;

    /**
     * Title positions are centre points, not top-left corners, because drawCentered subtracts half
     * the image size.
     */
    private Point3 worldTitlePos;
    private Point3 levelTitlePos;
    private Point3 backButtonPos;
    private Point3 forwardButtonPos;
    /**
     * Top-left corner of the screen; the button that calls openHelpScreen is drawn here and
     * hit-tested with backImage's size.
     */
    private Point3 origin;
    /**
     * Where the current touch began; setSize compares the later position with it to tell a tap
     * from a drag.
     */
    private Point3 touchDownPos;
    private Point3 dragPos;

    /**
     * One LevelButton per world, added in order 1 to 11. The constructor's pre-shift relies on
     * this order, because it counts the buttons listed before the target world.
     */
    private ErrorList worldButtons;
    /**
     * One WorldEntry per world, each holding five LevelItems; searched by getWorldLevels.
     */
    private ErrorList worldGroups;
    private ErrorList worldNavButtons;
    /**
     * Level slots of the world opened in the level state; null if getWorldLevels found no group
     * for selectedWorld.
     */
    private ErrorList currentLevelSlots;

    /**
     * Stays null when sound is disabled at construction, so every play is guarded.
     */
    private SoundEffect lockedSound;
    /**
     * World button hit by a touch during the intro scroll, or null if the touch missed all of
     * them.
     */
    private LevelButton dragTarget;
    /**
     * Button of unlockedWorldIndex; the intro scroll stops when its centre reaches screen centre.
     * It stays null when unlockedWorldIndex is 1 or less.
     */
    private LevelButton transitionButton;

    /**
     * Builds every button and level group from the saved progress, opens the overlay, starts menu
     * music and places the row on the world the progress has reached. Lock states are fixed here
     * and not recomputed later.
     */
    public LevelSelectScreen2()
    {
        // All eleven worlds exist, so LevelButton marks none of them locked.
        unlockedLevel = worldCount;
        screenId = 606;
        Logger.log("unlocked Levels"+GameManager.unlockedLevels);
        // Each band of five unlocked levels maps to one world, skipping the bonus world. For
        // example, 23 gives world 5, 38 gives world 9 and 48 gives world 11.
        if(GameManager.unlockedLevels<=5)
            unlockedWorldIndex=1;
        else if(GameManager.unlockedLevels<=10)
            unlockedWorldIndex=2;
        else if(GameManager.unlockedLevels<=15)
            unlockedWorldIndex=3;
        else if(GameManager.unlockedLevels<=20)
            unlockedWorldIndex=4;
        else if(GameManager.unlockedLevels<=25)
            unlockedWorldIndex=5;
        else if(GameManager.unlockedLevels<=30)
            unlockedWorldIndex=6;
        else if(GameManager.unlockedLevels<=35)
            unlockedWorldIndex=7;
        // world 8 is the bonus world and is unlocked separately
        else if(GameManager.unlockedLevels<=40)
            unlockedWorldIndex=9;
        else if(GameManager.unlockedLevels<=45)
            unlockedWorldIndex=10;
        else if(GameManager.unlockedLevels<=50)
            unlockedWorldIndex=11;




        backgroundImage = new GameImage("images/levelSelect/background.png");
        selectWorldImage = new GameImage("images/levelSelect/selectWorld.png");
        selectLevelImage = new GameImage("images/levelSelect/selectLevel.png");


        // All eleven world fields refer to one shared image, so every world button draws the same
        // picture and has the same width.
        worldImage11= worldImage10 = worldImage9=worldImage8=worldImage7=worldImage6=worldImage5=worldImage4=worldImage3=worldImage2=worldImage1=new GameImage("images/levelSelect/world.png");


        loadFont();
        // loadFont sets textFont; its scale is read once here.
        textScale = textFont.scale;

        forwardImage = new GameImage("images/levelSelect/forward.png");
        backImage = new GameImage("images/levelSelect/back.png");
        lockWorldImage = new GameImage("images/levelSelect/lock_world.png");
        lockLevelImage = new GameImage("images/levelSelect/locl_level.png");

        level1Image = new GameImage("images/levelSelect/level1.png");
        level1AltImage=new GameImage("images/levelSelect/level1Alt.png");


        level2Image = new GameImage("images/levelSelect/level2.png");
        level2AltImage=new GameImage("images/levelSelect/level2Alt.png");

        level3Image = new GameImage("images/levelSelect/level3.png");
        level4Image = new GameImage("images/levelSelect/level4.png");
        level5Image = new GameImage("images/levelSelect/level5.png");

        circleFgImage = new GameImage("images/levelSelect/circleFg.png");
        circleBgImage = new GameImage("images/levelSelect/circleBg.png");

        // Both titles share a centre point at mid-width and 10% of the height; only one is drawn
        // per state.
        worldTitlePos = new Point3(Screen.width/2, Screen.height*10/100);
        levelTitlePos = new Point3(Screen.width/2, Screen.height*10/100);
        // The back arrow sits flush in the bottom-left corner and the forward arrow flush in the
        // bottom-right.
        backButtonPos = new Point3(0.0F, Screen.height - backImage.getHeight());
        forwardButtonPos = new Point3(Screen.width - forwardImage.getWidth(), Screen.height - forwardImage.getHeight());
        origin = new Point3(0.0F, 0.0F);

        worldButtons = new ErrorList();
        // Button n sits at (n - 0.5) screen widths minus half the image width, so world 1 is
        // centred and each following world is exactly one screen to the right. With width 800 and
        // a 200-wide image, world 1 lands at x 300 and world 2 at 1100. The last argument is true
        // once unlockedWorldIndex reaches that world.
        LevelButton worldBtn1 = new LevelButton(this,new Point3(Screen.width * 50 / 100 - worldImage1.getWidth() / 2, Screen.height * 20 / 100), 1,  worldImage1, unlockedWorldIndex > 0);
        worldButtons.add(worldBtn1);
        LevelButton worldBtn2 = new LevelButton(this,new Point3(Screen.width * 150 / 100 - worldImage1.getWidth() / 2, Screen.height * 20 / 100), 2, worldImage2, unlockedWorldIndex >= 2);
        worldButtons.add(worldBtn2);
        LevelButton worldBtn3 = new LevelButton(this,new Point3(Screen.width * 250 / 100 - worldImage1.getWidth() / 2, Screen.height * 20 / 100), 3,  worldImage3, unlockedWorldIndex >= 3);
        worldButtons.add(worldBtn3);
        LevelButton worldBtn4 = new LevelButton(this,new Point3(Screen.width * 350 / 100 - worldImage1.getWidth() / 2, Screen.height * 20 / 100), 4,  worldImage4, unlockedWorldIndex >= 4);
        worldButtons.add(worldBtn4);
        LevelButton worldBtn5 = new LevelButton(this,new Point3(Screen.width * 450 / 100 - worldImage1.getWidth() / 2, Screen.height * 20 / 100), 5,  worldImage5, unlockedWorldIndex >= 5);
        worldButtons.add(worldBtn5);
        LevelButton worldBtn6 = new LevelButton(this,new Point3(Screen.width * 550 / 100 - worldImage1.getWidth() / 2, Screen.height * 20 / 100), 6,  worldImage6, unlockedWorldIndex >= 6);
        worldButtons.add(worldBtn6);
        LevelButton worldBtn7 = new LevelButton(this,new Point3(Screen.width * 650 / 100 - worldImage1.getWidth() / 2, Screen.height * 20 / 100), 7,  worldImage7, unlockedWorldIndex >= 7);
        worldButtons.add(worldBtn7);
        // World 8 ignores unlockedWorldIndex and counts as open once any bonus level is unlocked.
        LevelButton worldBtn8 = new LevelButton(this,new Point3(Screen.width * 750 / 100 - worldImage1.getWidth() / 2, Screen.height * 20 / 100), 8,  worldImage8, GameManager.unlockedXmasLevels>0);
        worldButtons.add(worldBtn8);
        LevelButton worldBtn9 = new LevelButton(this,new Point3(Screen.width * 850 / 100 - worldImage1.getWidth() / 2, Screen.height * 20 / 100), 9,  worldImage9, unlockedWorldIndex >= 9);
        worldButtons.add(worldBtn9);
        // Worlds 10 and 11 pass worldImage9, which is the same shared image as the other fields.
        LevelButton worldBtn10 = new LevelButton(this,new Point3(Screen.width * 950 / 100 - worldImage1.getWidth() / 2, Screen.height * 20 / 100), 10,  worldImage9 , unlockedWorldIndex >= 10);
        worldButtons.add(worldBtn10);
        LevelButton worldBtn11 = new LevelButton(this,new Point3(Screen.width * 1050 / 100 - worldImage1.getWidth() / 2, Screen.height * 20 / 100), 11,  worldImage9, unlockedWorldIndex >= 11);
        worldButtons.add(worldBtn11);

        // One group per world; createWorldGroup computes each slot's lock state from the progress
        // counters as they stand now.
        worldGroups = new ErrorList();
        WorldEntry worldGroup1 = createWorldGroup(1);
        worldGroups.add(worldGroup1);
        WorldEntry worldGroup2 = createWorldGroup(2);
        worldGroups.add(worldGroup2);
        WorldEntry worldGroup3 = createWorldGroup(3);
        worldGroups.add(worldGroup3);
        WorldEntry worldGroup4 = createWorldGroup(4);
        worldGroups.add(worldGroup4);
        WorldEntry worldGroup5 = createWorldGroup(5);
        worldGroups.add(worldGroup5);
        WorldEntry worldGroup6 = createWorldGroup(6);
        worldGroups.add(worldGroup6);
        WorldEntry worldGroup7 = createWorldGroup(7);
        worldGroups.add(worldGroup7);
        WorldEntry worldGroup8 = createWorldGroup(8);
        worldGroups.add(worldGroup8);
        WorldEntry worldGroup9 = createWorldGroup(9);
        worldGroups.add(worldGroup9);
        WorldEntry worldGroup10 = createWorldGroup(10);
        worldGroups.add(worldGroup10);
        WorldEntry worldGroup11 = createWorldGroup(11);
        worldGroups.add(worldGroup11);
        // These are the slots of world 1; the intro scroll may still move selectedWorld, and the
        // slots are fetched again when a world is opened.
        currentLevelSlots = getWorldLevels();

        worldNavButtons = new ErrorList();

        // Indicator dots are spaced 20/3 % of the width apart, from 15% for world 1 to about 81.7%
        // for world 11, all at 90% of the height.
        WorldIndicator worldIndicator1 = new WorldIndicator(this,1,new Point3(Screen.width * 15.0F / 100.0F, Screen.height*90/100));
        worldNavButtons.add(worldIndicator1);
        WorldIndicator worldIndicator2 = new WorldIndicator(this,2,new Point3(Screen.width * 21.666666F / 100.0F, Screen.height*90/100));
        worldNavButtons.add(worldIndicator2);
        WorldIndicator worldIndicator3 = new WorldIndicator(this,3,new Point3(Screen.width * 28.333332F / 100.0F, Screen.height*90/100));
        worldNavButtons.add(worldIndicator3);
        WorldIndicator worldIndicator4 = new WorldIndicator(this,4,new Point3(Screen.width * 35.0F / 100.0F, Screen.height*90/100));
        worldNavButtons.add(worldIndicator4);
        WorldIndicator worldIndicator5 = new WorldIndicator(this,5,new Point3(Screen.width * 41.666668F / 100.0F, Screen.height*90/100));
        worldNavButtons.add(worldIndicator5);
        WorldIndicator worldIndicator6 = new WorldIndicator(this,6,new Point3(Screen.width * 48.333336F / 100.0F, Screen.height*90/100));
        worldNavButtons.add(worldIndicator6);
        WorldIndicator worldIndicator7 = new WorldIndicator(this,7,new Point3(Screen.width * 55.000004F / 100.0F, Screen.height*90/100));
        worldNavButtons.add(worldIndicator7);
        WorldIndicator worldIndicator8 = new WorldIndicator(this,8,new Point3(Screen.width * 61.66667F / 100.0F, Screen.height*90/100));
        worldNavButtons.add(worldIndicator8);
        WorldIndicator worldIndicator9 = new WorldIndicator(this,9,new Point3(Screen.width * 68.333336F / 100.0F, Screen.height*90/100));
        worldNavButtons.add(worldIndicator9);
        WorldIndicator worldIndicator10 = new WorldIndicator(this,10,new Point3(Screen.width * 75.0F / 100.0F, Screen.height*90/100));
        worldNavButtons.add(worldIndicator10);
        WorldIndicator worldIndicator11 = new WorldIndicator(this,11,new Point3(Screen.width * 81.666664F / 100.0F,Screen.height*90/100));
        worldNavButtons.add(worldIndicator11);

        touchDownPos = new Point3();
        dragPos = new Point3();

        // The overlay created here is released in onExit.
        PlatformService.createOverlay();
        MainMenuScreen.playMenuMusic();

        if(GameManager.soundEnabled){
            lockedSound=new SoundEffect("/audio/lockedLevel.ogg");
        }

        // Only when the row must start past world 1: remember the button of unlockedWorldIndex as
        // transitionButton and set the intro step.
        if(unlockedWorldIndex >1){
            isScrolling=true;
            dragReleased=false;
            frameCounter=0;

            for(int i = 0; i< worldButtons.items.size(); i++)
            {
                LevelButton btn = ((LevelButton) worldButtons.get(i));
                if(btn.worldId==unlockedWorldIndex){
                    transitionButton=btn;
                    Logger.log("world.type "+transitionButton.worldId);
                    scrollStep=-12;
                }
            }
        }
        // Shifts the whole row one screen left for every button listed before transitionButton,
        // then selects that world. For unlockedWorldIndex 3 the row moves two screens, so world 3
        // lands at width/2 minus half its width, centred. isScrolling is cleared afterwards, so
        // the row is placed at once rather than slid into place.
        if(isScrolling){
            for(int i = 0; i< worldButtons.items.size(); i++)
            {
                LevelButton btn = ((LevelButton) worldButtons.get(i));
                if(btn.worldId==transitionButton.worldId){
                    selectedWorld=btn.worldId;
                    break;
                }else{
                    for(int j = 0; j< worldButtons.items.size(); j++)
                    {
                        LevelButton btn1 = ((LevelButton) worldButtons.get(j));
                        btn1.position.x+=(-Screen.width);
                    }
                }
            }
            isScrolling=false;
        }
    }
    /**
     * Linear search of worldGroups for the group whose index equals selectedWorld; returns that
     * group's level list, or null if none matches.
     */
    private ErrorList getWorldLevels(){
        for(int i=0;i<worldGroups.items.size();i++){
            WorldEntry entry=(WorldEntry)worldGroups.get(i);
            if(entry.index==selectedWorld)
                return entry.levels;
        }
        return null;
    }
    /**
     * Builds five level slots for one world. Slot k of a regular world is unlocked once
     * unlockedLevels reaches (offset-1)*5+k, where offset is the world number, minus one for
     * worlds 9 to 11. World 8 compares k with unlockedXmasLevels instead.
     */
    private WorldEntry createWorldGroup(int worldId) {
        int worldType=0;
        // Identity mapping for ids 1 to 11. Any other id leaves worldType 0, which gives offset 0
        // and thresholds from -4 to 0.
        switch(worldId){
            case 1:worldType=1;break;
            case 2:worldType=2;break;
            case 3:worldType=3;break;
            case 4:worldType=4;break;
            case 5:worldType=5;break;
            case 6:worldType=6;break;
            case 7:worldType=7;break;
            case 8:worldType=8;break;
            case 9:worldType=9;break;
            case 10:worldType=10;break;
            case 11:worldType=11;break;

        }
        ErrorList worldLevels = new ErrorList();

        // the bonus world 8 does not count towards the normal level numbering
        int levelOffset=worldType>=9?worldType-1:worldType;
        // Example: world 9 has offset 8, so slot 1 needs 36 unlocked levels and slot 5 needs 40;
        // world 3 needs 11 for slot 1.
        boolean isLevel1Unlocked = GameManager.unlockedLevels >= ((levelOffset -1)*5)+1;
        // For world 8 the threshold just computed is discarded and the bonus counter decides.
        if(worldType==8 ){
            isLevel1Unlocked=GameManager.unlockedXmasLevels>0;
        }
        // Slots 1 to 3 form an upper row at 12, 36 and 60% of the width. Slots 4 and 5 form a
        // lower row at 23 and 50%, at 58% of the height.
        LevelItem level1Item = new LevelItem(this,1,worldId, new Point3(Screen.width*12/100, Screen.height*25/100), isLevel1Unlocked);
        worldLevels.add(level1Item);


        boolean isLevel2Unlocked = GameManager.unlockedLevels >= ((levelOffset -1)*5)+2;
        if(worldType==8 ){
            isLevel2Unlocked=2<=GameManager.unlockedXmasLevels;
        }
        LevelItem level2Item = new LevelItem(this,2,worldId, new Point3(Screen.width*36/100, Screen.height*24/100), isLevel2Unlocked);
        worldLevels.add(level2Item);


        boolean isLevel3Unlocked = GameManager.unlockedLevels >= ((levelOffset -1)*5)+3;
        if(worldType==8 ){
            isLevel3Unlocked=3<=GameManager.unlockedXmasLevels;
        }
        LevelItem level3Item = new LevelItem(this,3,worldId, new Point3(Screen.width*60/100, Screen.height*25/100), isLevel3Unlocked);
        worldLevels.add(level3Item);


        boolean isLevel4Unlocked = GameManager.unlockedLevels >= ((levelOffset -1)*5)+4;
        if(worldType==8 ){
            isLevel4Unlocked=4<=GameManager.unlockedXmasLevels;
        }
        LevelItem level4Item = new LevelItem(this,4,worldId, new Point3(Screen.width*23/100, Screen.height*58/100), isLevel4Unlocked);
        worldLevels.add(level4Item);

        boolean isLevel5Unlocked = GameManager.unlockedLevels >= ((levelOffset -1)*5)+5;
        if(worldType==8 ){
            isLevel5Unlocked=5<=GameManager.unlockedXmasLevels;
        }
        LevelItem level5Item = new LevelItem(this,5,worldId, new Point3(Screen.width*50/100, Screen.height*58/100), isLevel5Unlocked);
        worldLevels.add(level5Item);

        return new WorldEntry(this,worldId,worldLevels);
    }
    /**
     * Runs once per frame. It first advances the intro scroll if active. Then, in the world state,
     * it moves the row by scrollVelocity until the selected button is centred; in the help state
     * it switches to nextScreenId.
     */
    @Override
    public final void update()
    {
        if(isScrolling){
            frameCounter+=1;
            for(int i = 0; i< worldButtons.items.size(); i++)
            {
                LevelButton btn = ((LevelButton) worldButtons.get(i));
                btn.position.x+=scrollStep;
                // After a touch past frame 93 sets dragTarget, that button is snapped exactly to
                // centre once its centre reaches or passes mid-screen. The scroll then stops and
                // that world becomes selectedWorld. If the touch missed every button, dragTarget
                // is null and only the transitionButton check can stop the scroll.
                if(dragReleased && dragTarget!=null && dragTarget.worldId == btn.worldId && btn.position.x + btn.image.getWidth() / 2 <= Screen.width / 2)
                {
                    btn.position.x = Screen.width / 2 - btn.image.getWidth() / 2;
                    scrollStep = 0;
                    isScrolling=false;
                    selectedWorld=btn.worldId;
                    dragReleased=false;
                    frameCounter=0;
                    break;
                }
                // Otherwise the scroll stops on transitionButton, the world taken from
                // unlockedWorldIndex.
                if (btn.worldId == transitionButton.worldId && transitionButton.position.x + transitionButton.image.getWidth() / 2 <= Screen.width / 2)
                {
                    transitionButton.position.x = Screen.width / 2 - transitionButton.image.getWidth() / 2;
                    scrollStep = 0;
                    isScrolling=false;
                    selectedWorld=transitionButton.worldId;
                    break;
                }
            }
        }


        // The row moves every frame by scrollVelocity, but only the selected button is tested,
        // against screen centre from the side it approaches.
        if (screenState == SCREEN_STATE_WORLD_SELECTION)
        {
            for (int i = 0; i < worldButtons.items.size(); i++)
            {
                LevelButton btn = ((LevelButton) worldButtons.get(i));
                btn.position.x += scrollVelocity;
                if (selectedWorld == btn.worldId)
                {
                    // Moving left, the centre must fall to or below mid-screen; moving right or at
                    // rest, it must reach or exceed it. Snapping assigns the exact centred x, so
                    // an overshoot is corrected when the distance is not a multiple of 20. At rest
                    // a centred button meets the second test at once and keeps its x.
                    if (scrollVelocity < 0.0F)
                    {
                        if (btn.position.x + btn.image.getWidth() / 2 <= Screen.width / 2)
                        {
                            btn.position.x = Screen.width / 2 - btn.image.getWidth() / 2;
                            scrollVelocity = 0.0F;
                            break;
                        }
                    }
                    else if (btn.position.x + btn.image.getWidth() / 2 >= Screen.width / 2)
                    {
                        btn.position.x = Screen.width / 2 - btn.image.getWidth() / 2;
                        scrollVelocity = 0.0F;
                        break;
                    }
                }
            }
        }
        else if (screenState == SCREEN_STATE_HELP)
        {
            // Reached from openHelpScreen or a level pick, so the screen change happens on the
            // frame after the state change.
            GameManager.changeScreen(nextScreenId);
        }
    }

    /**
     * Draws the background and the top-left button in every state. It then draws either the world
     * row with numbers, locks, arrows and indicator dots, or the slots of the opened world.
     */
    @Override
    public final void draw(PolygonSpriteBatch pSBHalf)
    {
        GameImage.draw(pSBHalf, backgroundImage, Screen.width / 2 - backgroundImage.getWidth() / 2, Screen.height / 2 - backgroundImage.getHeight() / 2);
        // The top-left button is backImage drawn twice at origin, the second copy 25 px to the
        // right.
        GameImage.draw(pSBHalf, backImage, origin.x, origin.y);
        GameImage.draw(pSBHalf, backImage, origin.x + 25.0F, origin.y);

        if (screenState == SCREEN_STATE_WORLD_SELECTION)
        {
            drawCentered(pSBHalf, selectWorldImage, worldTitlePos);
            // Reloads the font if it is missing before the world numbers are drawn.
            if (textFont == null)
                loadFont();


            for (int i = 0; i < worldButtons.items.size(); i++)
            {
                LevelButton btn = ((LevelButton) worldButtons.get(i));
                GameImage.draw(pSBHalf, btn.image, btn.position.x, btn.position.y,0,0,0,btn.scaleX,btn.scaleY);
                // Offset that roughly centres the number on its button. One-digit labels use the
                // text width divided by 2.7. Worlds 10 and 11 (i > 8) divide by 1.9, which moves
                // the wider label further left.
                float len=   textFont.getWidth( (i + 1) + "") / 2.7F ;
                if(i>8){
                    len=   textFont.getWidth( (i + 1) + "") / 1.9F ;
                }
                    // Label y is the button's y plus its image height minus three times textScale.
                    textFont.drawText( (i + 1) + "", pSBHalf,btn.position.x + btn.image.getWidth()/2 -len, btn.position.y + btn.image.getHeight() - textScale * 3.0F);
                if (!btn.unlocked)
                    GameImage.draw(pSBHalf, lockWorldImage, btn.position.x + btn.image.getWidth() / 2 - lockWorldImage.getWidth() / 2, btn.position.y + btn.image.getHeight() / 2 - lockWorldImage.getHeight() / 2);
            }


            // The back arrow is hidden on world 1 and the forward arrow on world 11, where the
            // scroll methods change no world.
            if (selectedWorld != 1)
            {
                GameImage.draw(pSBHalf, backImage, backButtonPos.x, backButtonPos.y);
            }
            if (selectedWorld != 11 )
            {
                GameImage.draw(pSBHalf, forwardImage, forwardButtonPos.x, forwardButtonPos.y);
            }

            // Every indicator gets the background circle; only the one whose index equals
            // selectedWorld also gets the foreground circle.
            for (int i = 0; i < worldNavButtons.items.size(); i++)
            {
                WorldIndicator nav = ((WorldIndicator) worldNavButtons.get(i));
                GameImage.draw(pSBHalf, circleBgImage, nav.position.x, nav.position.y);

                if (selectedWorld == nav.index)
                {
                    GameImage.draw(pSBHalf, circleFgImage, nav.position.x, nav.position.y);
                }
            }


        }
        else if (screenState == SCREEN_STATE_LEVEL_SELECTION)
        {

            drawCentered(pSBHalf, selectLevelImage, levelTitlePos);


            for (int i = 0; i < currentLevelSlots.items.size(); i++)
            {
                LevelItem item = ((LevelItem) currentLevelSlots.get(i));
                // Each slot draws its own numbered image; world 3 swaps in the alternate image for
                // slot 1 only.
                switch (item.slot)
                {

                    case 1:
                        if (item.worldId == 3){
                            GameImage.draw(pSBHalf, level1AltImage, item.position.x, item.position.y);
                        }else{
                            GameImage.draw(pSBHalf, level1Image, item.position.x, item.position.y);
                        }
                        break;

                    case 2:
                        GameImage.draw(pSBHalf, level2Image, item.position.x, item.position.y);
                        break;

                    case 3:
                        GameImage.draw(pSBHalf, level3Image, item.position.x, item.position.y);
                        break;

                    case 4:
                        GameImage.draw(pSBHalf, level4Image, item.position.x, item.position.y);
                        break;

                    case 5:
                        GameImage.draw(pSBHalf, level5Image, item.position.x, item.position.y);
                        break;
                }

                // The lock is centred over an area the size of level5Image, whatever the slot.
                if (!item.unlocked)
                    GameImage.draw(pSBHalf, lockLevelImage, item.position.x + level5Image.getWidth() / 2 - lockLevelImage.getWidth() / 2, item.position.y + level5Image.getHeight() / 2 - lockLevelImage.getHeight() / 2);
                GameImage.draw(pSBHalf, backImage, backButtonPos.x, backButtonPos.y);

            }
        }
    }
    /**
     * Draws img with its centre on pos.
     */
    private static void drawCentered( PolygonSpriteBatch pSBHalf, GameImage img, Point3 pos)
    {
        GameImage.draw(pSBHalf, img, pos.x - img.getWidth() / 2, pos.y - img.getHeight() / 2);
    }

    @Override
    public final void drawOverlay(PolygonSpriteBatch pSBHalf)
    {
    }

    @Override
    public final void setState(int stateId)
    {
    }

    @Override
    public final void setFrame(int value)
    {
    }

    /**
     * Handles a touch at x,y. During the intro scroll it only records which world the touch lands
     * on. Otherwise it stores the start point for tap detection and acts on the back, forward and
     * top-left buttons, checked in that order so the first match wins.
     */
    @Override
    public final void setPosition(int pointerId, int x, int y)
    {

        if(isScrolling){
            // once the intro scroll has run long enough, a touch picks the world to stop on
            if(frameCounter>93){
                // Hit-tests the unpadded bounds of each world button, inclusive on every edge; the
                // first hit in list order wins.
                dragReleased=true;
                LevelButton  btn=null;
                for(int i = 0; i< worldButtons.items.size(); i++)
                {
                    LevelButton candidate = ((LevelButton) worldButtons.get(i));
                    if(x>=candidate.position.x&&x<=candidate.position.x+candidate.image.getWidth()){
                        if(y>=candidate.position.y&&y<=candidate.position.y+candidate.image.getHeight()){
                            btn=candidate;
                            break;
                        }
                    }

                }
                // Assigned even when nothing was hit, so a miss clears an earlier pick.
                dragTarget=btn;
            }
        }else{
        touchDownPos.x = x;
        touchDownPos.y = y;
        // In the world state back slides to the previous world; in the level state it returns to
        // the world row.
        if (isInsideButton(x, y, backButtonPos, backImage))
        {
            if (screenState == SCREEN_STATE_WORLD_SELECTION)
            {
                scrollToPreviousWorld();
            }
            else
            {
                screenState = SCREEN_STATE_WORLD_SELECTION;
                GameManager.onStateChanged();
            }
        }
        else if (isInsideButton(x, y, forwardButtonPos, forwardImage))
        {
            if (screenState == SCREEN_STATE_WORLD_SELECTION)
            {
                scrollToNextWorld();
            }
        }
        else if (isInsideButton(x, y, origin, backImage))
        {
            // The top-left button is hit-tested at origin with backImage's size and the usual
            // padding.
            openHelpScreen();
        }
        }
    }

    /**
     * Enters the help state with target 601; the change itself happens in the next update.
     */
    private void openHelpScreen()
    {
        screenState = SCREEN_STATE_HELP;
        nextScreenId = 601;
        GameManager.onStateChanged();
    }

    /**
     * Advances selectedWorld by one, from 1..10 to 2..11, and sets velocity -20 so update slides
     * the row left until the new world is centred. Ignored while a slide is running (velocity not
     * 0). On world 11 the velocity is still set but selectedWorld stays 11.
     */
    private void scrollToNextWorld()
    {

        if (scrollVelocity == 0.0F)
        {
            scrollVelocity = -20.0F;
            if (selectedWorld == 1)
            {
                selectedWorld = 2;
                GameManager.onStateChanged();
            }
            else if (selectedWorld == 2)
            {
                selectedWorld = 3;
                GameManager.onStateChanged();
            }
            else if (selectedWorld == 3)
            {
                selectedWorld = 4;
                GameManager.onStateChanged();
            }
            else if (selectedWorld == 4)
            {
                selectedWorld = 5;
                GameManager.onStateChanged();
            }
            else if (selectedWorld == 5)
            {
                selectedWorld = 6;
                GameManager.onStateChanged();
            }
            else if (selectedWorld == 6)
            {
                selectedWorld = 7;
                GameManager.onStateChanged();
            }
            else if (selectedWorld == 7)
            {
                selectedWorld = 8;
                GameManager.onStateChanged();
            }
            else if (selectedWorld == 8)
            {
                selectedWorld = 9;
                GameManager.onStateChanged();
            }else if (selectedWorld == 9)
            {
                selectedWorld = 10;
                GameManager.onStateChanged();
            }else if (selectedWorld == 10)
            {
                selectedWorld = 11;
                GameManager.onStateChanged();
            }
        }
    }

    /**
     * Mirror of scrollToNextWorld: velocity +20 and selectedWorld from 11..2 down to 10..1. On
     * world 1 the velocity is still set but the world stays 1.
     */
    private void scrollToPreviousWorld()
    {
        if (scrollVelocity == 0.0F)
        {
            scrollVelocity = 20.0F;
         if (selectedWorld == 11)
            {
                selectedWorld = 10;
                GameManager.onStateChanged();
            }
         else if (selectedWorld == 10)
            {
                selectedWorld = 9;
                GameManager.onStateChanged();
            }

            else if (selectedWorld == 9)
            {
                selectedWorld = 8;
                GameManager.onStateChanged();
            }

            else  if (selectedWorld == 8)
            {
                selectedWorld = 7;
                GameManager.onStateChanged();
            }

            else  if (selectedWorld == 7)
            {
                selectedWorld = 6;
                GameManager.onStateChanged();
            }

            else if (selectedWorld == 6)
            {
                selectedWorld = 5;
                GameManager.onStateChanged();
            }

            else  if (selectedWorld == 5)
            {
                selectedWorld = 4;
                GameManager.onStateChanged();
            }

            else  if (selectedWorld == 4)
            {
                selectedWorld = 3;
                GameManager.onStateChanged();
            }

            else if (selectedWorld == 3)
            {
                selectedWorld = 2;
                GameManager.onStateChanged();
            }

            else if (selectedWorld == 2)
            {
                selectedWorld = 1;
                GameManager.onStateChanged();
            }


        }
    }

    /**
     * Handles a pointer at x,y outside the intro scroll. It counts as a tap only when
     * MathUtils.manhattanDistance from touchDownPos is at most 25. A tap on the centred world
     * opens its levels, and a tap on an unlocked slot starts that level.
     */
    @Override
    public final void setSize(int pointerId, int x, int y)
    {
        if(!isScrolling){
        dragPos.x = x;
        dragPos.y = y;
        if (MathUtils.manhattanDistance(touchDownPos, dragPos) <= 25)
        {
            if (screenState == SCREEN_STATE_WORLD_SELECTION)
            {
                for (int i = 0; i < worldButtons.items.size(); i++)
                {
                    LevelButton btn = ((LevelButton) worldButtons.get(i));
                    if (selectedWorld == btn.worldId)
                    {
                        // Only a resting row accepts the tap, so a world cannot be opened
                        // mid-slide.
                        if (scrollVelocity == 0.0F) {
                            // Bounds here are inclusive and unpadded, unlike isInsideButton.
                            if (x >= btn.position.x && x <= btn.position.x + btn.image.getWidth() )
                            {
                                if (y >= btn.position.y && y <= btn.position.y + btn.image.getHeight())
                                {
                                    // Opening a world fetches the slots for the current
                                    // selectedWorld, replacing those fetched in the constructor.
                                    if (btn.unlocked)
                                    {

                                        screenState = SCREEN_STATE_LEVEL_SELECTION;
                                        currentLevelSlots = getWorldLevels();
                                        GameManager.onStateChanged();

                                    }else{
                                         if(lockedSound!=null){
                                             lockedSound.play();
                                         }
                                     }

                                }
                            }
                        }
                    }
                }
            }
            else if (screenState == SCREEN_STATE_LEVEL_SELECTION)
            {
                for (int i = 0; i < currentLevelSlots.items.size(); i++)
                {
                    LevelItem item = ((LevelItem) currentLevelSlots.get(i));
                    // Every slot is tested with level1Image's width and level1AltImage's height,
                    // and the bounds are exclusive, so a touch exactly on an edge is skipped.
                    if (x <= item.position.x || x >= item.position.x + level1Image.getWidth() || y <= item.position.y || y >= item.position.y + level1AltImage.getHeight())
                    {
                        continue;
                    }

                    if (item.unlocked)
                    {
                        // Selected world and slot are stored in GameScreen's statics; the switch
                        // to 602 happens on the next update through the help state.
                        GameScreen.worldIndex = selectedWorld;
                        GameScreen.levelIndex=item.slot;
                        screenState = SCREEN_STATE_HELP;
                        nextScreenId = 602;
                        GameManager.onStateChanged();
                    }else{
                        if(lockedSound!=null){
                            lockedSound.play();
                        }
                    }
                }
            }
        }
        }
    }

    @Override
    public final void setVelocity(int pointerId, int x, int y)
    {
    }

    /**
     * Hit test padded by half the image width on every side. A 64x64 image at (0,400) accepts x in
     * (-32, 96) and y in (368, 496), with the edges excluded.
     */
    private static boolean isInsideButton(int x, int y, Point3 pos, GameImage img)
    {
        float offset = img.getWidth() / 2;
        return x > pos.x - offset && x < pos.x + img.getWidth() + offset && y > pos.y - offset && y < offset + (pos.y + img.getHeight());
    }

    /**
     * Does nothing during the intro scroll. From the world row it enters the help state with
     * target 601; from the level view it returns to the world row.
     */
    @Override
    public final void reset()
    {
        if(!isScrolling){

        if (screenState == SCREEN_STATE_WORLD_SELECTION)
        {
            openHelpScreen();
        }
        else
        {
            screenState = SCREEN_STATE_WORLD_SELECTION;
            GameManager.onStateChanged();
        }
    }
    }

    /**
     * Swipe codes: 118 slides to the next world and 119 to the previous, only in the world state
     * and outside the intro scroll. Every call outside the intro scroll is logged, and other codes
     * are ignored.
     */
    @Override
    public final void setSpeed(int speed)
    {
        if(!isScrolling){
        Logger.log(" swipe .... ");
        if (speed == 118)
        {
            if (screenState == SCREEN_STATE_WORLD_SELECTION)
            {
                scrollToNextWorld();
            }
        }
        else if (speed == 119)
        {
            if (screenState == SCREEN_STATE_WORLD_SELECTION)
            {
                scrollToPreviousWorld();
            }
        }
    }
    }

    @Override
    public final void dispose()
    {
    }

    @Override
    public final void onEnter()
    {
    }

    /**
     * Releases the overlay opened in the constructor, drops the references to images, positions
     * and lists, and disposes the locked sound if it was created.
     */
    @Override
    public final void onExit()
    {
        PlatformService.releaseOverlay();
        backgroundImage=null;
        selectLevelImage=null;
        selectWorldImage=null;
        worldImage5=null;
        worldImage7=null;
        worldImage3=null;
        worldImage2=null;
        worldImage1=null;
        worldImage9=null;
        worldImage8=null;
        worldImage6=null;
        worldImage4=null;
        worldImage11=null;
        worldImage10=null;
        level5Image=null;
        level4Image=null;
        level3Image=null;
        level2Image=null;
        level2AltImage=null;
        level1AltImage=null;
        level1Image=null;
        backImage=null;
        forwardImage=null;
        lockLevelImage=null;
        lockWorldImage=null;
        circleBgImage=null;
        circleFgImage=null;
        worldTitlePos=null;
        levelTitlePos=null;
        forwardButtonPos= null;
        backButtonPos=null;
        origin=null;

        worldButtons=null;
        worldGroups=null;
        worldNavButtons=null;
        currentLevelSlots=null;

         dragPos=null;
         touchDownPos=null;

        // Disposed only if created, since it stays null when sound was off at construction.
        if(lockedSound!=null)
        {
            lockedSound.dispose();
            lockedSound =null;
        }
    }
}
