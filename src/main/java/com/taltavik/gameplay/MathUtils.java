/*
 * Static helpers used by gameplay code: growing arrays by one row, a linear search, interpolation
 * and distance math, a registry of strings and their hashes, a fixed-step move toward a target,
 * and sine, cosine and tangent tables for whole degrees.
 */
package com.taltavik.gameplay;

import com.taltavik.core.Point3;
import com.taltavik.gamemanager.PlatformService;
import com.taltavik.gamemanager.SpriteFrame;

final public class MathUtils
{
	/**
	 * Returns a copy one row longer; the rows are shared with the input by reference, and the new
	 * last row is null for the caller to fill.
	 */
	static public int[][] expandItemsRow(int[][] array)
	{
		int[][] newArray = new int[array.length + 1][];
		System.arraycopy(array, 0, newArray, 0, array.length);

		return newArray;
	}

	static public SpriteFrame[][] expandMiscRow(SpriteFrame[][] array)
	{
		SpriteFrame[][] newArray = new SpriteFrame[array.length + 1][];
		System.arraycopy(array, 0, newArray, 0, array.length);

		return newArray;
	}

	/**
	 * Linear scan that stops at the first match; an empty array gives false.
	 */
	static public boolean contains(int[] haystack, int needle)
	{
		boolean found = false;

		for (int i = 0; i < haystack.length; ++i)
		{
			if (haystack[i] == needle)
			{
				found = true;

				break;
			}
		}

		return found;
	}

	/**
	 * Unclamped: lerp(10, 20, 0.25) is 12.5, and a t of 2 gives 30.
	 */
	static public float lerp(float a, float b, float t)
	{
		return a + t * (b - a);
	}

	static public int manhattanDistance(Point3 a, Point3 b)
	{
		// The sum is truncated toward zero, so points 1.6 and 1.7 apart on the two axes give 3,
		// not 3.3.
		int distance = (int)(Math.abs(a.x - b.x) + Math.abs(a.y - b.y));

		return distance;
	}
	
	/**
	 * Truncates toward zero: values 2.9 apart give 2.
	 */
	static public int absDiff(float n1, float n2)
	{
		return (int)Math.abs(n1 - n2);
	}
	
	static private int[] stringHashes = new int[0];
	static private String[] strings = new String[0];
	/**
	 * Appends the string and its hash at the same index of two parallel arrays, copying both
	 * arrays on each call; registering a string twice stores it twice.
	 */
	static public int registerString(String string)
	{
		int hash = PlatformService.computeHash(string);

		String[] _strings = MathUtils.strings;
		String[] newStrings = new String[_strings.length + 1];

		System.arraycopy(_strings, 0, newStrings, 0, _strings.length);

		MathUtils.strings = newStrings;
		MathUtils.strings[MathUtils.strings.length - 1] = string;
		
		int[] _hashes = MathUtils.stringHashes;
		int[] newHashes = new int[_hashes.length + 1];
		
		System.arraycopy(_hashes, 0, newHashes, 0, _hashes.length);
		
		MathUtils.stringHashes = newHashes;
		MathUtils.stringHashes[MathUtils.stringHashes.length - 1] = hash;
		
		return hash;
	}
	
	/**
	 * Moves 32 units per call and stops exactly on the target: from 0 toward 100 it gives 32, 64,
	 * 96, then 100.
	 */
	public static float stepTowards(float current, float target)
	{
		if (current != target)
		{
			int direction = (target < current) ? -1 : 1;
			current += direction * 32;
			
			if ((direction == 1 && current >= target) || (direction == -1 && current <= target))
			{
				current = target;
			}
		}
		
		return current;
	}
	
	/**
	 * Indexed by degree with 91 entries, so 0 and 90 are both present; tanTable[90] holds a very
	 * large finite value, because Math.PI / 2 is not exact.
	 */
	static float sinTable[] = new float[91];
	static float cosTable[] = new float[91];
	static float tanTable[] = new float[91];
	
	static {
		for (int deg = 0; deg <= 90; ++deg)
		{
			sinTable[deg] = (float)Math.sin(Math.PI * deg / 180);
			cosTable[deg] = (float)Math.cos(Math.PI * deg / 180);
			tanTable[deg] = (float)Math.tan(Math.PI * deg / 180);
		}
	}
}
