package com.taltavik.utilities;

import java.util.Hashtable;

/**
 * A key-value table that several threads may use at once.
 */
public class Dictionary extends Hashtable<Object, Object> {
}
