/*
 * Pairs an in-memory topic with its stored H5TopicTable row and copies fields between them, either
 * one item at a time or over lists. Each single-item converter fills a target passed in, or
 * creates one keyed by the source id, and returns the target unchanged when the source is null.
 * The list forms always build new targets and return an immutable empty list for null or empty
 * input.
 */
package net.calnevio.store.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.calnevio.store.datamanager.table.H5TopicTable;

public class H5Topic {
    public final int id;
    public String text;
    public String subText;
    public int type;
    public int isLandscape;
    public String image;
    public int displayOrder;
    public int redirectType;
    public String redirectValue;
    public String backgroundColor;
    public int colorDisplayType;
    public int gameType;
    public List<App> content;
    public int[] ids;

    public int tagId;
    public long updateTime;
    public Integer appId;

    public H5Topic(int id) {
        this.id = id;
    }

    /**
     * Copies only the listed fields. An existing topic keeps its content, tagId and appId, and a
     * new topic leaves them at their defaults. The id comes from the table only when a new topic
     * is created here.
     */
    public static H5Topic h5TopicTableToH5Topic(H5TopicTable table, H5Topic topic) {
        if (table == null) {
            return topic;
        }
        if (topic == null) {
            topic = new H5Topic(table.id);
        }
        topic.text = table.text;
        topic.subText = table.subText;
        topic.type = table.type;
        topic.isLandscape = table.isLandscape;
        topic.image = table.image;
        topic.displayOrder = table.displayOrder;
        topic.redirectType = table.redirectType;
        topic.redirectValue = table.redirectValue;
        topic.backgroundColor = table.backgroundColor;
        topic.colorDisplayType = table.colorDisplayType;
        topic.gameType = table.gameType;
        topic.ids = table.ids;
        topic.updateTime = table.updateTime;
        return topic;
    }

    /**
     * In this method the parameter named table is the H5Topic source and topic is the H5TopicTable
     * target. Unlike the reverse copy, this direction also converts content through
     * App.appToAppTable.
     */
    public static H5TopicTable h5TopicToH5TopicTable(H5Topic table, H5TopicTable topic) {
        if (table == null) {
            return topic;
        }
        if (topic == null) {
            topic = new H5TopicTable(table.id);
        }
        topic.text = table.text;
        topic.subText = table.subText;
        topic.type = table.type;
        topic.isLandscape = table.isLandscape;
        topic.image = table.image;
        topic.displayOrder = table.displayOrder;
        topic.redirectType = table.redirectType;
        topic.redirectValue = table.redirectValue;
        topic.backgroundColor = table.backgroundColor;
        topic.colorDisplayType = table.colorDisplayType;
        topic.gameType = table.gameType;
        topic.ids = table.ids;
        topic.updateTime = table.updateTime;
        topic.content = App.appToAppTable(table.content);
        return topic;
    }

    /**
     * For example, a list of two tables gives two new topics in the same order. A null element is
     * converted with a null target and so adds null. Null or empty input gives
     * Collections.emptyList(), which cannot be added to.
     */
    public static List<H5Topic> h5TopicTableToH5Topic(List<H5TopicTable> tables) {
        int size = tables == null ? 0 : tables.size();
        if (size <= 0) {
            return Collections.emptyList();
        }
        List<H5Topic> result = new ArrayList<>(size);
        for (H5TopicTable table : tables) {
            result.add(h5TopicTableToH5Topic(table, null));
        }
        return result;
    }

    /**
     * Same shape as the list conversion above, in the other direction: each element gets a fresh
     * table and the order is kept.
     */
    public static List<H5TopicTable> h5TopicToH5TopicTable(List<H5Topic> tables) {
        int size = tables == null ? 0 : tables.size();
        if (size <= 0) {
            return Collections.emptyList();
        }
        List<H5TopicTable> result = new ArrayList<>(size);
        for (H5Topic topic : tables) {
            result.add(h5TopicToH5TopicTable(topic, null));
        }
        return result;
    }
}
