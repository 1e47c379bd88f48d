/*
 * Models a topic and converts it between the network FeatureTopicResponse, the stored TopicTable
 * and the in-memory Topic or FeatureTopic. Each single-object converter returns the given target
 * unchanged when the source is null. When the target is null, it creates one keyed by the source
 * id; otherwise it overwrites fields in place. The list converters build a fresh target for each
 * element. equals compares only a subset of fields, with content compared element by element.
 */
package net.calnevio.store.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.datamanager.table.RankTable;
import net.calnevio.store.datamanager.table.TopicTable;

public class Topic {

    public final int id;
    public String text;
    public String subText;
    public int type;
    public int isLandscape;
    public String image;
    public int displayOrder;
    public int gameType;
    /**
     * 详情页面对应的 tag
     */
    public int tagId;
    /**
     * The converters assign id arrays by reference, so a Topic and its TopicTable share the same
     * arrays.
     */
    public int[] ids;
    public int[] hotIds;
    public int[] topIds;
    public int[] newIds;
    public int[] extraIds;
    public int redirectType;
    public String redirectValue;
    public String backgroundColor;
    public int colorDisplayType;
    public List<Game> content;
    /**
     * 运营精选来源
     */
    public List<Game> extraContent;

    public Integer appId;

    public Topic(int id) {
        this.id = id;
    }

    /**
     * An existing table keeps its own id, which comes from the response only when a new table is
     * created. Game lists go through Game.gameToGameTable.
     */
    public static TopicTable topicResponseToTopicTable(FeatureTopicResponse response, TopicTable table) {
        if (response == null) {
            return table;
        }
        if (table == null) {
            table = new TopicTable(response.id);
        }
        table.text = response.text;
        table.subText = response.subText;
        table.type = response.type;
        table.isLandscape = response.isLandscape;
        table.displayOrder = response.displayOrder;
        table.tagId = response.tagId;
        table.redirectType = response.redirectType;
        table.redirectValue = response.redirectValue;
        table.image = response.image;
        table.backgroundColor = response.backgroundColor;
        table.colorDisplayType = response.colorDisplayType;
        table.titleIconUrl = response.titleIconUrl;
        table.gameNameDisplayType = response.gameNameDisplayType;
        table.moreRedirectType = response.moreRedirectType;
        table.moreRedirectUrl = response.moreRedirectUrl;
        table.content = Game.gameToGameTable(response.content);
        table.extraContent = Game.gameToGameTable(response.extraContent);
        // rankContent is replaced only when the response carries one; otherwise an existing table
        // keeps its previous rankContent.
        if (response.rankContent != null) {
            table.rankContent = new RankTable();
            table.rankContent.hots = Game.gameToGameTable(response.rankContent.hots);
            table.rankContent.tops = Game.gameToGameTable(response.rankContent.tops);
            table.rankContent.news = Game.gameToGameTable(response.rankContent.news);
        }
        table.ids = response.ids;
        table.extraIds = response.extraIds;
        table.hotIds = response.hotIds;
        table.topIds = response.topIds;
        table.newIds = response.newIds;
        table.gameType = response.gameType;

        return table;
    }

    /**
     * Copies text, display and id-array fields. tagId, appId, content and extraContent on the
     * target are left as they were, so a newly created Topic has them at their defaults.
     */
    public static Topic topicTableToTopic(TopicTable table, Topic topic) {
        if (table == null) {
            return topic;
        }

        if (topic == null) {
            topic = new Topic(table.id);
        }
        topic.text = table.text;
        topic.subText = table.subText;
        topic.type = table.type;
        topic.isLandscape = table.isLandscape;
        topic.image = table.image;

        topic.gameType = table.gameType;
        topic.displayOrder = table.displayOrder;
        topic.redirectType = table.redirectType;
        topic.redirectValue = table.redirectValue;
        topic.backgroundColor = table.backgroundColor;
        topic.colorDisplayType = table.colorDisplayType;

        topic.ids = table.ids;
        topic.hotIds = table.hotIds;
        topic.topIds = table.topIds;
        topic.newIds = table.newIds;
        topic.extraIds = table.extraIds;

        return topic;
    }

    /**
     * Same copy as topicTableToTopic but onto a FeatureTopic, and it also copies tagId,
     * titleIconUrl, gameNameDisplayType and the more-redirect fields; game lists are not copied.
     */
    public static FeatureTopic topicTableToTopicResponse(TopicTable table, FeatureTopic topic) {
        if (table == null) {
            return topic;
        }

        if (topic == null) {
            topic = new FeatureTopic(table.id);
        }
        topic.text = table.text;
        topic.subText = table.subText;
        topic.type = table.type;
        topic.isLandscape = table.isLandscape;
        topic.image = table.image;

        topic.gameType = table.gameType;
        topic.displayOrder = table.displayOrder;
        topic.redirectType = table.redirectType;
        topic.redirectValue = table.redirectValue;
        topic.backgroundColor = table.backgroundColor;
        topic.colorDisplayType = table.colorDisplayType;

        topic.ids = table.ids;
        topic.hotIds = table.hotIds;
        topic.topIds = table.topIds;
        topic.newIds = table.newIds;
        topic.extraIds = table.extraIds;
        topic.tagId = table.tagId;
        topic.titleIconUrl = table.titleIconUrl;
        topic.gameNameDisplayType = table.gameNameDisplayType;
        topic.moreRedirectType = table.moreRedirectType;
        topic.moreRedirectUrl = table.moreRedirectUrl;

        return topic;
    }

    /**
     * Compares id, type, displayOrder, content, colorDisplayType and backgroundColor; text, image,
     * tagId and the id arrays are ignored. A null content list counts as empty, so a Topic with
     * null content equals one with an empty list when the other fields match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Topic topic = (Topic) o;
        if (id != topic.id) {
            return false;
        }
        if (type != topic.type) {
            return false;
        }
        if (displayOrder != topic.displayOrder) {
            return false;
        }

        int size = content == null ? 0 : content.size();
        int otherSize = topic.content == null ? 0 : topic.content.size();
        if (size != otherSize) {
            return false;
        }

        // Element-wise with Objects.equals, so order matters and two null elements match.
        for (int i = 0; i < size; i++) {
            if (!Objects.equals(content.get(i), topic.content.get(i))) {
                return false;
            }
        }
        if (colorDisplayType != topic.colorDisplayType) {
            return false;
        }
        return Objects.equals(backgroundColor, topic.backgroundColor);
    }

    /**
     * Null or empty input returns the immutable Collections.emptyList(), which callers must not
     * add to. Each table gets a new FeatureTopic, and a null element yields a null entry.
     */
    public static List<FeatureTopic> topicTableToTopicResponse(List<TopicTable> list) {
        int size = list == null ? 0 : list.size();
        if (size <= 0) {
            return Collections.emptyList();
        }

        List<FeatureTopic> result = new ArrayList<>(size);
        for (TopicTable table : list) {
            result.add(topicTableToTopicResponse(table, null));
        }
        return result;
    }

    /**
     * The loop variable is typed FeatureTopicResponse, so each FeatureTopic goes through the
     * response overload into a new TopicTable, and a null element yields a null entry. Null or
     * empty input returns an immutable empty list.
     */
    public static List<TopicTable> topicResponseToTopicTable(List<FeatureTopic> list) {
        int size = list == null ? 0 : list.size();
        if (size <= 0) {
            return Collections.emptyList();
        }

        List<TopicTable> result = new ArrayList<>(size);
        for (FeatureTopicResponse topic : list) {
            result.add(topicResponseToTopicTable(topic, null));
        }
        return result;
    }
}
