/*
 * Holds the game's animation ids, sound event ids and a few screen-height fractions as static
 * fields shared by the gameplay objects. Each int animation field is 0 until loadAnimations fills
 * it with the id MathUtils.registerString returns for a spine animation name, so that call must
 * come before any object plays or compares these ids, as FlagGoal and MovingPlatform do in setup.
 * The enemy names are built from a prefix chosen by LeopBoss.bossType, which therefore must be set
 * first. The Integer event ids are passed to SoundManager.play, and the SOUND_ names alias the
 * same objects.
 */
package com.taltavik.gameplay;

import com.taltavik.core.Screen;

public final class AnimationIds
{
	/**
	 * The fields from here through runPlainAnim are assigned only in loadAnimations. None of them
	 * is final, so a second call overwrites every one, and that is how the enemy fields switch to
	 * another boss.
	 */
	public static int dieAnim;
	public static int die2Anim;
	public static int fallAnim;
	public static int fallFromSkateAnim;
	public static int hurtAnim;
	public static int stand1Anim;
	public static int inAirAnim;
	public static int jump1Anim;
	public static int jump1DownAnim;
	public static int jump2Anim;
	public static int jump2DownAnim;
	public static int runAnim;
	public static int slowRunAnim;
	public static int skatingAnim;
	public static int skateJumpAnim;
	public static int skateStoppingAnim;
	public static int skateThrowAnim;
	public static int slipAnim;
	public static int stand2Anim;
	public static int throwAnim;
	public static int swimAnim;
	public static int swimStandAnim;
	public static int swimThrowAnim;
	public static int swimDrinkAnim;
	public static int drinkAnim;
	public static int genieAnim;
	public static int standDefaultAnim;
	public static int jump2AltAnim;
	public static int stand2AltAnim;
	public static int standAnim;
	public static int walkAnim;
	public static int standAltAnim;
	public static int walkAltAnim;
	public static int jumpAnim;
	public static int idleAnim;
	public static int goingDownAnim;
	public static int goingUpAnim;
	public static int turningAnim;
	public static int idleFallbackAnim;
	public static int attackAnim;
	public static int currentIdleAnim;
	public static int swimWalkAnim;
	public static int swimAttackAnim;
	public static int swimIdleAnim;
	public static int swimStartAnim;
	public static int pufferSwimAnim;
	/**
	 * These five are built from enemyPrefix, so they name the animations of whichever boss
	 * LeopBoss.bossType selected when loadAnimations last ran. The rheo and leop fields after them
	 * use fixed names.
	 */
	public static int standEnemyAnim;
	public static int walkEnemyAnim;
	public static int attackEnemyAnim;
	public static int dieEnemyAnim;
	public static int jumpEnemyAnim;
	public static int chargingAnim;
	public static int chargedRunAnim;
	public static int rollStartAnim;
	public static int rollAnim;
	/**
	 * Three skins of the same boulder skeleton; MovingPlatform's setup starts on boulderDayAnim.
	 */
	public static int boulderDayAnim;
	public static int boulderCaveAnim;
	public static int boulderNightAnim;
	public static int dieSecondAnim;
	public static int crowFlying2Anim;
	public static int crowFlyingSlowAnim;
	public static int crowFlyingAnim;
	public static int punchingAnim;
	public static int jumpingAnim;
	public static int wavingAnim;
	/**
	 * FlagGoal moves through these three in order: flagDownAnim until it is touched,
	 * goingUpFlagAnim played once, then wavingAnim after it leaves the raise.
	 */
	public static int flagDownAnim;
	public static int goingUpFlagAnim;
	public static int idleAltAnim;
	public static int breakGenieStoneAnim;
	public static int breakHealthStoneAnim;
	public static int breakSkateStoneAnim;
	public static int genieIdleAnim;
	public static int healthIdleAnim;
	public static int skateIdleAnim;
	public static int touchBreakGenieAnim;
	public static int touchBreakHealthAnim;
	public static int touchBreakSkateAnim;
	public static int grapesAnim;
	public static int bananaAnim;
	public static int watermelonAnim;
	public static int grapeTakenAnim;
	public static int bananaTakenAnim;
	public static int watermelonTakenAnim;
	public static int stoneTakenAnim;
	public static int walkPlainAnim;
	public static int stoneAnim;
	public static int leftAnim;
	public static int rightAnim;
	public static int upAnim;
	public static int downAnim;
	public static int standPlainAnim;
	public static int runPlainAnim;
	public static float floatValue;
	/**
	 * Set by the switch in loadAnimations. A bossType outside 101 to 108 leaves it unchanged, so
	 * on a first call the enemy names are the bare words such as "stand" and "walk", and on a
	 * later call they keep the previous boss's prefix.
	 */
	public static String enemyPrefix = "";
	public static int intValue = 0;
	/**
	 * Computed once, when the class is first initialised, from Screen.height at that moment, so
	 * later changes are not reflected; with a height of 480 the three are 240, 144 and 360.
	 */
	public static final float halfScreenHeight = Screen.height * 0.50f;
	public static final float thirtyPercentScreenHeight = Screen.height * 0.30f;
	public static final float threeQuarterScreenHeight = Screen.height * 0.75f;
	
