/*
 * Mutable post record with title, content, read count, author and linked game.
 */
package net.calnevio.store.bean;

import net.calnevio.store.ahacomponent.bean.Game;

public class Posts {

    public int id;
    public String title;
    public String content;
    public String publishedAt;
    public int readCount;
    public Author author;
    public Game game;
}
