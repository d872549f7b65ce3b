package com.taltavik.gamemanager;

import java.util.Vector;

/**
 * Vector-backed list; items, entries, list and values name the same storage.
 */
public final class ErrorList
{
	public final Vector items = new Vector();

	/**
	 * These are aliases, not copies: an add through any one of the four shows in all of them.
	 */
	public final Vector entries = items;

	public final Vector list = items;

	public final Vector values = items;

	public final void add(Object o)
	{
		items.addElement(o);
	}

	public final Object get(int index)
	{
		return items.elementAt(index);
	}

	public final void remove(Object o)
	{
		// Removes only the first element equal to o.
		items.removeElement(o);
	}

	public final int size()
	{
		return items.size();
	}
}
