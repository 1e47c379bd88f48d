package net.calnevio.store.eventcore;

import android.os.Bundle;

/**
 * The values one element of an event carries. Element (built) and Element.Builder (being filled)
 * both hold them, so either can be put into an event builder.
 */
public abstract class ElementData {

    public String id;
    public String type;
    public String style;
    public String name;
    public String title;
    public String value;
    public String detail;
    public String loader;
    public String valuesMd5;
    public String userId;
    public String action;
    public Integer position;
    public Integer count;
    public int identity;
    public Bundle extras;

    protected void copyFrom(ElementData other) {
        id = other.id;
        type = other.type;
        style = other.style;
        name = other.name;
        title = other.title;
        value = other.value;
        detail = other.detail;
        loader = other.loader;
        valuesMd5 = other.valuesMd5;
        userId = other.userId;
        action = other.action;
        position = other.position;
        count = other.count;
        identity = other.identity;
        extras = other.extras == null ? null : new Bundle(other.extras);
    }

    public String getExtra(String key) {
        return extras == null ? null : extras.getString(key);
    }
}
