/*
 * Wraps a string array, storing the given array itself, not a copy.
 */
package com.taltavik.gameplay;

public final class StringList
{
    public String[] values;
    public StringList(final String[] values)
    {
        super();
        this.values = values;
    }
}