    /**
     * Each new Integer is a separate boxed object, so the SOUND_ aliases below are these exact
     * instances: == matches only the same object, while equals matches the value. The series runs
     * from 501 to 527 without 511.
     */
    public static final Integer eventType501 = new Integer(501);
    public static final Integer eventType502 = new Integer(502);
    public static final Integer eventType503 = new Integer(503);
    public static final Integer eventType504 = new Integer(504);
    public static final Integer eventType505 = new Integer(505);
    public static final Integer eventType506 = new Integer(506);
    public static final Integer eventType507 = new Integer(507);
    public static final Integer eventType508 = new Integer(508);
    public static final Integer eventType509 = new Integer(509);
    public static final Integer eventType510 = new Integer(510);
    public static final Integer eventType512 = new Integer(512);
    public static final Integer eventType513 = new Integer(513);
    public static final Integer eventType514 = new Integer(514);
    public static final Integer eventType515 = new Integer(515);
    public static final Integer eventType516 = new Integer(516);
    public static final Integer eventType517 = new Integer(517);
    public static final Integer eventType518 = new Integer(518);
    public static final Integer eventType519 = new Integer(519);
    public static final Integer eventType520 = new Integer(520);
    public static final Integer eventType521 = new Integer(521);
    public static final Integer eventType522 = new Integer(522);
    public static final Integer eventType523 = new Integer(523);
    public static final Integer eventType524 = new Integer(524);
    public static final Integer eventType525 = new Integer(525);
    public static final Integer eventType526 = new Integer(526);
    public static final Integer eventType527 = new Integer(527);
    /**
     * The sound names SoundManager registers its files under; each is the event id it is played
     * with.
     */
    public static final Integer SOUND_ONE_UP = eventType501;
    public static final Integer SOUND_BOSS_CLEAR = eventType502;
    /**
     * FlagGoal plays eventType503, the same object as SOUND_CHECKPOINT. MovingPlatform and
     * PickupItem play eventType512 (SOUND_SHOOT), and PickupItem also plays eventType513
     * (SOUND_BOUNCY_ELEMENT).
     */
    public static final Integer SOUND_CHECKPOINT = eventType503;
    public static final Integer SOUND_DIE = eventType504;
    public static final Integer SOUND_FRUIT_TAKEN = eventType505;
    public static final Integer SOUND_GAME_OVER = eventType506;
    public static final Integer SOUND_HEALTH_DRINK = eventType507;
    public static final Integer SOUND_JUMP = eventType508;
    public static final Integer SOUND_LEVEL_CLEAR = eventType509;
    public static final Integer SOUND_UNBREAKABLE = eventType510;
    public static final Integer SOUND_SHOOT = eventType512;
    public static final Integer SOUND_BOUNCY_ELEMENT = eventType513;
    public static final Integer SOUND_BOSS_HURT = eventType514;
    public static final Integer SOUND_DIRECTION = eventType515;
    public static final Integer SOUND_FISH_JUMP = eventType516;
    public static final Integer SOUND_FROG_JUMP = eventType517;
    public static final Integer SOUND_PLAYER_HURT = eventType518;
    public static final Integer SOUND_GENIE = eventType519;
    public static final Integer SOUND_EGG_CRACK = eventType520;
    public static final Integer SOUND_BOSS_CLOSE = eventType521;
    public static final Integer SOUND_ANIMAL_DIE = eventType522;
    public static final Integer SOUND_SHARK_JUMP = eventType523;
    public static final Integer SOUND_STONE_TAKEN = eventType524;
    public static final Integer SOUND_BORE_RUNNING = eventType525;
    public static final Integer SOUND_LEO_GROUND_SMACK = eventType526;
    public static final Integer SOUND_UNDER_WATER_JUMP = eventType527;
	

