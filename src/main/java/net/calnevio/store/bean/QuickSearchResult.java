/*
 * A single quick-search hit: an app name and its app id.
 */
package net.calnevio.store.bean;

public class QuickSearchResult {

    public String name;
    public int appId;
}
