/*
 * Replaces the cached topic groups and stores the games they contain. For each topic it copies the
 * ids of its ranking lists (hot, top and new), its content and its extra content into int arrays
 * on the topic, and collects every game into one list. It then deletes all topics, inserts the
 * given ones and inserts the collected games. The private method is static synchronized, so it
 * locks on the class, and two calls cannot interleave their delete and insert steps.
 */
package net.calnevio.store.dbinit;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import net.calnevio.store.datamanager.dao.CpkCacheDao;
import net.calnevio.store.datamanager.dao.ForumDao;
import net.calnevio.store.datamanager.db.AppDatabase;
import net.calnevio.store.datamanager.table.GameTable;
import net.calnevio.store.datamanager.table.RankTable;
import net.calnevio.store.datamanager.table.TopicTable;

@Keep
public class TopicDbInit {

    /**
     * Uses the shared AppDatabase instance.
     */
    public static void insertTopicGroupToDb(List<TopicTable> listTemp) {
        AppDatabase db = AppDatabase.getInstance();
        insertTopicGroupToDb(db.cpkCacheDao(), db.forumDao(), listTemp);
    }

    private static synchronized void insertTopicGroupToDb(CpkCacheDao gameDao, ForumDao forumDao, List<TopicTable> list) {
        // A null or empty list returns before anything is deleted, so the old topics stay cached;
        // every entry must be non-null.
        int len = list == null ? 0 : list.size();
        if (len == 0) {
            return;
        }
        // Games from all topics are gathered here so they are written in one insertGames call
        // after the topics.
        List<GameTable> temp = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            TopicTable topicGroupTable = list.get(i);
            RankTable rankContent = topicGroupTable.rankContent;
            if (rankContent != null) {
                List<GameTable> hots = rankContent.hots;
                List<GameTable> tops = rankContent.tops;
                List<GameTable> news = rankContent.news;
                int[] ids;
                // Each id array is assigned only when its list is non-empty; otherwise that field
                // keeps whatever the topic object already held. Hots with ids 5 and 9 give hotIds
                // [5, 9], in list order.
                if (hots != null && hots.size() > 0) {
                    ids = new int[hots.size()];
                    for (int j = 0; j < hots.size(); j++) {
                        ids[j] = hots.get(j).id;
                    }
                    topicGroupTable.hotIds = ids;
                    temp.addAll(hots);
                }
                if (tops != null && tops.size() > 0) {
                    ids = new int[tops.size()];
                    for (int j = 0; j < tops.size(); j++) {
                        ids[j] = tops.get(j).id;
                    }
                    topicGroupTable.topIds = ids;
                    temp.addAll(tops);
                }
                if (news != null && news.size() > 0) {
                    ids = new int[news.size()];
                    for (int j = 0; j < news.size(); j++) {
                        ids[j] = news.get(j).id;
                    }
                    topicGroupTable.newIds = ids;
                    temp.addAll(news);
                }
            }
            List<GameTable> content = topicGroupTable.content;
            int contentLen = content == null ? 0 : content.size();
            // A topic without content skips its extra content as well, so its extra games are
            // neither collected nor given extraIds. Its ranking games above are already collected.
            if (contentLen == 0) {
                continue;
            }
            temp.addAll(content);
            int[] ids = new int[contentLen];
            for (int j = 0; j < contentLen; j++) {
                ids[j] = content.get(j).id;
            }
            topicGroupTable.ids = ids;

            List<GameTable> extraContent = topicGroupTable.extraContent;
            int extraContentLen = extraContent == null ? 0 : extraContent.size();
            if (extraContentLen == 0) {
                continue;
            }

            temp.addAll(extraContent);
            int[] extraIds = new int[extraContentLen];
            for (int j = 0; j < extraContentLen; j++) {
                extraIds[j] = extraContent.get(j).id;
            }
            topicGroupTable.extraIds = extraIds;
        }
        // Runs only after every topic has its id arrays filled, so the inserted topics carry them.
        // Topics are replaced wholesale, while games are only added.
        forumDao.deleteAllTopics();
        forumDao.insertTopics(list);
        gameDao.insertGames(temp);
    }
}
