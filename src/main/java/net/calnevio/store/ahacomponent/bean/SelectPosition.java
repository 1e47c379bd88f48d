/*
 * Mutable holder for a single selectPosition int, which defaults to zero.
 */
package net.calnevio.store.ahacomponent.bean;

public class SelectPosition {

    public int selectPosition;
}
