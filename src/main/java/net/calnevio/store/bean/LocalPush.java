/*
 * Local push entry keyed by package name. Its converters copy fields to and from a stored
 * LocalPushTable row, either filling a target passed in or creating one with the source's package
 * name.
 */
package net.calnevio.store.bean;

import android.graphics.Bitmap;

import net.calnevio.store.datamanager.table.LocalPushTable;

public class LocalPush {
    public String packageName;
    public String title;
    public String name;
    public String message;
    public String icon;
    /**
     * 跳转的连接
     */
    public String uri;
    public int times;
    public int pushed;
    /**
     * Loaded icon image. Neither converter copies it, so it never reaches the table or comes from
     * it.
     */
    public Bitmap iconBitmap;
    public int listOrder;
    public long pushOrder;
    public int entryVersion;
    public Integer appId;

    public LocalPush(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Returns push unchanged when table is null. An existing push keeps its own packageName,
     * because only a push created here takes the table's package name.
     */
    public static LocalPush localPushTableToLocalPush(LocalPushTable table, LocalPush push) {
        if (table == null) {
            return push;
        }
        if (push == null) {
            push = new LocalPush(table.packageName);
        }
        push.title = table.title;
        push.name = table.name;
        push.message = table.message;
        push.icon = table.icon;
        push.uri = table.uri;
        push.times = table.times;
        push.pushed = table.pushed;
        push.listOrder = table.listOrder;
        push.pushOrder = table.pushOrder;
        push.entryVersion = table.entryVersion;
        push.appId = table.appId;
        return push;
    }

    /**
     * Mirror of the copy above with the same fields. packageName is set only when the table is
     * created here.
     */
    public static LocalPushTable localPushToLocalPushTable(LocalPush push, LocalPushTable table) {
        if (push == null) {
            return table;
        }
        if (table == null) {
            table = new LocalPushTable(push.packageName);
        }
        table.title = push.title;
        table.name = push.name;
        table.message = push.message;
        table.icon = push.icon;
        table.uri = push.uri;
        table.times = push.times;
        table.pushed = push.pushed;
        table.listOrder = push.listOrder;
        table.pushOrder = push.pushOrder;
        table.entryVersion = push.entryVersion;
        table.appId = push.appId;
        return table;
    }
}
