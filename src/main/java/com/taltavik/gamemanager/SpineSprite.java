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

/**
 * Wraps a Spine skeleton with its animation state and bounds; update moves it by one fixed 60 Hz
 * frame each call.
 */
public final class SpineSprite
{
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
	boolean atlasLoaded;
	boolean animationCompleted;
	public GameObject listener;
	
	static
	{
		// Reads the renderer from GameManager.instance, so that instance must exist before this
		// class is first used; each constructor reads it again.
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
		this.skeleton.j = true;
		this.stateData = new AnimationStateData(this.skeleton.a);
		this.animationState = new AnimationState(this.stateData);
		this.animationState.a(new AnimationStateListener()
			{
				public final void a(final Event event)
				{
					onEvent(event);
				}
				
				public final void a()
				{
					SpineSprite.this.animationCompleted = true;
				}
			});
		this.animationCompleted = false;
		this.listener = args;
		this.currentAnimation = "";
	}
	
	/**
	 * Loads path/name.atlas and path/name.json, where name is the part of path from its last "/".
	 */
	public SpineSprite(final String path, final float scale)
	{
		this.bounds = new SkeletonBounds();
		this.atlasLoaded = false;
		this.timeScale = 1f;
		// The substring keeps the "/", so "anim/hero" gives "/hero" and the files read are
		// "anim/hero//hero.atlas" and "anim/hero//hero.json".
		this.atlasName = ((path.lastIndexOf("/") == -1) ? path : path.substring(path.lastIndexOf("/")));
		SpineSprite.renderer = GameManager.instance.skeletonRenderer;
		// The texture atlas has to be made on the main thread, so other threads post the load
		// there and wait in 5 ms steps until it is done.
		if(Thread.currentThread().getId() != GameManager.mainThreadId)
		{
			this.atlasLoaded = false;
			Gdx.a.a(new Runnable()
				{
					public final void run()
					{
						SpineSprite.this.atlas = new TextureAtlas(Gdx.e.b(path + "/" + SpineSprite.this.atlasName + ".atlas"));
						SpineSprite.this.atlasLoaded = true;
					}
				});
			while(!this.atlasLoaded)
			{
				PlatformService.sleepThread(5);
			}
		}
		else
		{
			this.atlas = new TextureAtlas(Gdx.e.b(path + "/" + this.atlasName + ".atlas"));
		}
		this.json = new SkeletonJson(this.atlas);
		this.json.a = scale;
		final SkeletonData playerData = this.json.a(Gdx.e.b(path + "/" + this.atlasName + ".json"));
		this.skeleton = new Skeleton(playerData);
		this.skeleton.j = true;
		this.stateData = new AnimationStateData(this.skeleton.a);
		this.animationState = new AnimationState(this.stateData);
		this.animationState.a(new AnimationStateListener()
			{
				public final void a(final Event event)
				{
					onEvent(event);
				}
				
				public final void a()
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
			this.listener.onSpineEvent(event.a);
		}
	}
	
	/**
	 * Sets a 0.165 s crossfade from one animation to another; both names must exist in the
	 * skeleton data, or IllegalArgumentException is thrown.
	 */
	public final void setMix(final String from, final String to)
	{
		final AnimationStateData data = this.stateData;
		final Animation mFrom = data.a.f(from);
		if(mFrom == null)
		{
			throw new IllegalArgumentException("Animation not found: " + from);
		}
		final Animation mTo = data.a.f(to);
		if(mTo == null)
		{
			throw new IllegalArgumentException("Animation not found: " + to);
		}
		// Never true here, since both animations were checked for null above.
		if(mFrom == null)
		{
			throw new IllegalArgumentException("from cannot be null.");
		}
		if(mTo == null)
		{
			throw new IllegalArgumentException("to cannot be null.");
		}
		AnimationStateData.Key key;
		key = new AnimationStateData.Key();
		key.a=mFrom;
		key.b=mTo;
		data.b.a(key, 0.16499999f);
	}
	
	/**
	 * Throws IllegalArgumentException on an unknown name; currentAnimation changes only after the
	 * animation is set.
	 */
	public final void setAnimation(final String name, final boolean loop)
	{
		final AnimationState state = this.animationState;
		final Animation mAnimation = state.a.a.f(name);
		if(mAnimation == null)
		{
			throw new IllegalArgumentException("Animation not found: " + name);
		}
		state.a(mAnimation, loop);
		this.currentAnimation = name;
	}
	
	/**
	 * Advances by a fixed 1/60 s scaled by timeScale, whatever the real frame time; returns true
	 * once after a completion callback, then clears the flag.
	 */
	public final boolean update()
	{
		this.skeleton.a();
		
		final float delta = 0.016666668f * this.timeScale;
		
		final AnimationState animationState = this.animationState;
		
		final float trackDelta = delta * animationState.e;
		for (int i = 0; i < animationState.b.b; i++) {
			TrackEntry current = animationState.b.a(i);
			if (current == null) continue;

			current.f += trackDelta * current.i;

			if (current.b != null) {
				float mixDelta = trackDelta * current.b.i;
				current.b.f += mixDelta;
				current.j += mixDelta;
			}

			TrackEntry next = current.a;
			if (next != null) {
				// The queued entry starts once the current track time passes its delay; its time
				// is the overshoot past that point.
				next.f = current.g - next.e;
				if (next.f >= 0) animationState.a(i, next);
			} else {
				// End non-looping animation when it reaches its end time and there is no next entry.
				if (!current.d && current.g >= current.h && i < animationState.b.b) {
					TrackEntry ended = animationState.b.a(i);
					if (ended != null) {
						// Listeners are only looked up here, not notified.
						for (int ii = 0, nn = animationState.d.b; ii < nn; ii++)
							animationState.d.a(ii);
						animationState.b.a(i, null);
						animationState.a(ended);
						if (ended.b != null) animationState.f.a(ended.b);
					}
				}
			}
		}
		
		final Skeleton skeleton = this.skeleton;
		
		final Array events = animationState.c;
		
		final int listenerCount = animationState.d.b;
		for (int i = 0; i < animationState.b.b; i++) {
			TrackEntry current = animationState.b.a(i);
			if (current == null) continue;

			events.b = 0;

			float time = current.f;
			float lastTime = current.g;
			float endTime = current.h;
			boolean loop = current.d;
			// A non-looping animation is clamped at its end time, so it holds the last pose.
			if (!loop && time > endTime) time = endTime;

			TrackEntry previous = current.b;
			if (previous == null)
				current.c.a(skeleton, lastTime, time, loop, events,current.m);
			else {
				float previousTime = previous.f;
				if (!previous.d && previousTime > previous.h) previousTime = previous.h;
				final Animation previousAnimation = previous.c;
				final boolean previousLoop = previous.d;
				if (skeleton == null)
					throw new IllegalArgumentException("skeleton cannot be null.");
				float applyTime;
				if (previousLoop && previousAnimation.c != 0f) {
					applyTime = previousTime % previousAnimation.c;
					previousTime %= previousAnimation.c;
				} else {
					applyTime = previousTime;
				}
				// Apply the previous animation fully, without collecting its events.
				final Array timelines = previousAnimation.b;
				for (int ii = 0, nn = timelines.b; ii < nn; ii++)
					((Animation.Timeline)timelines.a(ii)).a(skeleton, previousTime, applyTime, null, 1f);

				// Crossfade weight is elapsed mix time over mix duration, times the entry's alpha;
				// when it reaches 1 the previous entry is freed and the mix is over.
				float alpha = current.m * (current.j / current.k);
				if (alpha >= 1)
				{
					alpha = 1;
					animationState.f.a(previous);
					current.b = null;
				}

				current.c.a(skeleton, lastTime, time, loop, events, alpha);
			}

			for (int ii = 0, nn = events.b; ii < nn; ii++) {
				Event event = (Event)events.a(ii);
				if (current.l != null) current.l.a(event);
				for (int iii = 0; iii < listenerCount; iii++)
					animationState.d.a(iii).a(event);
			}

			// Check if completed the animation or a loop iteration.
			if (loop ? (lastTime % endTime > time % endTime) : (lastTime < endTime && time >= endTime)) {
				if (current.l != null) current.l.a();
				for (int ii = 0, nn = animationState.d.b; ii < nn; ii++)
					animationState.d.a(ii).a();
			}

			current.g = current.f;
		}
		
		// Bounds are recomputed after the pose is applied, so hit tests match this frame.
		this.bounds.a(this.skeleton);
		boolean ret;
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
		SpineSprite.renderer.a(PolygonSpriteBatch, skeleton);
	}
}
