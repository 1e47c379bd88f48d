package net.calnevio.store.bean;

/**
 * What the search page shows before anything is typed: the hot words and the recommended games.
 */
public class SearchDefaultResponse {
    public HotWordsResponse hotWord;
    public SearchDefaultRecommend tgp;
}
