/*
 * Request body carrying an array of integer ids.
 */
package net.calnevio.store.bean;

public class ShelfStatusPostBody {

    public int[] ids;
}
