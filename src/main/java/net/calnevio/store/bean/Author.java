/*
 * Minimal record holding a numeric id and a nickname.
 */
package net.calnevio.store.bean;

public class Author {
    public int id;
    public String nickname;
}
