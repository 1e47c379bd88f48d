/*
 * Converts home feed items between the network form, HomeFeedResponse.FeedData, and a flattened
 * cache form keyed by a string id. toBean walks the response items and derives a raw id from the
 * content part that matches each flow type. It drops items without such an id, except ads, and
 * keeps activity info plus topics reduced to game ids. toResponse reverses this: ads come back as
 * type-only items, games and top-chart topics are rebuilt from the GameTableDao cache, and
 * activities reuse the stored ActivityInfo. getRawId recovers the numeric id from the composite
 * string that the constructor builds.
 */
package net.calnevio.store.runtime.bean;

import android.util.SparseArray;

import dao.GameTableDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.calnevio.store.ahacomponent.DaoProvider;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.datamanager.bean.ICommonData;
import net.calnevio.store.ahacomponent.jsonbean.BaseGameResponse;

public class HomeFeedDataBean implements ICommonData {
    public static final String MODULE = "Home1.0";
    public static final String GROUP = "RecommendFeed";

    /**
     * Sentinel that getIdByFlowType returns for items toBean must drop; an item whose real id is
     * -1 is dropped the same way.
     */
    private static final int UNKNOWN_TYPE = -1;
    private static final String DASH = "-";

    /**
     * Composite key "type-rawId", also returned by getId; getRawId parses the part after the first
     * dash back out.
     */
    public String id;
    public int infoFlowType;

    public Topic topic;

    public HomeFeedResponse.ActivityInfo activityInfo;

    /**
     * Example: id 123 with infoFlowType 20 gives "20-123"; toBean builds ads with id 0, giving
     * "40-0".
     */
    public HomeFeedDataBean(int id, int infoFlowType) {
        // id 格式为 "类型-原始id"
        this.id = infoFlowType + DASH + id;
        this.infoFlowType = infoFlowType;
    }

    /**
     * Output keeps input order. Null beans are skipped, as are non-ad beans whose id cannot be
     * parsed, and null or empty input returns an immutable empty list.
     */
    public static List<HomeFeedResponse.FeedData> toResponse(List<HomeFeedDataBean> beans) {
        if (beans == null || beans.isEmpty()) {
            return Collections.emptyList();
        }
        // One DAO is fetched per call and shared by every non-ad bean in the loop.
        GameTableDao gameTableDao = DaoProvider.getCacheDao();
        List<HomeFeedResponse.FeedData> feedDatas = new ArrayList<>();
        for (HomeFeedDataBean bean : beans) {
            if (bean == null) {
                continue;
            }

            HomeFeedResponse.FeedData feedData;
            if (bean.infoFlowType == HomeFeedResponse.FLOW_TYPE_AD) {
                feedData = getAdFeedData(bean);
            } else {
                feedData = getNonAdFeedData(gameTableDao, bean);
            }

            if (feedData == null) {
                continue;
            }

            feedDatas.add(feedData);
        }
        return feedDatas;
    }

    /**
     * Returns null only when the raw id cannot be parsed. Otherwise a FeedData is always returned,
     * with empty content for an unknown type or for a topic without stored game ids.
     */
    private static HomeFeedResponse.FeedData getNonAdFeedData(
            GameTableDao dao,
            HomeFeedDataBean bean) {
        Integer id = getRawId(bean.id);
        if (id == null) {
            return null;
        }

        HomeFeedResponse.FeedData feedData = new HomeFeedResponse.FeedData();
        feedData.infoFlowType = bean.infoFlowType;
        HomeFeedResponse.Content content = new HomeFeedResponse.Content();
        feedData.content = content;
        switch (bean.infoFlowType) {
            case HomeFeedResponse.FLOW_TYPE_GAME:
                // Game items are rebuilt from the local game cache by raw id, not from a stored
                // game object.
                Game game = Game.fullGameToGame(dao.getFullGame(id), null);
                content.gameInfo = game;
                break;
            case HomeFeedResponse.FLOW_TYPE_TOPIC_TOP_CHARTS:
                Topic beanTopic = bean.topic;
                if (beanTopic == null) {
                    break;
                }
                int[] gameIds = beanTopic.gameIds;
                if (gameIds == null || gameIds.length <= 0) {
                    break;
                }

                // The DAO result is not assumed to follow gameIds order, so games are indexed by
                // id and read back in gameIds order, dropping ids not in the cache. Example:
                // gameIds [5, 3, 9] with only 3 and 5 cached gives [game 5, game 3]; a repeated id
                // yields the same Game twice.
                List<Game> games = Game.fullGameToGameList(dao.getFullGames(gameIds));
                ArrayList<Game> hitGames = new ArrayList<>();
                SparseArray<Game> orderGames = new SparseArray<>();
                for (Game game1 : games) {
                    orderGames.put(game1.id, game1);
                }

                for (int gameId : gameIds) {
                    Game myGame = orderGames.get(gameId);
                    if (myGame != null) {
                        hitGames.add(myGame);
                    }
                }
                HomeFeedResponse.Topic topic = new HomeFeedResponse.Topic();
                topic.id = beanTopic.id;
                topic.name = beanTopic.name;
                topic.startTime = beanTopic.startTime;
                topic.endTime = beanTopic.endTime;
                topic.games = hitGames;
                content.topics = topic;
                break;
            case HomeFeedResponse.FLOW_TYPE_ACTIVITY_PIC_TEXT:
            case HomeFeedResponse.FLOW_TYPE_ACTIVITY_BIG_PIC:
            case HomeFeedResponse.FLOW_TYPE_ACTIVITY_MINI_CARD:
                // Activities need no cache lookup; the ActivityInfo that toBean saved is returned
                // as is.
                content.activityInfo = bean.activityInfo;
                break;
        }

        return feedData;
    }

