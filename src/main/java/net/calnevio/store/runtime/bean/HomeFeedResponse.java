/*
 * Models the home feed response: a list of FeedData items plus a model level. Each FeedData has a
 * flow type code and a Content that holds the part for that type. FeedData, ActivityInfo and Topic
 * implement EventConverter so that an EventBuilder can turn an item into an event element;
 * FeedData picks its element from the tens digit of the flow type.
 */
package net.calnevio.store.runtime.bean;

import app.event.EventBuilder;
import app.event.EventConverter;

import java.util.List;

import list.ListItem;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.eventcore.Element;

public class HomeFeedResponse {

    public static final int LOW_MODEL = 1;
    public static final int MIDDLE_MODEL = 2;
    public static final int HEIGHT_MODEL = 3;

    /**
     * Codes in a group share a tens digit: 10 to 12 are activities, 20 is a game, 30 a top chart
     * and 40 an ad; FeedData.onConvert relies on this grouping.
     */
    public static final int FLOW_TYPE_TOPIC_TOP_CHARTS = 30;
    public static final int FLOW_TYPE_GAME = 20;
    public static final int FLOW_TYPE_ACTIVITY_PIC_TEXT = 10;
    public static final int FLOW_TYPE_ACTIVITY_BIG_PIC = 11;
    public static final int FLOW_TYPE_ACTIVITY_MINI_CARD = 12;
    public static final int FLOW_TYPE_AD = 40;

    public List<FeedData> list;
    public int modelLevel;

    public static class FeedData implements EventConverter {

        // 10：活动(图文样式); 11：活动(大图样式); 12:活动(卡片样式); 20: 游戏; 30：TOP图表; 40: 广告
        public int infoFlowType;

        public Content content;

        @Override
        public EventBuilder.ElementBuilder onConvert(EventBuilder builder, Object object) {
            // Integer division maps 10, 11 and 12 to 1, 20 to 2 and 30 to 3; an ad (40) or any
            // other code matches no branch and returns null.
            int transformType = infoFlowType / 10;
            EventBuilder.ElementBuilder elementBuilder = null;
            // Activity and top-chart elements get a null id when their part is missing and use the
            // full code as type, e.g. "11". Game items instead delegate to the game's own
            // converter with the same builder and object.
            if (transformType == 1) {
                //活动卡片
                elementBuilder = builder.getHeaderElement()
                        .setName("Activity")
                        .setId(content.activityInfo != null ? String.valueOf(content.activityInfo.id) : null)
                        .setType(String.valueOf(infoFlowType));
            } else if (transformType == 2) {
                //游戏卡片
                elementBuilder = content.gameInfo.onConvert(builder, object);
            } else if (transformType == 3) {
                //TOP 图表
                elementBuilder = builder.getHeaderElement()
                        .setName("Topic")
                        .setId(content.topics != null ? String.valueOf(content.topics.id) : null)
                        .setType(String.valueOf(infoFlowType));
            }

            return elementBuilder;
        }
    }

    /**
     * FeedData.onConvert and getIdByFlowType read only the field that matches the item's flow
     * type.
     */
    public static class Content {
        public ActivityInfo activityInfo;
        public Game gameInfo;
        public Topic topics;
    }

    public static class ActivityInfo implements EventConverter {
        public int id;
        public String name;
        public String cover;
        public int coverWidth;
        public int coverHeight;
        public long startTime;
        public long endTime;
        public String link;
        public int icon;
        public String iconText;

        @Override
        public EventBuilder.ElementBuilder onConvert(EventBuilder builder, Object object) {
            // Builds a "card" element keyed by the activity id, separate from the "Activity"
            // element that FeedData builds for the same item.
            return builder.getHeaderElement()
                    .setName("card")
                    .setId(String.valueOf(id));
        }
    }

    public static class Topic implements EventConverter {
        public int id;
        public String name;
        public long startTime;
        public long endTime;
        public List<Game> games;
        public List<ListItem<?>> wrapDatas;

        @Override
        public EventBuilder.ElementBuilder onConvert(EventBuilder builder, Object object) {
            // Builds a "Subject" element keyed by the topic id.
            return builder.getHeaderElement()
                    .setName("Subject")
                    .setId(String.valueOf(id));
        }
    }
}
