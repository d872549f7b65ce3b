package com.taltavik.gamemanager;

import java.util.Hashtable;

/**
 * Sound registry keyed by sound id; an unknown id gives null.
 */
public final class SoundMap
{
	public final Hashtable entries = new Hashtable();

	public final void put(Object id, SoundEffect sound)
	{
		// Neither the id nor the sound may be null, because Hashtable throws on a null key or
		// value.
		entries.put(id, sound);
	}

	public final Object get(Object id)
	{
		return entries.get(id);
	}

	public final Object[] values()
	{
		return entries.values().toArray();
	}
}
