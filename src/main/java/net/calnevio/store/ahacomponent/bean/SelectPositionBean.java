/*
 * Pairs an int id with a selectPosition int; both default to zero.
 */
package net.calnevio.store.ahacomponent.bean;

public class SelectPositionBean {
    public int id;
    public int selectPosition;
}
