/*
 * A walking enemy that patrols the ground, turning back based on tile lookups ahead of it, and is
 * knocked off screen when defeated. init must run first: it builds the Spine sprite, collider,
 * health bar and scratch points that update and onCollide use, then registers the object with
 * GameScreen. Each update adds knockback to velocity, moves the world position, syncs the screen
 * position and refreshes the collider. Collisions either hurt the player or remove health, and
 * fallDown starts the dying arc that ends in a removal request.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.core.Collider;
import com.taltavik.core.GameObject;
import com.taltavik.core.GameObjectManager;
import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import com.taltavik.core.SpineAnimation;
import com.taltavik.gamemanager.SpineSprite;

final class WalkingEnemy extends GameObject {
	Point3 position;
	float leftBound;
	float rightBound;
	Bone bone;
	float speedX;
	private Point3 knockback;
	float verticalOffset;
	Point3 probePoint;

	public WalkingEnemy() {

	}

	public void init(int objectId, float x, float y) {
		this.typeId = objectId;
		this.screenPosition = new Point3();
		this.velocity = new Point3();
		SpineSprite sprite = new SpineSprite(this, WorldAssets.spikyTurtleAtlas, WorldAssets.spikyTurtleSkeleton);
		this.animation = new SpineAnimation(this, sprite);
		this.bone = sprite.skeleton.findBone("root");
		animation.playAnimation(MathUtils.registerString("walk"), false, -1);
		animation.update();
		animation.update();
		animation.update();
		// start walking away from the player
		if (GameScreen.playerController.screenPosition.x + GameScreen.camera.scrollX < x) {
			this.bone.getSkeleton().setFlipX(false);
			this.speedX = -1;
		} else {
			this.bone.getSkeleton().setFlipX(true);
			this.speedX = 1;
		}
		this.collisionFrame = 0;
		this.collider = new Collider(this, collisionIndex, collisionFrame);
		// For example, a collider height of 100 gives an offset of 7.
		this.verticalOffset = (collider.getHeight() * 7) / 100f;
		position = new Point3();
		position.x = TileMapRenderer.tileSize / 2 + x;
		// The screen y grows downward, so the collider's bottom edge sits at y + tileSize. For
		// example, with tileSize 64, y 128 and height 40, the centre lands at 172.
		position.y = TileMapRenderer.tileSize + y - collider.getHeight() / 2f;
		this.screenPosition.x = position.x - GameScreen.camera.scrollX;
		this.screenPosition.y = position.y - GameScreen.camera.scrollY;
		// For example, a screen width of 800 gives 160 on each side.
		leftBound = position.x - Screen.width * 20 / 100;
		rightBound = position.x + Screen.width * 20 / 100;
		healthBar = new SegmentBar(this, 3);
		probePoint = new Point3();
		knockback = new Point3();
		GameScreen.addObject(this);
	}

	@Override
	public void update() {
		healthBar.update();
		// The knockback sign picks which side is clamped to 4. While knockback.x is 0 the else
		// branch adds nothing.
		if (knockback.x > 0) {
			this.velocity.x += knockback.x;
			if (this.velocity.x > 4f) {
				this.velocity.x = 4f;
			}
		} else {
			this.velocity.x += knockback.x;
			if (this.velocity.x < -4f) {
				this.velocity.x = -4f;
			}
		}
		// After fallDown, velocity.y rises by 0.5 each frame from -8. It reaches 0 after 16 frames
		// and is capped at 15.
		this.velocity.y += knockback.y;
		if (this.velocity.y > 15) {
			this.velocity.y = 15f;
		}
		position.x += this.velocity.x;
		position.y += this.velocity.y;

		// turn around at ledges and walls
		if (speedX > 0) {
			position.x += speedX;
			// The probe sits at the leading edge, half a tile below the collider's bottom. An
			// empty probe tile, or a tile found at the leading edge, reverses the direction.
			probePoint.x = position.x + collider.getWidth() / 2f;
			probePoint.y = position.y + collider.getHeight() / 2f + TileMapRenderer.tileSize / 2;
			if (GameScreen.camera.tileAt(probePoint) == null) {
				speedX = -speedX;

				bone.getSkeleton().setFlipX(false);
			} else if (GameScreen.camera.tileBelowXY(position.x + collider.getWidth() / 2f, position.y) != null) {
				speedX = -speedX;

				bone.getSkeleton().setFlipX(false);
			}
		} else {
			position.x += speedX;
			probePoint.x = position.x - collider.getWidth() / 2f;
			probePoint.y = position.y + collider.getHeight() / 2f + TileMapRenderer.tileSize / 2;
			if (GameScreen.camera.tileAt(probePoint) == null) {
				// Math.abs forces a rightward speed however the speed was negated.
				speedX = Math.abs(speedX);

				bone.getSkeleton().setFlipX(true);
			} else if (GameScreen.camera.tileBelowXY(position.x - collider.getWidth() / 2f, position.y) != null) {
				speedX = Math.abs(speedX);
				bone.getSkeleton().setFlipX(true);
			}
		}

		this.screenPosition.x = position.x - GameScreen.camera.scrollX;
		this.screenPosition.y = position.y - GameScreen.camera.scrollY;

		if (animation.currentAnimation == AnimationIds.dieSecondAnim) {
			// The object is removed only once its top edge has passed the bottom of the screen
			// during the dying animation.
			if ((screenPosition.y - collider.getHeight()) > Screen.height) {
				GameObjectManager.removeRequested = true;
			}
		}
		if (LeopBoss.defeated) {
			if (animation.currentAnimation != AnimationIds.dieSecondAnim) {
				fallDown();
			}
		}
		// The animation is updated with the position shifted by verticalOffset. The position is
		// restored so that the collider uses the unshifted one.
		this.screenPosition.y += verticalOffset;
		animation.update();
		this.screenPosition.y -= verticalOffset;
		this.collider.update(this, collisionIndex, collisionFrame);
	}

	@Override
	public void draw(PolygonSpriteBatch polyBatch) {
		SpineSprite.draw(polyBatch, animation.skeleton.skeleton);
	}

	@Override
	public void onMessage(int messageId) {

	}

	@Override
	public void onTimer(int timerId) {

	}

	@Override
	public boolean onCollide(GameObject other) {
		// typeId 0 is cast to Player. Collisions are ignored once the dying animation plays.
		if (other.typeId == 0) {
			if (((Player) other).isCompanionActive && animation.currentAnimation != AnimationIds.dieSecondAnim) {
				fallDown();
			} else if (animation.currentAnimation != AnimationIds.dieSecondAnim) {
				((Player) other).onEnemyHit(this);
			}
		} else if (other.typeId == 2001) {
			if (other.animation.currentAnimation == 0) {
				// The segments > 0 check stops further hits after death. The hit that takes the
				// last segment calls fallDown instead of playing the hit sound.
				if (healthBar.segments > 0) {
					healthBar.segments--;
					if (healthBar.segments <= 0) {
						fallDown();
					} else {
						SoundManager.play(AnimationIds.eventType512);
					}
				}
			}
		}

		return false;
	}

	private void fallDown() {
		// The enemy is pushed away from the player. Setting speedX to 0 stops the patrol movement
		// in update.
		healthBar.segments = 0;
		if (GameScreen.playerController.screenPosition.x < screenPosition.x) {
			knockback.x = 0.5F;
		} else {
			knockback.x = -0.5F;
		}
		knockback.y = 0.5f;
		this.velocity.y = -8.0f;
		bone.getSkeleton().setFlipY(false);

		speedX = 0;
		GameScreen.hintShown = true;
		animation.playAnimation(AnimationIds.dieSecondAnim, false, -1);
		SoundManager.play(AnimationIds.eventType522);
	}
}
