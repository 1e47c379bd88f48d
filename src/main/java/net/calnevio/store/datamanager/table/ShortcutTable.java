/*
 * Holds one shortcut entry. id, name and createTime are fixed at construction, and icon,
 * actionUri, gameId and gameType are filled in through chained setters. It has no Parcel support.
 */
package net.calnevio.store.datamanager.table;

import androidx.annotation.NonNull;

public class ShortcutTable {

    @NonNull public final String id;

    @NonNull public final String name;

    public String icon;

    public String actionUri;

    /**
     * Boxed Integer, like gameType, so null can stand for "not set", which is different from 0.
     */
    public Integer gameId;

    public Integer gameType;

    public final long createTime;

    public ShortcutTable(@NonNull String id, @NonNull String name, long createTime) {
        this.id = id;
        this.name = name;
        this.createTime = createTime;
    }

    /**
     * Each setter returns this so calls can chain, for example new ShortcutTable(id, name,
     * t).setIcon(i).setGameId(5).
     */
    public ShortcutTable setActionUri(String actionUri) {
        this.actionUri = actionUri;
        return this;
    }

    public ShortcutTable setGameId(Integer gameId) {
        this.gameId = gameId;
        return this;
    }

    public ShortcutTable setGameType(Integer gameType) {
        this.gameType = gameType;
        return this;
    }

    public ShortcutTable setIcon(String icon) {
        this.icon = icon;
        return this;
    }
}
