package net.calnevio.store.datamanager.db;

import java.util.HashMap;

import androidx.room.InvalidationTracker;

import net.calnevio.store.datamanager.dao.BannerDao;
import net.calnevio.store.datamanager.dao.CardDao;
import net.calnevio.store.datamanager.dao.CategoryDao;
import net.calnevio.store.datamanager.dao.CategoryMenuDao;
import net.calnevio.store.datamanager.dao.CpkRankExtraDao;
import net.calnevio.store.datamanager.dao.DiscoverRedPointGameDao;
import net.calnevio.store.datamanager.dao.DownloadRecordDao;
import net.calnevio.store.datamanager.dao.EventDao;
import net.calnevio.store.datamanager.dao.FeatureBannerDao;
import net.calnevio.store.datamanager.dao.FeatureCategoryDao;
import net.calnevio.store.datamanager.dao.FeaturePraiseDao;
import net.calnevio.store.datamanager.dao.FeatureVHOrderDao;
import net.calnevio.store.datamanager.dao.FollowingRecordDao;
import net.calnevio.store.datamanager.dao.ForYouDao;
import net.calnevio.store.datamanager.dao.ForumDao;
import net.calnevio.store.datamanager.dao.ForumDataCacheDao;
import net.calnevio.store.datamanager.dao.GameDao;
import net.calnevio.store.datamanager.dao.GameExpansionDao;
import net.calnevio.store.datamanager.dao.GameRecommendDao;
import net.calnevio.store.datamanager.dao.HomeDao;
import net.calnevio.store.datamanager.dao.HotWordDao;
import net.calnevio.store.datamanager.dao.InsertSectionDao;
import net.calnevio.store.datamanager.dao.InstallMsgDao;
import net.calnevio.store.datamanager.dao.MapDao;
import net.calnevio.store.datamanager.dao.MapDaoImpl;
import net.calnevio.store.datamanager.dao.MsgStatusDao;
import net.calnevio.store.datamanager.dao.NotificationConditionDao;
import net.calnevio.store.datamanager.dao.NotificationMsgDao;
import net.calnevio.store.datamanager.dao.PackageTypeRecordDao;
import net.calnevio.store.datamanager.dao.PhoneCodeDao;
import net.calnevio.store.datamanager.dao.PostDao;
import net.calnevio.store.datamanager.dao.PostListDao;
import net.calnevio.store.datamanager.dao.QuickAppTabDao;
import net.calnevio.store.datamanager.dao.QuickAppTabPrimaryKeysDao;
import net.calnevio.store.datamanager.dao.QuickTrendingDao;
import net.calnevio.store.datamanager.dao.RecycleMarkDao;
import net.calnevio.store.datamanager.dao.ReserveDao;
import net.calnevio.store.datamanager.dao.SearchRecordDao;
import net.calnevio.store.datamanager.dao.SystemDownloadRecordDao;
import net.calnevio.store.datamanager.dao.TabDao;
import net.calnevio.store.datamanager.dao.TagDao;
import net.calnevio.store.datamanager.dao.TopicDao;
import net.calnevio.store.datamanager.dao.TopicDaoImpl;
import net.calnevio.store.datamanager.dao.TpmsNotifyRecordDao;
import net.calnevio.store.datamanager.dao.UpdateRecordDao;
import net.calnevio.store.datamanager.dao.UserRecommendDao;

/**
 * The concrete database. It hands out one lazily created DAO per type and sets up change tracking
 * for its tables.
 */
