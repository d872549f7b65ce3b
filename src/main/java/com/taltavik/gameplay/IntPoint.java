/*
 * Mutable pair of integer grid coordinates: column and row.
 */
package com.taltavik.gameplay;

final class IntPoint {
    public int column;
    public int row;

    public IntPoint() {
    }
}
