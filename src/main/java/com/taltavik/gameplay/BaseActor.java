/*
 * Abstract base for drawable actors: subclasses supply per-frame update, positioning and rendering
 * into a PolygonSpriteBatch, alongside a priority and a frames array.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.ActorFrame;
import com.taltavik.gamemanager.MusicTrack;

public abstract class BaseActor {
    public int priority;
    public  MusicTrack font;
    public abstract void update();

    public abstract void setPosition(float x, float y);

    public abstract void render(PolygonSpriteBatch renderable);

    public ActorFrame[] frames;


}