public final class AppDb_Impl extends AppDb {
    /**
     * Each DAO field starts null and is set once on first request. It is volatile so the
     * double-checked getters publish it safely across threads.
     */
    private volatile SystemDownloadRecordDao systemDownloadRecordDao;
    private volatile ReserveDao reserveDao;
    private volatile CardDao cardDao;
    private volatile FeatureBannerDao featureBannerDao;
    private volatile FeatureCategoryDao featureCategoryDao;
    private volatile InsertSectionDao insertSectionDao;
    private volatile UserRecommendDao userRecommendDao;
    private volatile FeatureVHOrderDao featureVHOrderDao;
    private volatile FeaturePraiseDao featurePraiseDao;
    private volatile NotificationMsgDao notificationMsgDao;
    private volatile MsgStatusDao msgStatusDao;
    private volatile PostListDao postListDao;
    private volatile PostDao postDao;
    private volatile TabDao tabDao;
    private volatile QuickAppTabDao quickAppTabDao;
    private volatile QuickAppTabPrimaryKeysDao quickAppTabPrimaryKeysDao;
    private volatile NotificationConditionDao notificationConditionDao;
    private volatile GameRecommendDao gameRecommendDao;
    private volatile HomeDao homeDao;
    private volatile ForumDao forumDao;
    private volatile ForumDataCacheDao forumDataCacheDao;
    private volatile FollowingRecordDao followingRecordDao;
    private volatile MapDao mapDao;
    private volatile GameDao gameDao;
    private volatile TpmsNotifyRecordDao tpmsNotifyRecordDao;
    private volatile ForYouDao forYouDao;
    private volatile GameExpansionDao gameExpansionDao;
    private volatile RecycleMarkDao recycleMarkDao;
    private volatile DiscoverRedPointGameDao discoverRedPointGameDao;
    private volatile QuickTrendingDao quickTrendingDao;
    private volatile InstallMsgDao installMsgDao;
    private volatile CpkRankExtraDao cpkRankExtraDao;
    private volatile DownloadRecordDao downloadRecordDao;
    private volatile BannerDao bannerDao;
    private volatile CategoryDao categoryDao;
    private volatile SearchRecordDao searchRecordDao;
    private volatile UpdateRecordDao updateRecordDao;
    private volatile HotWordDao hotWordDao;
    private volatile TopicDao topicDao;
    private volatile EventDao eventDao;
    private volatile PhoneCodeDao phoneCodeDao;
    private volatile PackageTypeRecordDao packageTypeRecordDao;
    private volatile CategoryMenuDao categoryMenuDao;
    private volatile TagDao tagDao;

    @Override
    public TopicDao getTopicDao() {
        // The lock-free fast path relies on the field being volatile, so a non-null value seen
        // here is a fully constructed DAO.
        if (topicDao != null) {
            return topicDao;
        } else {
            // Locks on this database object, the same monitor getMapDao uses, so creating
            // different DAOs is serialized too.
            synchronized (this) {
                // Checked again under the lock because another thread may have created the DAO
                // between the first check and entering the block. Without it, two TopicDaoImpl
                // instances could be made.
                if(topicDao == null) {
                    topicDao = new TopicDaoImpl(this);
                }
                return topicDao;
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty, so no table is treated as a shadow of another and no view is mapped
        // to its underlying tables.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, java.util.Set<String>> _viewTables = new HashMap<>(0);
        // Every table named here is watched for changes, and observers are notified only for names
        // in this list. A new table left out will never trigger observers, so the names must match
        // the table names exactly as spelled, e.g. "tab" and "home" in lowercase.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DownloadRecord","Banner","Category","SearchRecord","UpdateRecord","HotWord","Topic","Event","PhoneCode","PackageTypeRecord","CategoryMenu","Tag","SystemDownloadRecord","Reserve","Card","FeatureBanner","FeatureCategory","InsertSection","UserRecommend","FeatureVHOrder","FeaturePraise","NotificationMsgTable","MsgStatusTable","PostList","Post","tab","QuickAppTab","QuickAppTabPrimaryKeys","NotificationCondition","GameRecommend","home","forum","forum_data_cache","following_record","map","game","tpmsnotifyrecord","for_you","game_expansion","recycle_mark","DiscoverRedPointGame","QuickTrending","installmsg","CpkRankExtra","play_now","Popup","user_action_record","shortcut","CpkCache","user_game_score","short_video","h5_offline","CommonData");
    }

    /**
     * Same double-checked lazy creation as getTopicDao. At most one MapDaoImpl exists per database
     * instance.
     */
    @Override
    public MapDao getMapDao() {
        if (mapDao != null) {
            return mapDao;
        } else {
            synchronized (this) {
                if(mapDao == null) {
                    mapDao = new MapDaoImpl(this);
                }
                return mapDao;
            }
        }
    }

}
