/*
 * Wraps a Spine skeleton with its animation state and bounds. It is built either from an atlas and
 * skeleton data the caller supplies, plus a GameObject that receives events, or from a folder
 * holding .atlas and .json files. Spine events reach the listener's onSpineEvent as their int
 * value, and a completed animation sets a flag that update reports once. Each update advances the
 * animation by a fixed step and refreshes the bounds. Drawing uses the SkeletonRenderer held by
 * GameManager, copied into a static field.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.AnimationStateListener;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.taltavik.core.GameObject;

public final class SpineSprite
{
	/**
	 * Shared by all instances and refreshed from GameManager in each constructor, so draw uses the
	 * renderer GameManager held at the latest construction.
	 */
	static SkeletonRenderer renderer;
	public TextureAtlas atlas;
	public Skeleton skeleton;
	public AnimationState animationState;
	public AnimationStateData stateData;
	public SkeletonBounds bounds;
	public String currentAnimation;
	public float timeScale;
	public SkeletonJson json;
	String atlasName;
	/**
	 * Volatile because a runnable on the render thread sets it while the constructing thread polls
	 * it.
	 */
	volatile boolean atlasLoaded;
	/**
	 * Set by the complete callback and cleared by update, which turns it into a one-shot true
	 * result.
	 */
	boolean animationCompleted;
	public GameObject listener;
	
	static
	{
		renderer = GameManager.instance.skeletonRenderer;
	}
	
	public SpineSprite(final GameObject args, final TextureAtlas atlas, final SkeletonData data)
	{
		this.bounds = new SkeletonBounds();
		this.atlasLoaded = false;
		this.timeScale = 1f;
		SpineSprite.renderer = GameManager.instance.skeletonRenderer;
		this.atlas = atlas;
		this.skeleton = new Skeleton(data);
		this.skeleton.setFlipY(true);
		this.stateData = new AnimationStateData(this.skeleton.getData());
		this.animationState = new AnimationState(this.stateData);
		this.animationState.addListener(new AnimationState.AnimationStateAdapter()
			{
				public final void event(final TrackEntry entry, final Event event)
				{
					onEvent(event);
				}
				
				public final void complete(final TrackEntry entry)
				{
					SpineSprite.this.animationCompleted = true;
				}
			});
		this.animationCompleted = false;
		this.listener = args;
		this.currentAnimation = "";
	}
	
	public SpineSprite(final String path, final float scale)
	{
		this.bounds = new SkeletonBounds();
		this.atlasLoaded = false;
		this.timeScale = 1f;
		// Takes the part after the last slash, keeping that slash; a path with no slash is used
		// whole, so "hero" loads "hero/hero.atlas" and "hero/hero.json".
		this.atlasName = ((path.lastIndexOf("/") == -1) ? path : path.substring(path.lastIndexOf("/")));
		SpineSprite.renderer = GameManager.instance.skeletonRenderer;
		// TextureAtlas creates GL textures, which libGDX allows only on the render thread. From
		// any other thread the load is posted there, and this thread polls every 5 ms until
		// atlasLoaded is set.
		if(Thread.currentThread().getId() != GameManager.mainThreadId)
		{
			this.atlasLoaded = false;
			Gdx.app.postRunnable(new Runnable()
				{
					public final void run()
					{
						// Set even when the load throws, so the waiting thread goes on and fails
						// with no atlas.
						try
						{
							SpineSprite.this.atlas = new TextureAtlas(Gdx.files.internal(path + "/" + SpineSprite.this.atlasName + ".atlas"));
						}
						finally
						{
							SpineSprite.this.atlasLoaded = true;
						}
					}
				});
			while(!this.atlasLoaded)
			{
				PlatformService.sleepThread(5);
			}
		}
		else
		{
			this.atlas = new TextureAtlas(Gdx.files.internal(path + "/" + this.atlasName + ".atlas"));
		}
		this.json = new SkeletonJson(this.atlas);
		this.json.setScale(scale);
		final SkeletonData playerData = this.json.readSkeletonData(Gdx.files.internal(path + "/" + this.atlasName + ".json"));
		this.skeleton = new Skeleton(playerData);
		this.skeleton.setFlipY(true);
		this.stateData = new AnimationStateData(this.skeleton.getData());
		this.animationState = new AnimationState(this.stateData);
		this.animationState.addListener(new AnimationState.AnimationStateAdapter()
			{
				public final void event(final TrackEntry entry, final Event event)
				{
					onEvent(event);
				}
				
				public final void complete(final TrackEntry entry)
				{
					SpineSprite.this.animationCompleted = true;
				}
			});
		this.animationCompleted = false;
		this.listener = null;
		this.currentAnimation = "";
	}
	
	public final void onEvent(final Event event)
	{
		if(this.listener != null)
		{
			this.listener.onSpineEvent(event.getInt());
		}
	}
	
	public final void setMix(final String from, final String to)
	{
		final AnimationStateData data = this.stateData;
		final Animation mFrom = data.getSkeletonData().findAnimation(from);
		if(mFrom == null)
		{
			throw new IllegalArgumentException("Animation not found: " + from);
		}
		final Animation mTo = data.getSkeletonData().findAnimation(to);
		if(mTo == null)
		{
			throw new IllegalArgumentException("Animation not found: " + to);
		}
		if(mFrom == null)
		{
			throw new IllegalArgumentException("from cannot be null.");
		}
		if(mTo == null)
		{
			throw new IllegalArgumentException("to cannot be null.");
		}
		// When to replaces from on a track, the two animations crossfade over about 0.165 seconds.
		// Both names must exist, or IllegalArgumentException is thrown.
		data.setMix(mFrom, mTo, 0.16499999f);
	}
	
	public final void setAnimation(final String name, final boolean loop)
	{
		final AnimationState state = this.animationState;
		final Animation mAnimation = state.getData().getSkeletonData().findAnimation(name);
		if(mAnimation == null)
		{
			throw new IllegalArgumentException("Animation not found: " + name);
		}
		// Only track 0 is used, so each call replaces the current animation; currentAnimation
		// changes only after the name was found.
		state.setAnimation(0, mAnimation, loop);
		this.currentAnimation = name;
	}
	
	public final boolean update()
	{
		this.skeleton.updateWorldTransform();
		
		// A fixed step of 1/60 second scaled by timeScale, not the real frame time. With timeScale
		// 0.5 each call advances about 0.0083 seconds, so playback speed follows how often update
		// is called.
		final float delta = 0.016666668f * this.timeScale;
		
		animationState.update(delta);
		animationState.apply(this.skeleton);
		
		// Passing true also recomputes the axis-aligned bounding box along with the polygons.
		this.bounds.update(this.skeleton, true);
		boolean ret;
		// Several completions between two calls still yield a single true, after which the flag is
		// reset.
		if(this.animationCompleted)
		{
			this.animationCompleted = false;
			ret = true;
		}
		else
		{
			ret = false;
		}
		return ret;
	}
	
	public static void draw(final PolygonSpriteBatch PolygonSpriteBatch, final Skeleton skeleton)
	{
		SpineSprite.renderer.draw(PolygonSpriteBatch, skeleton);
	}
}