	/**
	 * Registers every animation name and stores the ids. LeopBoss.bossType must hold the wanted
	 * boss before the call, because the switch below reads it once and the enemy names stay fixed
	 * from that result until the next call.
	 */
	public static void loadAnimations() 
	{
        dieAnim = MathUtils.registerString("die");
        die2Anim = MathUtils.registerString("die2");
        fallAnim = MathUtils.registerString("fall");
        fallFromSkateAnim = MathUtils.registerString("fallFromSkate");
        hurtAnim = MathUtils.registerString("hurt");
        stand1Anim = MathUtils.registerString("stand1");
        inAirAnim = MathUtils.registerString("inAir");
        jump1Anim = MathUtils.registerString("jump1");
        // Field names and registered names differ in places: jump1DownAnim and jump2DownAnim use
        // the "ComingDown" names, and standDefaultAnim uses plain "stand".
        jump1DownAnim = MathUtils.registerString("jump1ComingDown");
        jump2Anim = MathUtils.registerString("jump2");
        jump2DownAnim = MathUtils.registerString("jump2ComingDown");
        runAnim = MathUtils.registerString("run");
        slowRunAnim = MathUtils.registerString("slowRun");
        skatingAnim = MathUtils.registerString("skating");
        skateJumpAnim = MathUtils.registerString("skateJump");
        skateStoppingAnim = MathUtils.registerString("skateStopping");
        skateThrowAnim = MathUtils.registerString("skateThrow");
        slipAnim = MathUtils.registerString("slip");
        stand2Anim = MathUtils.registerString("stand2");
        throwAnim = MathUtils.registerString("throw");
        swimAnim = MathUtils.registerString("swim");
        swimStandAnim = MathUtils.registerString("swimStand");
        swimThrowAnim = MathUtils.registerString("swimThrow");
        swimDrinkAnim = MathUtils.registerString("swimDrink");
        drinkAnim = MathUtils.registerString("drink");
        genieAnim = MathUtils.registerString("genie");
        // Several fields share one name. "stand" is registered for standDefaultAnim, standAnim,
        // standAltAnim and standPlainAnim, and "walk" for walkAnim, walkAltAnim and walkPlainAnim.
        // "jump2", "stand2", "idle", "goingUp", "die" and "run" are each registered twice. Every
        // field keeps the id returned by its own call.
        standDefaultAnim = MathUtils.registerString("stand");
        jump2AltAnim = MathUtils.registerString("jump2");
        stand2AltAnim = MathUtils.registerString("stand2");
        standAnim = MathUtils.registerString("stand");
        walkAnim = MathUtils.registerString("walk");
        standAltAnim = MathUtils.registerString("stand");
        walkAltAnim = MathUtils.registerString("walk");
        jumpAnim = MathUtils.registerString("jump");
        idleAnim = MathUtils.registerString("idle");
        goingDownAnim = MathUtils.registerString("goingDown");
        goingUpAnim = MathUtils.registerString("goingUp");
        turningAnim = MathUtils.registerString("turning");
        // Copies the id just assigned to idleAnim instead of registering again, so this must stay
        // after that line; currentIdleAnim below does the same.
        idleFallbackAnim = idleAnim;
        attackAnim = MathUtils.registerString("attack");
        currentIdleAnim = idleAnim;
        // swimWalkAnim, swimIdleAnim and swimStartAnim all register "swim", the name swimAnim
        // already uses.
        swimWalkAnim = MathUtils.registerString("swim");
        swimAttackAnim = MathUtils.registerString("swimAttack");
        swimIdleAnim = MathUtils.registerString("swim");
        swimStartAnim = MathUtils.registerString("swim");
        // The sideways pufferfish (206) swims with its own animation, apart from the waiting "swim".
        pufferSwimAnim = MathUtils.registerString("swimSide");
        
        // Each prefix is joined directly to an animation name, so "creo_" with "stand" gives
        // "creo_stand".
        final String template1 = "creo_";
        final String template2 = "deo_";
        final String template3 = "geo_";
        final String template4 = "leo_";
        final String template5 = "rheo_";
        final String template6 = "leop_";
        final String template7 = "beo_";
        final String template8 = "croc_";

		// Holds the boss's attack animation name; it stays empty for any case that does not assign
		// it.
		String witch2Anim = "";

        // enemy animation prefix and attack name depend on the boss type
        switch(LeopBoss.bossType)
        {
        	case 101:
        		enemyPrefix = template1;
        		witch2Anim = "punch";
        		break;
        	case 102:
        		enemyPrefix = template2;
        		witch2Anim = "kick";
        		break;
        	case 103:
        		enemyPrefix = template3;
        		witch2Anim = "headbutt";
        		break;
        	case 104:
        		enemyPrefix = template4;
        		witch2Anim = "groundSmack";
        		break;
        	// Cases 105 and 106 assign no attack name, so attackEnemyAnim is registered under the
        	// bare prefix, such as "rheo_".
        	case 105:
        		enemyPrefix = template5;
        		break;
        	case 106:
        		enemyPrefix = template6;
        		break;
        	case 107:
        		enemyPrefix = template7;
        		witch2Anim = "doublehand";
        		break;

        	case 108:
        		enemyPrefix = template8;
        		witch2Anim = "headbutt";
        		break;
        }
        
        // With bossType 104 the five names are "leo_stand", "leo_walk", "leo_groundSmack",
        // "leo_die" and "leo_jump".
        standEnemyAnim = MathUtils.registerString(enemyPrefix + "stand");
        walkEnemyAnim = MathUtils.registerString(enemyPrefix + "walk");
        attackEnemyAnim = MathUtils.registerString(enemyPrefix + witch2Anim);
        dieEnemyAnim = MathUtils.registerString(enemyPrefix + "die");
        jumpEnemyAnim = MathUtils.registerString(enemyPrefix + "jump");
        // These four use fixed "rheo_" and "leop_" names and are registered whatever the boss
        // type.
        chargingAnim = MathUtils.registerString("rheo_charging");
        chargedRunAnim = MathUtils.registerString("rheo_chargedRun");
        rollStartAnim = MathUtils.registerString("leop_rollStart");
        rollAnim = MathUtils.registerString("leop_roll");
        boulderDayAnim = MathUtils.registerString("boulder_day");
        boulderCaveAnim = MathUtils.registerString("boulder_cave");
        boulderNightAnim = MathUtils.registerString("boulder_night");
        dieSecondAnim = MathUtils.registerString("die");
        crowFlying2Anim = MathUtils.registerString("crowFlying2");
        crowFlyingSlowAnim = MathUtils.registerString("crowFlyingSlow");
        crowFlyingAnim = MathUtils.registerString("crowFlying");
        punchingAnim = MathUtils.registerString("punching");
        jumpingAnim = MathUtils.registerString("jumping");
        wavingAnim = MathUtils.registerString("waving");
        flagDownAnim = MathUtils.registerString("flagDown");
        // goingUpFlagAnim and idleAltAnim register "goingUp" and "idle" again. FlagGoal compares
        // against goingUpFlagAnim, not goingUpAnim.
        goingUpFlagAnim = MathUtils.registerString("goingUp");
        idleAltAnim = MathUtils.registerString("idle");
        // The stone fields come in three sets, for genie, health and skate: a break, an idle and a
        // touch-break animation each.
        breakGenieStoneAnim = MathUtils.registerString("breakGenieStone");
        breakHealthStoneAnim = MathUtils.registerString("breakHealthStone");
        breakSkateStoneAnim = MathUtils.registerString("breakSkateStone");
        genieIdleAnim = MathUtils.registerString("genieIdle");
        healthIdleAnim = MathUtils.registerString("healthIdle");
        skateIdleAnim = MathUtils.registerString("skateIdle");
        touchBreakGenieAnim = MathUtils.registerString("touchBreakGenie");
        touchBreakHealthAnim = MathUtils.registerString("touchBreakHealth");
        touchBreakSkateAnim = MathUtils.registerString("touchBreakSkate");
        grapesAnim = MathUtils.registerString("grapes");
        bananaAnim = MathUtils.registerString("banana");
        watermelonAnim = MathUtils.registerString("watermelon");
        grapeTakenAnim = MathUtils.registerString("grapeTaken");
        bananaTakenAnim = MathUtils.registerString("bananaTaken");
        watermelonTakenAnim = MathUtils.registerString("watermelonTaken");
        stoneTakenAnim = MathUtils.registerString("stoneTaken");
        // walkPlainAnim, standPlainAnim and runPlainAnim repeat names registered earlier;
        // stoneAnim and the four direction names are registered only here.
        walkPlainAnim = MathUtils.registerString("walk");
        stoneAnim = MathUtils.registerString("stone");
        leftAnim = MathUtils.registerString("left");
        rightAnim = MathUtils.registerString("right");
        upAnim = MathUtils.registerString("up");
        downAnim = MathUtils.registerString("down");
        standPlainAnim = MathUtils.registerString("stand");
        runPlainAnim = MathUtils.registerString("run");
	}
}
