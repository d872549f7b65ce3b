/*
 * Turns one map cell id into game state. spawnObject converts the cell's row and column into pixel
 * coordinates, then picks a branch by id. Most branches build an object and register it with
 * GameObjectManager; ids 41 to 43 instead switch the player's ground mode. Many branches hand the
 * coordinates to the object's own init or setup method. The rest configure fields inline:
 * animation frames, a Collider sized from the hit fields, a world position anchored in the tile,
 * and a screen position equal to the world position minus the camera scroll. Objects go to
 * activeObjects, blockers or foregroundObjects by id, and several inline branches read
 * GameScreen.camera and GameScreen.playerController.
 */
package com.taltavik.gameplay;

import com.taltavik.core.Animator;
import com.taltavik.core.Collider;
import com.taltavik.core.GameObjectManager;
import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import com.taltavik.core.SpineAnimation;
import com.taltavik.gamemanager.GameImage;
import com.taltavik.gamemanager.Logger;
import com.taltavik.gamemanager.SpineSprite;

/**
 * Holds no state of its own; every effect of spawnObject lands in static lists and fields reached
 * through GameObjectManager, GameScreen, Player, Brute and Logger.
 */
final class ObjectSpawner
{

	/**
	 * Called per map cell with the cell's id, grid row and column, and layer. Ids with no case
	 * reach the default branch and add nothing. Only some branches pass layer on through the
	 * three-argument setPosition; the rest ignore it.
	 */
	public static void spawnObject(int id, int row, int col, int layer)
	{
		// Starts at -1 and is changed only by the id 167 branch, when the player is not left of
		// the spawn column.
		int direction = -1;
		// x comes from the row and y from the column, so x is the vertical pixel offset and y the
		// horizontal one. With tileSize 64, row 3 and col 10, x = 192 and y = 640.
		float x = TileMapRenderer.tileSize * row;
		float y = TileMapRenderer.tileSize * col;
		// Exceptions from any branch are caught below and don't reach the caller. In every branch
		// that creates an object, the list add is the last step, so a failure before it keeps that
		// object out of GameObjectManager.
		try
		{
			switch (id)
			{

			case 3:
				MovingPlatform platform = new MovingPlatform();
				// The horizontal pixel (y) is passed first and the vertical (x) second, the same
				// order every delegating branch below uses.
				platform.setup(id, y, x);
				platform.setPosition(col, row);
				GameObjectManager.activeObjects.add(platform);
				break;

			case 22:
			case 199:

				FloatingPlatform obj = new FloatingPlatform();
				obj.typeId = id;
				obj.screenPosition = new Point3();
				obj.motion = new Point3(0.0f, 5.0f);
				obj.hitWidth = 40;
				obj.hitHeight = 40;
				// Both sizes start at 40, and only id 22 widens them to 55; id 199 keeps 40.
				if (obj.typeId == 22)
				{
					obj.hitWidth = 55;
					obj.hitHeight = 55;
				}
				obj.animation = new Animator(obj);
				obj.animation.setFrames(new GameImage[] { WorldAssets.spikes }, 500);

				// face away from the player
				if (GameScreen.playerController.screenPosition.x + GameScreen.camera.scrollX < y)
				{

					obj.direction = -1;

				}
				else
				{

					obj.direction = 1;

				}
				// Gives -5 when the player's world x (screen x plus scrollX) is left of the
				// column's left edge y, otherwise 5.
				obj.velocityX = obj.direction * 5;

				obj.animation.update();
				obj.animation.update();
				// Zeroed after the two animation updates and just before the Collider is built, so
				// the Collider gets height 0; the 55 or 40 set above survives only in hitWidth.
				obj.hitHeight = 0;

				obj.collider = new Collider(obj, obj.hitWidth, obj.hitHeight);

				obj.position = new Point3();
				obj.position.x = y + TileMap.tileSize / 2;
				// The object is centred in the tile horizontally and raised above the tile's
				// bottom by 40% of the collider width. If getWidth returned 55 with tileSize 64, y
				// is the row top plus 64 - 22 = 42.
				obj.position.y = x + TileMap.tileSize - (obj.collider.getWidth() * 0.4f);

				obj.screenPosition.x = obj.position.x - GameScreen.camera.scrollX;
				obj.screenPosition.y = obj.position.y - GameScreen.camera.scrollY;

				// phase and pivotX sit 30% of the screen width to the left and right of the spawn
				// x; with a screen width of 800, that is 240 pixels each way.
				obj.phase = obj.position.x - (Screen.width * 30) / 100;

				obj.pivotX = obj.position.x + (Screen.width * 30) / 100;

				// The vertical limits run from four tiles above the row's top to three tiles below
				// it. They are measured from x, not from the adjusted position.y.
				obj.minY = x - TileMapRenderer.tileSize * 4;
				obj.maxY = x + TileMapRenderer.tileSize * 3;

				obj.offset = new Point3();

				// The object is handed to GameScreen before setPosition and the manager add, so a
				// failure in setPosition leaves it with GameScreen only.
				GameScreen.addObject(obj);
				obj.setPosition(col, row, layer);
				GameObjectManager.activeObjects.add(obj);

				break;

			case 25:

				Collectible collectible = new Collectible();
				collectible.typeId = id;
				collectible.screenPosition = new Point3();
				collectible.position = new Point3();
				// Centred in its tile: with tileSize 64, row 3 and col 10, the collectible sits at
				// (672, 224).
				collectible.position.x = y + TileMapRenderer.tileSize / 2;
				collectible.position.y = x + TileMapRenderer.tileSize / 2;

				collectible.animation = new Animator(collectible);
				collectible.animation.setFrames(WorldAssets.lifeFrames, 100);

				collectible.screenPosition.x = collectible.position.x - GameScreen.camera.scrollX;
				collectible.screenPosition.y = collectible.position.y - GameScreen.camera.scrollY;
				// Built from hitWidth and hitHeight as the Collectible already holds them; this
				// branch never sets them.
				collectible.collider = new Collider(collectible, collectible.hitWidth, collectible.hitHeight);

				collectible.setPosition(col, row);
				GameObjectManager.activeObjects.add(collectible);
				break;
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
				ChaserEnemy ce = new ChaserEnemy();
				ce.init(id, y, x);
				ce.setPosition(col, row);
				GameObjectManager.activeObjects.add(ce);
				break;

			case 34:
			case 68:
				PickupItem pickup = new PickupItem();
				// animation, position and screenPosition are used without being created here, so
				// the constructor has to create them. If one is null, the NullPointerException
				// goes to the catch below and the pickup is never added.
				pickup.animation.animationSpeed = 0;
				pickup.animation.frameTime = 0;
				pickup.position.x = y + TileMap.tileSize / 2;
				// Puts the frame's bottom on the tile's bottom edge: the centre sits half the
				// frame height above the lower edge of the row.
				pickup.position.y = x + TileMap.tileSize - (pickup.animation.getHeight() / 2);

				pickup.screenPosition.x = pickup.position.x - GameScreen.camera.scrollX;
				pickup.screenPosition.y = pickup.position.y - GameScreen.camera.scrollY;
				// bobOffset is 20% of a tile.
				pickup.bobOffset = (TileMap.tileSize * 20) / 100;
				pickup.updateHitBox();

				pickup.setPosition(col, row);
				GameObjectManager.activeObjects.add(pickup);
				break;

			case 2:
			case 4:
			case 5:
			case 7:
			case 8:
			case 9:
			case 11:
			case 13:
			case 47:
			case 51:
			case 52:
			case 53:
			case 58:
			case 59:
			case 63:
			case 65:
			case 69:
			case 70:
			case 72:
			case 75:
			case 76:
			case 455:
			case 456:
			case 470:
			case 472:
			case 480:
			case 486:
			case 487:
			case 488:
			case 503:
			case 504:
			case 558:
			case 559:
			case 567:
			case 584:
			case 598:
			case 599:

				// Static obstacles and props share this setup; only the frame array and, through
				// setHitboxForType, the hit box differ by id.
				HitboxObject object = new HitboxObject();
				object.typeId = id;

				object.screenPosition = new Point3();
				// Starts at the cell's top-left corner. It is shifted into the tile only after the
				// frames are set, because the vertical shift needs the frame height.
				object.position = new Point3(y, x);

				object.animation = new Animator(object);
				// Several ids share frames: 75 with 7, 76 with 8, 72 with 9, 69 with 13, 70 with
				// 47, and 65 with 4. The default is never reached, because only the outer ids get
				// here.
				// The frame arrays follow the ids in the order WorldAssets loads the obstacles.
				switch (id)
				{
				case 2:
					object.animation.setFrames(WorldAssets.halfTreeTrunk, 1000);
					break;
				case 4:
					object.animation.setFrames(WorldAssets.cageFrames, 1000);
					break;
				case 5:
					object.animation.setFrames(WorldAssets.pillerFrames, 1000);
					break;
				case 7:
				case 75:
					// The two fire animations pass 500, and every other obstacle passes 1000.
					object.animation.setFrames(WorldAssets.woodFireFrames, 500);
					break;
				case 8:
				case 76:
					object.animation.setFrames(WorldAssets.leavesFireFrames, 500);
					break;
				case 9:
				case 72:
					object.animation.setFrames(WorldAssets.barrelFrames, 1000);
					break;
				case 11:
					object.animation.setFrames(WorldAssets.caveSkeletonFrames, 1000);
					break;
				case 13:
				case 69:
					object.animation.setFrames(WorldAssets.caveStone1Frames, 1000);
					break;
				case 47:
				case 70:
					object.animation.setFrames(WorldAssets.caveStone2Frames, 1000);
					break;
				case 51:
					object.animation.setFrames(WorldAssets.caveStone3Frames, 1000);
					break;
				case 52:
					object.animation.setFrames(WorldAssets.moaiFrames, 1000);
					break;
				case 53:
					object.animation.setFrames(WorldAssets.skullFrames, 1000);
					break;
				case 58:
					object.animation.setFrames(WorldAssets.stoneBeachFrames, 1000);
					break;
				case 59:
					object.animation.setFrames(WorldAssets.stoneBeach3Frames, 1000);
					break;
				case 63:
					object.animation.setFrames(WorldAssets.stoneForestFrames, 1000);
					break;
				case 65:
					object.animation.setFrames(WorldAssets.cageFrames, 1000);
					break;
				case 455:
					object.animation.setFrames(WorldAssets.cage2Frames, 1000);
					break;
				case 456:
					object.animation.setFrames(WorldAssets.caveRockFrames, 1000);
					break;
				case 470:
					object.animation.setFrames(WorldAssets.caveRock1Frames, 1000);
					break;
				case 472:
					object.animation.setFrames(WorldAssets.grassFrames, 1000);
					break;
				case 480:
					object.animation.setFrames(WorldAssets.caveSkeleton2Frames, 1000);
					break;
				case 486:
					object.animation.setFrames(WorldAssets.tulsiFrames, 1000);
					break;
				case 487:
					object.animation.setFrames(WorldAssets.woodenBox2Frames, 1000);
					break;
				case 488:
					object.animation.setFrames(WorldAssets.tulsiStoneFrames, 1000);
					break;
				case 503:
					object.animation.setFrames(WorldAssets.boatFrames, 1000);
					break;
				case 504:
					object.animation.setFrames(WorldAssets.stoneBlockFrames, 1000);
					break;
				case 558:
					object.animation.setFrames(WorldAssets.pillarFrames, 1000);
					break;
				case 559:
					object.animation.setFrames(WorldAssets.scaryManFrames, 1000);
					break;
				case 567:
					object.animation.setFrames(WorldAssets.spikeFrames, 1000);
					break;
				case 584:
					object.animation.setFrames(WorldAssets.stone2Frames, 1000);
					break;
				case 598:
					object.animation.setFrames(WorldAssets.stoneForestFrames2, 1000);
					break;
				case 599:
					object.animation.setFrames(WorldAssets.sunBlockFrames, 1000);
					break;
				default:
					break;
				}

				object.position.x += (float) (TileMapRenderer.tileSize / 2);
				// With tileSize 64 and a frame height of 40, y gains 64 - 20 = 44, so the frame's
				// bottom lands on the tile's bottom edge.
				object.position.y += TileMapRenderer.tileSize - object.animation.getHeight() / 2;

				// Screen coordinates are world coordinates minus the camera scroll, as in every
				// inline branch; with scrollX 500, a world x of 672 draws at 172.
				object.screenPosition.x = object.position.x - GameScreen.camera.scrollX;
				object.screenPosition.y = object.position.y - GameScreen.camera.scrollY;

				// Must run before the Collider is built, because the Collider is constructed from
				// hitWidth and hitHeight.
				object.setHitboxForType(id);
				object.collider = new Collider(object, object.hitWidth, object.hitHeight);
				// 25% of a tile here, against 20% for the pickups above.
				object.bobOffset = (TileMapRenderer.tileSize * 25) / 100;
				object.width = object.animation.getWidth();
				object.height = object.animation.getHeight();

				object.consumed = false;
				object.setPosition(col, row, layer);
				GameObjectManager.activeObjects.add(object);
				break;

			case 40:
				SwayingEnemy levelObject40 = new SwayingEnemy();
				levelObject40.init(id, y, x);
				levelObject40.setPosition(col, row);
				GameObjectManager.activeObjects.add(levelObject40);
				break;

			case 45:
			case 74:
				ChaserEnemy2 chaser2 = new ChaserEnemy2();
				// Only the coordinates are passed, not the id, so 45 and 74 start identically
				// here.
				chaser2.spawn(y, x);
				chaser2.setPosition(col, row);
				GameObjectManager.activeObjects.add(chaser2);
				break;

			case 42:
				// Ids 41 to 43 spawn nothing and only set the ground mode: 42 selects down, 41 up
				// and 43 neither. Each sets Player.groundY to a matching screen fraction, so after
				// any of them at most one flag is true.
				GameScreen.instance.isDownTile = true;
				GameScreen.instance.isUpTile = false;
				Logger.log("down tile");
				Player.groundY = AnimationIds.thirtyPercentScreenHeight;
				break;

			case 41:
				GameScreen.instance.isDownTile = false;
				GameScreen.instance.isUpTile = true;
				Logger.log("up tile");
				Player.groundY = AnimationIds.threeQuarterScreenHeight;
				break;

			case 43:
				Player.groundY = AnimationIds.halfScreenHeight;
				GameScreen.instance.isDownTile = false;
				GameScreen.instance.isUpTile = false;
				Logger.log("normal tile");
				break;

			case 49:
				DualSprite levelObject49 = new DualSprite();
				levelObject49.init(id, y, x);
				levelObject49.setPosition(col, row);
				GameObjectManager.activeObjects.add(levelObject49);
				break;

			case 50:
				CaveEntrance levelObject50 = new CaveEntrance();
				levelObject50.init(id, y, x);
				levelObject50.setPosition(col, row);
				GameObjectManager.activeObjects.add(levelObject50);
				break;

			case 54:
			case 55:
				OscillatingHazard levelObject54 = new OscillatingHazard();
				levelObject54.init(id, y, x);
				levelObject54.setPosition(col, row);
				GameObjectManager.activeObjects.add(levelObject54);
				break;

			case 80:
			case 88:
			case 96:
			case 104:

				// Ids 80, 88, 96 and 104 all build the same type, and init tells them apart by id.
				SkeletonEffect sw = new SkeletonEffect();
				sw.init(id, y, x);
				sw.setPosition(col, row);
				GameObjectManager.activeObjects.add(sw);

				break;

			case 112:
			case 120:
				FlyingEnemy2 levelObject112 = new FlyingEnemy2();
				levelObject112.initialize(id, y, x);
				levelObject112.setPosition(col, row);
				GameObjectManager.activeObjects.add(levelObject112);
				break;

			case 128:
			case 206:
				DivingEnemy levelObject128 = new DivingEnemy();
				levelObject128.init(id, y, x);
				levelObject128.setPosition(col, row);
				GameObjectManager.activeObjects.add(levelObject128);
				break;

			case 136:
			case 207:
				SwingingClaw levelObject136 = new SwingingClaw();
				levelObject136.init(id, y, x);
				levelObject136.setPosition(col, row);
				GameObjectManager.activeObjects.add(levelObject136);
				break;

			case 144:
			case 208:
				DiveEnemy levelObject144 = new DiveEnemy();
				levelObject144.init(id, y, x);
				levelObject144.setPosition(col, row);
				GameObjectManager.activeObjects.add(levelObject144);
				break;

			case 150:
				LeopBoss levelObject150 = new LeopBoss();
				levelObject150.init(id, y, x);
				levelObject150.setPosition(col, row);
				GameObjectManager.activeObjects.add(levelObject150);
				break;

			case 151:
				SnakeEnemy levelObject151 = new SnakeEnemy();
				levelObject151.init(id, y, x);
				levelObject151.setPosition(col, row);
				GameObjectManager.activeObjects.add(levelObject151);
				break;

			case 152:
				BoneActor levelObject152 = new BoneActor();
				levelObject152.init(id, y, x);
				levelObject152.setPosition(col, row);
				GameObjectManager.activeObjects.add(levelObject152);
				break;

			case 158:
				FlyingEnemy levelObject158 = new FlyingEnemy();
				levelObject158.init(id, y, x);
				levelObject158.setPosition(col, row);
				GameObjectManager.activeObjects.add(levelObject158);
				break;

			case 159:
			case 160:
				Swinger levelObject159 = new Swinger();
				levelObject159.init(id, y, x);
				levelObject159.setPosition(col, row);
				GameObjectManager.activeObjects.add(levelObject159);
				break;

			case 166:
				WalkingEnemy levelObject166 = new WalkingEnemy();
				levelObject166.init(id, y, x);
				levelObject166.setPosition(col, row);
				GameObjectManager.activeObjects.add(levelObject166);
				break;

			case 167:
				BouncingEnemy bouncer = new BouncingEnemy();
				bouncer.typeId = id;
				bouncer.screenPosition = new Point3();
				bouncer.velocity = new Point3();

				// The fox Spine skeleton drives this animation. Its root bone is kept so that
				// facing is set by flipping the whole skeleton.
				SpineSprite spine = new SpineSprite(bouncer, WorldAssets.foxAtlas, WorldAssets.foxSkeleton);
				bouncer.animation = new SpineAnimation(bouncer, spine);
				bouncer.bone = spine.skeleton.findBone("root");
				bouncer.animation.playAnimation(MathUtils.registerString("walk"), false, -1);
				bouncer.animation.update();
				bouncer.animation.update();
				bouncer.animation.update();
				bouncer.hitHeight = 13;

				bouncer.collider = new Collider(bouncer, bouncer.hitWidth, bouncer.hitHeight);
				// yOffset is 12% of the collider width, for example 6 for a width of 50.
				bouncer.yOffset = bouncer.collider.getWidth() * 12.0f / 100.0f;

				bouncer.position = new Point3();
				bouncer.position.x = (TileMap.tileSize / 2) + y;
				// The enemy is centred horizontally and lifted half the collider width, not its
				// height, above the tile's bottom edge.
				bouncer.position.y = x + TileMap.tileSize - (bouncer.collider.getWidth() / 2.0f);

				bouncer.screenPosition.x = bouncer.position.x - GameScreen.camera.scrollX;
				bouncer.screenPosition.y = bouncer.position.y - GameScreen.camera.scrollY;

				bouncer.segmentBar = new SegmentBar(bouncer, 2);

				bouncer.offset = new Point3();

				// face away from the player
				if (GameScreen.playerController.screenPosition.x + GameScreen.camera.scrollX < y)
				{
					bouncer.bone.getSkeleton().setFlipX(true);
				}
				else
				{
					bouncer.bone.getSkeleton().setFlipX(false);
					direction = 1;
				}

				// A player left of the spawn column flips the skeleton and keeps direction at -1,
				// giving -2.5; otherwise there is no flip and speedX is 2.5.
				bouncer.speedX = direction * 2.5f;

				bouncer.knockback = new Point3();

				GameScreen.addObject(bouncer);

				bouncer.setPosition(col, row);
				GameObjectManager.activeObjects.add(bouncer);

				break;

			case 168:
				Flyer levelObject168 = new Flyer();
				levelObject168.init(id, y, x);
				levelObject168.setPosition(col, row);
				GameObjectManager.activeObjects.add(levelObject168);
				break;

			case 174:
			case 182:
			case 190:
				BoundedMover hover = new BoundedMover();
				hover.typeId = id;
				hover.screenPosition = new Point3();
				hover.position = new Point3();
				hover.position.x = y;
				hover.position.y = x;
				hover.animation = new Animator(hover);
				hover.animation.setFrames(WorldAssets.platformTiles, 100);
				hover.position.x = y + TileMapRenderer.tileSize / 2;
				// Vertically, the platform's centre sits half a frame height below the row top, so
				// its top edge lines up with the row top rather than resting on the tile bottom.
				hover.position.y = x + hover.animation.getHeight() / 2;
				hover.collider = new Collider(hover, hover.hitWidth, hover.hitHeight);
				hover.velocity = new Point3(3.0f, 3.0f);
				// movement bounds around the spawn point
				hover.minX = hover.position.x - (Screen.width * 20) / 100;
				hover.maxX = hover.position.x + (Screen.width * 20) / 100;
				// The vertical range uses the screen height: on an 800 by 480 screen, the box
				// spans 160 pixels each side horizontally and 144 vertically.
				hover.minY = hover.position.y - (Screen.height * 30) / 100;
				hover.maxY = hover.position.y + (Screen.height * 30) / 100;
				hover.screenPosition.x = hover.position.x - GameScreen.camera.scrollX;
				hover.screenPosition.y = hover.position.y - GameScreen.camera.scrollY;
				hover.setPosition(col, row);
				GameObjectManager.activeObjects.add(hover);
				break;

			case 175:
			case 176:
				BounceEnemy levelObject175 = new BounceEnemy();
				levelObject175.init(id, y, x);
				levelObject175.setPosition(col, row);
				GameObjectManager.activeObjects.add(levelObject175);
				break;

			case 183:
			case 184:
				PatrolEnemy levelObject183 = new PatrolEnemy();
				levelObject183.init(id, y, x);
				levelObject183.setPosition(col, row);
				GameObjectManager.activeObjects.add(levelObject183);
				break;

			case 191:
			case 192:
			case 198:
				Brute bore = new Brute();
				bore.typeId = id;
				bore.screenPosition = new Point3();
				bore.velocity = new Point3();
				SpineSprite boreSpine = new SpineSprite(bore, WorldAssets.boarAtlas, WorldAssets.boarSkeleton);
				bore.animation = new SpineAnimation(bore, boreSpine);
				bore.bone = boreSpine.skeleton.findBone("root");
				// 192 stands still with a 5-segment bar. 198 runs at 70% of chooseSpeed with a
				// Spine time scale of 1.7 and a 2-segment bar, lowered by 30% of its animation
				// height. 191 runs at full chooseSpeed with a 4-segment bar.
				if (bore.typeId == 192)
				{
					bore.animation.playAnimation(AnimationIds.standPlainAnim, false, -1);
					bore.velocityX = 0.0f;
				}
				else if (bore.typeId == 198)
				{
					// stage is static and shared by all Brutes. It is raised for each running
					// Brute (191 and 198) but not for the standing 192, so its value depends on
					// how many running Brutes were spawned earlier.
					Brute.stage++;
					bore.animation.playAnimation(AnimationIds.runPlainAnim, false, -1);
					// If chooseSpeed returned 4, the velocity would be 2.8.
					bore.velocityX = bore.chooseSpeed(y) * 0.7f;
					boreSpine.timeScale = 1.7f;
				}
				else
				{
					Brute.stage++;
					bore.animation.playAnimation(AnimationIds.runPlainAnim, false, -1);
					bore.velocityX = bore.chooseSpeed(y);
				}
				bore.animation.update();
				bore.animation.update();
				bore.hitHeight = 0;
				bore.collider = new Collider(bore, bore.hitWidth, bore.hitHeight);
				bore.position = new Point3();
				bore.position.x = y + TileMap.tileSize / 2;
				bore.position.y = x + TileMap.tileSize - bore.collider.getWidth() / 2.0f;
				bore.screenPosition.x = bore.position.x - GameScreen.camera.scrollX;
				bore.screenPosition.y = bore.position.y - GameScreen.camera.scrollY;
				// The limits span 30% of the screen width on each side of the spawn x; for a width
				// of 800, that is 240.
				bore.leftLimit = bore.position.x - (Screen.width * 30) / 100;
				bore.rightLimit = bore.position.x + (Screen.width * 30) / 100;
				if (bore.typeId == 192)
				{
					bore.segmentBar = new SegmentBar(bore, 5);
				}
				else if (bore.typeId == 198)
				{
					bore.segmentBar = new SegmentBar(bore, 2);
					bore.position.y = bore.position.y + bore.animation.getHeight() * 0.3f;
					// Recomputed because position.y just moved, and the screen y set above no
					// longer matches it.
					bore.screenPosition.y = bore.position.y - GameScreen.camera.scrollY;
				}
				else
				{
					bore.segmentBar = new SegmentBar(bore, 4);
				}
				Logger.log("position       bore   " + bore.screenPosition);
				bore.spawnPoint = new Point3();
				bore.impulse = new Point3();
				GameScreen.addObject(bore);
				bore.setPosition(col, row);
				GameObjectManager.activeObjects.add(bore);
				break;

			case 268:
				FlagGoal levelObject268 = new FlagGoal();
				levelObject268.setup(id, y, x);
				levelObject268.setPosition(col, row);
				GameObjectManager.activeObjects.add(levelObject268);
				break;

			case 270:
				// Ids 270 and 271 run identical code; only the id passed to init differs.
				TapToContinueScreen levelObject270 = new TapToContinueScreen();
				levelObject270.init(id, y, x);
				levelObject270.setPosition(col, row);
				GameObjectManager.activeObjects.add(levelObject270);
				break;

			case 271:
				TapToContinueScreen levelObject271 = new TapToContinueScreen();
				levelObject271.init(id, y, x);
				levelObject271.setPosition(col, row);
				GameObjectManager.activeObjects.add(levelObject271);
				break;

			// Although it sits mid-switch, default is still taken only when no case matches. Its
			// break keeps it from falling into the cases below, so unknown ids add nothing.
			default:

				break;

			case 334:
			case 342:
			case 343:
			case 344:
			case 350:
			case 352:
			case 358:
			case 359:
			case 360:
			case 366:
			case 367:
			case 368:
			case 374:
			case 375:
			case 376:
			case 382:
			case 383:
			case 384:
			case 414:
			case 415:
			case 422:
			case 423:
			case 424:
			case 446:
			case 447:
			case 448:
			case 454:
			case 478:
			case 479:
			case 511:
			case 534:
			case 542:
			case 574:
			case 575:
			case 576:
			case 582:

				Logger.log("object added XXXXXXXXXXXXXXXXXXX" + id);
				// Item sprites go into blockers rather than activeObjects, and they keep the
				// layer.
				ItemSprite itemSprite = new ItemSprite();
				itemSprite.initialize(id, y, x);
				itemSprite.setPosition(col, row, layer);
				GameObjectManager.blockers.add(itemSprite);

				break;

			case 608:
			case 609:
			case 610:
			case 611:
			case 612:
			case 613:
			case 614:
			case 615:
			case 616:
			case 617:
			case 618:
			case 619:
			case 620:
			case 621:
			case 622:
			case 623:
			case 625:
			case 626:
			case 627:
			case 628:
			case 629:
			case 630:
			case 631:
			case 632:
				// Decorations go into foregroundObjects with flagged set; 624 is left out of this
				// range and handled together with 510 below.
				StaticItem decor = new StaticItem(id, y, x);
				decor.setPosition(col, row, layer);
				decor.flagged = true;
				Logger.log("decoration object created  " + id);
				GameObjectManager.foregroundObjects.add((decor));

				break;

			case 510:
			case 624:
				// StaticItem for ids 510 and 624 goes into blockers and is not flagged.
				StaticItem count = new StaticItem(id, y, x);
				count.setPosition(col, row, layer);
				GameObjectManager.blockers.add(count);
				break;

			}

		}
		catch (Exception e1)
		{
			// The id is logged with the stack trace. Nothing is retried, and the method returns
			// normally.
			Logger.log("problem creating object " + id);

			e1.printStackTrace();
		}

	}
}
