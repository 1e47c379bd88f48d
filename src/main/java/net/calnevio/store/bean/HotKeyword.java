package net.calnevio.store.bean;

/**
 * A search word shown as the search hint, with the link it opens (null: a plain search).
 */
public class HotKeyword implements net.calnevio.store.datamanager.bean.ICommonData {
    public final String hotWord;
    public final String link;

    public HotKeyword(String hotWord, String link) {
        this.hotWord = hotWord;
        this.link = link;
    }

    @Override
    public String getId() {
        return hotWord;
    }
}
