/*
 * Places static scenery images from level ids and scrolls them with the camera. initialize maps
 * the id to one image and aligns it to its tile. For some ids it pins the screen height instead of
 * following vertical scroll. update culls objects far off screen and recomputes the screen
 * position from origin, and render draws the image there. Contact, animation events and touch have
 * no effect.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.Animator;
import com.taltavik.core.GameObject;
import com.taltavik.core.GameObjectManager;
import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.GameImage;
import com.taltavik.gamemanager.Logger;

public final class ItemSprite extends GameObject {
    /**
     * origin is the top-left corner in world space. For ids pinned in screen space, its y is a
     * fixed screen y instead.
     */
    Point3 origin;
    GameImage frame;
    private int frameWidth;
    private int frameHeight;

    public ItemSprite() {
        this.screenPosition = new Point3();
    }

    public final void initialize(int id, float xPos, float yPos) {
        this.typeId = id;
        this.screenPosition = new Point3();
        this.origin = new Point3(xPos, yPos);
        this.animation = new Animator(this);
        // The id must match one of these branches, because the alignment below reads the frame's
        // size unconditionally.
        if (id == 334) {
            this.frame = WorldAssets.coconutTree;
        } else if (id == 342) {
            this.frame = WorldAssets.coconut;
        } else if (id == 343) {
            this.frame = WorldAssets.stone1;
        } else if (id == 344) {
            this.frame = WorldAssets.cactus4;
        } else if (id == 350) {
            this.frame = WorldAssets.tree;
        } else if (id == 352) {
            this.frame = WorldAssets.mountainTree;
        } else if (id == 358) {
            this.frame = WorldAssets.redRock1;
        } else if (id == 359) {
            this.frame = WorldAssets.redRock2;
        } else if (id == 360) {
            this.frame = WorldAssets.redRock3;
        } else if (id == 366) {
            this.frame = WorldAssets.tree1;
        } else if (id == 367) {
            this.frame = WorldAssets.tree2;
        } else if (id == 368) {
            this.frame = WorldAssets.tree3;
        } else if (id == 374) {
            this.frame = WorldAssets.stone;
        } else if (id == 375) {
            this.frame = WorldAssets.stone2;
        } else if (id == 376) {
            this.frame = WorldAssets.stone3;
        } else if (id == 382) {
            this.frame = WorldAssets.cactus1;
        } else if (id == 383) {
            this.frame = WorldAssets.cactus2;
        } else if (id == 384) {
            this.frame = WorldAssets.cactus3;
        } else if (id == 414) {
            this.frame = WorldAssets.jungleTree2;
        } else if (id == 415) {
            this.frame = WorldAssets.jungleTree3;
        } else if (id == 422) {
            this.frame = WorldAssets.seaGrass1;
        } else if (id == 423) {
            this.frame = WorldAssets.seaGrass2;
        } else if (id == 424) {
            this.frame = WorldAssets.seaGrass3;
        } else if (id == 446) {
            this.frame = WorldAssets.jungleStone1;
        } else if (id == 447) {
            this.frame = WorldAssets.jungleStone5;
        } else if (id == 448) {
            this.frame = WorldAssets.jungleStone6;
        } else if (id == 454) {
            this.frame = WorldAssets.jungleStone2;
        } else if (id == 478) {
            this.frame = WorldAssets.floating4;
        } else if (id == 479) {
            this.frame = WorldAssets.floating5;
        } else if (id == 511) {
            this.frame = WorldAssets.floatingStone;
        } else if (id == 534) {
            this.frame = WorldAssets.seaGrass4;
        } else if (id == 542) {
            this.frame = WorldAssets.grass2Background;
        } else if (id == 574) {
            this.frame = WorldAssets.floating1;
        } else if (id == 575) {
            this.frame = WorldAssets.floating2;
        } else if (id == 576) {
            this.frame = WorldAssets.floating3;
        } else if (id == 582) {
            this.frame = WorldAssets.panther;
        }
        // Together with the next three lines, this centres the image horizontally on the tile and
        // puts its bottom at the tile's bottom. With tileSize 64, width 40 and height 100, origin
        // moves by +12 in x and -36 in y.
        this.origin.x += (float) (TileMap.tileSize / 2);
        this.origin.y += (float) (TileMap.tileSize - (this.frame.getHeight() / 2));

        this.origin.x -= (float) (this.frame.getWidth() / 2);
        this.origin.y -= (float) (this.frame.getHeight() / 2);

        this.screenPosition.x = this.origin.x - GameScreen.camera.scrollX;
        this.screenPosition.y = this.origin.y - GameScreen.camera.scrollY;
        this.frameWidth = this.frame.getWidth();
        this.frameHeight = this.frame.getHeight();
        if (this.typeId == 446
                || this.typeId == 454
                || this.typeId == 447
                || this.typeId == 448) {
            // Dust ids are pinned at 80% of the screen height and ignore the camera's y; update()
            // keeps it there through origin.y.
            this.screenPosition.y = ((float) Screen.height) * 0.8f;
            this.origin.y = this.screenPosition.y;
        }
        else
        if (this.typeId == 343 || this.typeId == 375 || this.typeId == 376)
        {
            // These ids sit at half the screen height in screen space. The log lines print the
            // starting screen position.
            this.origin.y = ((float) Screen.height) * 0.5f;
            this.screenPosition.x = this.origin.x - GameScreen.camera.scrollX;
            this.screenPosition.y = this.origin.y;
            Logger.log("position x" + screenPosition.x);
            Logger.log("position y" + screenPosition.y);
        }
        else if (this.typeId == 582)
        {
            // Id 582 is also pinned at half height. It is missing from the horizontal-only cull
            // list in update, so it is still tested against the vertical bounds.
            this.origin.y = ((float) Screen.height) * 0.5f;
            this.screenPosition.x = this.origin.x - GameScreen.camera.scrollX;
            this.screenPosition.y = this.origin.y;
        }

        if (this.typeId == 383) {
            // After the common alignment, 383 moves down by six tiles less half its height and
            // keeps following vertical scroll. With tileSize 64 and height 100 that is +334.
            this.origin.y += (((float) TileMap.tileSize) * 6.0f) - ((float) (this.frame.getHeight() / 2));
            this.screenPosition.y = this.origin.y - GameScreen.camera.scrollY;
        }
    }

    @Override
    public final void update() {
        float x = this.screenPosition.x;
        float y = this.screenPosition.y;
        // The cull test uses the image centre. typeId 50 or a missing frame uses the corner as it
        // is.
        if (!(this.typeId == 50 || this.frame == null)) {
            x += (float) (this.frame.getWidth() / 2);
            y += (float) (this.frame.getHeight() / 2);
        }
        boolean shouldRemove = false;
        // Ground-anchored items are only culled horizontally
        if (this.typeId == 446
                || this.typeId == 454
                || this.typeId == 447
                || this.typeId == 448
                || this.typeId == 343
                || this.typeId == 375
                || this.typeId == 376)
        {
            // With a screen width of 800, the centre must stay between -1200 and 2000, a margin of
            // 1.5 widths beyond each edge.
            if (x < (-Screen.width) * 1.5f || x > ((float) Screen.width) * 2.5f) {
                shouldRemove = true;
            }
        }
        else if (x < (-Screen.width) * 1.5f || x > ((float) Screen.width) * 2.5f || y < (-Screen.height) * 0.4f || y > ((float) Screen.height) * 1.4f) {
            shouldRemove = true;
        }
        if (shouldRemove) {
            Logger.log("remove: id: " + this.typeId);
            // Removal is only requested here; the position is still updated below in the same
            // call.
            GameObjectManager.removeRequested = true;
        }
        if (this.typeId == 446
                || this.typeId == 454
                || this.typeId == 447
                || this.typeId == 448
                || this.typeId == 343
                || this.typeId == 375
                || this.typeId == 376
                || this.typeId == 582)
        {
            // For these ids origin.y is already a screen y, so only x follows the camera. This
            // list must match the ids pinned in initialize.
            this.screenPosition.x = this.origin.x - GameScreen.camera.scrollX;
            this.screenPosition.y = this.origin.y;
            return;
        }
        this.screenPosition.y = this.origin.y - GameScreen.camera.scrollY;
        this.screenPosition.x = this.origin.x - GameScreen.camera.scrollX;
    }

    @Override
    public final void render(PolygonSpriteBatch polygonSpriteBatch) {
        if (this.typeId == 383) {
            // Id 383 uses the longer draw overload with 0.6 as its last two arguments. Every other
            // id is drawn plainly at its corner.
            GameImage.draw(polygonSpriteBatch, this.frame, this.screenPosition.x, this.screenPosition.y, -1.0f, -1.0f, 0.0f, 0.6f, 0.6f);
            return;
        }
        GameImage.draw(polygonSpriteBatch, this.frame, this.screenPosition.x, this.screenPosition.y);
    }

    @Override
    public final boolean onContact(GameObject other) {
        return false;
    }

    @Override
    public final void onAnimationEvent(int eventID) {
    }

    @Override
    public final void onTouchInput(int eventID) {
    }
}