    private static HomeFeedResponse.FeedData getAdFeedData(HomeFeedDataBean bean) {
        // 广告只保留类型，没有内容
        HomeFeedResponse.FeedData feedData = new HomeFeedResponse.FeedData();
        feedData.infoFlowType = bean.infoFlowType;
        return feedData;
    }

    public static List<HomeFeedDataBean> toBean(List<HomeFeedResponse.FeedData> feedDatas) {
        // 得到FeedData的 id，如果 id为-1 或者 type 为未知，丢弃掉
        if (feedDatas == null || feedDatas.isEmpty()) {
            return Collections.emptyList();
        }

        ArrayList<HomeFeedDataBean> result = new ArrayList<>(feedDatas.size());
        for (HomeFeedResponse.FeedData feedData : feedDatas) {
            if (feedData == null) {
                continue;
            }

            int id;
            // Ads carry no content, so they skip the id lookup, use 0 and are never dropped here.
            if (feedData.infoFlowType == HomeFeedResponse.FLOW_TYPE_AD) {
                id = 0;
            } else {
                id = getIdByFlowType(feedData);
                if (id == UNKNOWN_TYPE) {
                    continue;
                }
            }

            HomeFeedDataBean bean = new HomeFeedDataBean(id, feedData.infoFlowType);
            // Both content parts are copied whatever the flow type, so the bean keeps any activity
            // info or topic the item carried.
            HomeFeedResponse.Content content = feedData.content;
            if (content != null) {
                bean.activityInfo = content.activityInfo;
                bean.topic = toBeanTopic(content.topics);
            }
            result.add(bean);
        }

        return result;
    }

    /**
     * Returns null when the topic has no games, so toResponse later leaves content.topics unset
     * for that bean. A null entry in games leaves 0 in its slot: games [A(id 5), null, B(id 8)]
     * give [5, 0, 8].
     */
    private static Topic toBeanTopic(HomeFeedResponse.Topic topic) {
        if (topic == null || topic.games == null || topic.games.isEmpty()) {
            return null;
        }

        Topic bean = new Topic();
        bean.id = topic.id;
        bean.name = topic.name;
        bean.startTime = topic.startTime;
        bean.endTime = topic.endTime;

        int[] gameIds = new int[topic.games.size()];
        for (int i = 0; i < topic.games.size(); i++) {
            Game game = topic.games.get(i);
            if (game != null) {
                gameIds[i] = game.id;
            }
        }

        bean.gameIds = gameIds;
        return bean;
    }

    /**
     * Reads the id from the content part that matches the flow type: activityInfo for 10 to 12,
     * gameInfo for 20, topics for 30. Missing content, a missing matching part or any other type
     * yields UNKNOWN_TYPE.
     */
    private static int getIdByFlowType(HomeFeedResponse.FeedData feedData) {
        int feedType = feedData.infoFlowType;
        HomeFeedResponse.Content content = feedData.content;

        if (content == null) {
            // 内容不存在，放弃这一条
            return UNKNOWN_TYPE;
        }

        switch (feedType) {
            case HomeFeedResponse.FLOW_TYPE_TOPIC_TOP_CHARTS:
                if (content.topics == null) {
                    return UNKNOWN_TYPE;
                } else {
                    return content.topics.id;
                }
            case HomeFeedResponse.FLOW_TYPE_ACTIVITY_PIC_TEXT:
            case HomeFeedResponse.FLOW_TYPE_ACTIVITY_BIG_PIC:
            case HomeFeedResponse.FLOW_TYPE_ACTIVITY_MINI_CARD:
                if (content.activityInfo == null) {
                    return UNKNOWN_TYPE;
                } else {
                    return content.activityInfo.id;
                }
            case HomeFeedResponse.FLOW_TYPE_GAME:
                if (content.gameInfo == null) {
                    return UNKNOWN_TYPE;
                } else {
                    return content.gameInfo.id;
                }
            default:
                return UNKNOWN_TYPE;
        }
    }

    /**
     * Takes the text after the first dash: "20-123" gives 123, "20-" and "20" give null, and
     * "20--5" gives -5, which is what the constructor builds from a negative id. A non-numeric
     * tail gives null; id must not be null, since indexOf is called on it directly.
     */
    public static Integer getRawId(String id) {
        int index = id.indexOf(DASH);
        if (index == -1) {
            return null;
        }

        index += 1;
        if (index >= id.length()) {
            return null;
        }

        try {
            return Integer.parseInt(id.substring(index));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Cached form of a top-chart topic that keeps only game ids, in display order; toResponse
     * resolves them against the game cache.
     */
    public static class Topic {
        public int id;
        public String name;
        public long startTime;
        public long endTime;
        public int[] gameIds;
    }
}
