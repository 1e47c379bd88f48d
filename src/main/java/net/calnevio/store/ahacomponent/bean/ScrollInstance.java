/*
 * Mutable pair of ints, dy and totalInstance, which callers set and read.
 */
package net.calnevio.store.ahacomponent.bean;

public class ScrollInstance {
    public int dy;
    public int totalInstance;
}
