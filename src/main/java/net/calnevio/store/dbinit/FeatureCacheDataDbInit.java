/*
 * Stores the home feed response in the local database and later rebuilds the game lists from it.
 * insertFeatureDataToDb clears the order and card tables. It replaces each of the two kinds of
 * home rows only when the new response yields a row of that kind. It then walks the sections in
 * response order, writing each section's banners, categories, recommendation, card and insert
 * section, along with an order row that records the section index. cacheHomeData turns each
 * section's game lists into game rows plus a HomeTable row listing their ids. getCardList and
 * getCardIcon read those rows back by type and look the games up by id.
 */
package net.calnevio.store.dbinit;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import lib.base.core.util.NumberUtils;

import net.calnevio.store.ahacomponent.TimeUtils;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.bean.HomeData;
import net.calnevio.store.bean.HomeDataListResponse;
import net.calnevio.store.bean.HomeDataResponse;
import net.calnevio.store.datamanager.dao.CpkCacheDao;
import net.calnevio.store.datamanager.dao.DownloadRecordDao;
import net.calnevio.store.datamanager.db.AppDatabase;
import net.calnevio.store.datamanager.table.CardTable;
import net.calnevio.store.datamanager.table.FeatureBannerTable;
import net.calnevio.store.datamanager.table.FeatureCategoryTable;
import net.calnevio.store.datamanager.table.FeatureVHOrderTable;
import net.calnevio.store.datamanager.table.GameTable;
import net.calnevio.store.datamanager.table.HomeTable;
import net.calnevio.store.datamanager.table.InsertSectionTable;
import net.calnevio.store.datamanager.table.UserRecommendTable;
import net.calnevio.store.utils.ListUtils;

@Keep
public class FeatureCacheDataDbInit {
    /**
     * Values stored in HomeTable.type and used for both querying and deleting; a section's
     * cardList is stored as adjustable and its cardIcon as marquee.
     */
    private static final String TYPE_ADJUSTABLE = "adjustable";
    private static final String TYPE_MARQUEE = "marquee";

    /**
     * Pairs the HomeTable row with the game rows its ids refer to, so both can be inserted
     * together.
     */
    private static class HomeParseResult {
        private final HomeTable table;
        private final List<GameTable> games;

        private HomeParseResult(HomeTable table, List<GameTable> games) {
            this.table = table;
            this.games = games;
        }
    }

    /**
     * Has no side effects apart from reading the clock, so calling it twice is harmless: once to
     * test for a row, once to build it. Returns null for null data, an empty or null list, or a
     * list whose entries are all null or have id 0. For games with ids 7, 0 and 12 it yields ids
     * ["7", "12"], two game rows, and a row whose id is data.id and whose sequence is order.
     */
    private static HomeParseResult homeDataParse(HomeDataListResponse data, String type, long order) {
        if (data == null) {
            return null;
        }
        List<Game> list = data.list;
        int len = list == null ? 0 : list.size();
        if (len == 0) {
            return null;
        }
        List<String> ids = new ArrayList<>(len);
        List<GameTable> games = new ArrayList<>(len);

        for (Game g : list) {
            if (g == null
                    || g.id == 0) {
                continue;
            }
            GameTable table = Game.gameToGameTable(g, null);
            games.add(table);
            // Ids are kept as decimal strings in list order; queryDbAndBuild parses them back,
            // turning any unparsable one into 0.
            ids.add("" + g.id);
        }

        if (ids.size() > 0) {
            HomeTable catalogTable = new HomeTable(data.id);
            catalogTable.ids = ids;
            catalogTable.type = type;
            catalogTable.sequence = order;
            catalogTable.contentType = "APK";
            catalogTable.updateTime = TimeUtils.currentTimeMillis();
            catalogTable.title = data.title;
            return new HomeParseResult(catalogTable, games);
        }

        return null;
    }

    /**
     * Uses the shared AppDatabase instance; null data writes nothing.
     */
    public static void insertFeatureDataToDb(HomeDataResponse data) {
        insertFeatureDataToDb(AppDatabase.getInstance().downloadRecordDao(), data);
    }

    /**
     * The length check only skips sections with no list entries at all. A list whose entries are
     * all null or id 0 passes it, but homeDataParse then returns null and nothing is written for
     * that list.
     */
    private static void cacheHomeData(HomeData data, long order) {
        if (data == null) {
            return;
        }

        HomeDataListResponse iconData = data.cardIcon;
        HomeDataListResponse listData = data.cardList;
        int iconDataLen = iconData == null || iconData.list == null ? 0 : iconData.list.size();
        int listDataLen = listData == null || listData.list == null ? 0 : listData.list.size();
        if (iconDataLen == 0
                && listDataLen == 0) {
            return;
        }

        AppDatabase db = AppDatabase.getInstance();
        CpkCacheDao gameDao = db.cpkCacheDao();
        DownloadRecordDao recordDao = db.downloadRecordDao();

        // Each section writes at most one adjustable row and one marquee row, both with the
        // section index as their sequence.
        HomeParseResult listParseResult = homeDataParse(listData, TYPE_ADJUSTABLE, order);
        if (listParseResult != null) {
            gameDao.insertGames(listParseResult.games);
            // The caller deletes old rows of this type only when some section parses to a row, so
            // an unusable response keeps the earlier cache. Games are inserted first, so the ids in
            // the new row already exist.
            recordDao.insertHome(listParseResult.table);
        }

        HomeParseResult iconParseResult = homeDataParse(iconData, TYPE_MARQUEE, order);
        if (iconParseResult != null) {
            gameDao.insertGames(iconParseResult.games);
            recordDao.insertHome(iconParseResult.table);
        }
    }

    /**
     * Expects data.list and each of its entries to be non-null, since both loops read them
     * directly.
     */
    private static void insertFeatureDataToDb(DownloadRecordDao downloadRecordDao, HomeDataResponse data) {
        if (data == null) {
            return;
        }

        List<HomeData> list = data.list;
        // Orders and cards are cleared on every non-null response, unlike home rows, because the
        // loop below rebuilds all order rows.
        downloadRecordDao.clearOrders();
        downloadRecordDao.clearCards();

        boolean hasListRow = false;
        boolean hasIconRow = false;
        // This first pass only checks whether rows would result and writes nothing; order 0 is
        // passed because only the null test matters here.
        for (HomeData homeData : list) {
            hasListRow |= homeDataParse(homeData.cardList, TYPE_ADJUSTABLE, 0) != null;
            hasIconRow |= homeDataParse(homeData.cardIcon, TYPE_MARQUEE, 0) != null;
        }
        // Deletion runs before any insert below, so rows written from this response are never
        // removed by it.
        if (hasListRow) {
            downloadRecordDao.deleteHomeByType(TYPE_ADJUSTABLE);
        }
        if (hasIconRow) {
            downloadRecordDao.deleteHomeByType(TYPE_MARQUEE);
        }

        // The index i becomes both the order row's index and the HomeTable sequence, so every
        // cached piece keeps its position in the response.
        for (int i = 0; i < list.size(); i++) {
            final HomeData homeData = list.get(i);

            List<FeatureBannerTable> bannerTables = homeData.banners;
            // Banners, categories and the recommendation each keep a single set. A later section
            // carrying the same kind clears and replaces the earlier set, yet each such section
            // still adds its own order row.
            if (bannerTables != null && !bannerTables.isEmpty()) {
                downloadRecordDao.clearFeatureBanners();
                downloadRecordDao.insertFeatureBanners(bannerTables);
                insertPositionToOrderTable(i, "featurebanner", downloadRecordDao, null);
            }

            List<FeatureCategoryTable> categoryTables = homeData.icons;
            if (categoryTables != null && !categoryTables.isEmpty()) {
                downloadRecordDao.clearFeatureCategories();
                downloadRecordDao.insertFeatureCategories(categoryTables);
                insertPositionToOrderTable(i, "featurecategory", downloadRecordDao, null);
            }

            UserRecommendTable recommendTable = homeData.recommends;
            if (recommendTable != null) {
                downloadRecordDao.clearUserRecommends();
                downloadRecordDao.insertUserRecommend(recommendTable);
                insertPositionToOrderTable(i, "userrecommend", downloadRecordDao, null);
            }

            CardTable cardTable = homeData.card;
            if (cardTable != null) {
                // Cards and insert sections are not cleared per section, so several sections can
                // each add one. Their order rows carry the row id as a string, while the
                // single-set kinds pass null.
                downloadRecordDao.insertCard(cardTable);
                insertPositionToOrderTable(i, "card", downloadRecordDao, cardTable.id + "");
            }

            InsertSectionTable insertSectionTable = homeData.insert;
            if (insertSectionTable != null) {
                downloadRecordDao.insertInsertSection(insertSectionTable);
                insertPositionToOrderTable(i, "insertsection", downloadRecordDao, insertSectionTable.id + "");
            }

            cacheHomeData(homeData, i);
        }
    }

    /**
     * Writes one order row linking a section index to the name of the kind of content placed
     * there.
     */
    private static void insertPositionToOrderTable(int orderIndex, String tableName, DownloadRecordDao recordDao, String id) {
        FeatureVHOrderTable orderTable = new FeatureVHOrderTable();
        orderTable.index = orderIndex;
        orderTable.tableName = tableName;
        orderTable.id = id;
        recordDao.insertOrder(orderTable);
    }

    // 从数据库读取首页缓存数据
    public static List<HomeDataListResponse> getCardList() {
        return getHomeDataListResponseList(TYPE_ADJUSTABLE);
    }

    /**
     * Same as getCardList but for the marquee rows built from each section's cardIcon.
     */
    public static List<HomeDataListResponse> getCardIcon() {
        return getHomeDataListResponseList(TYPE_MARQUEE);
    }

    /**
     * Returns null rather than an empty list when no rows of the type exist. Rows that cannot be
     * rebuilt are dropped, so the result can be shorter than the row list, or even empty.
     */
    private static List<HomeDataListResponse> getHomeDataListResponseList(String type) {
        AppDatabase db = AppDatabase.getInstance();
        List<HomeTable> homeTableList = db.downloadRecordDao().queryHomeByType(type);
        int len = homeTableList == null ? 0 : homeTableList.size();
        if (len <= 0) {
            return null;
        }
        CpkCacheDao gameDao = db.cpkCacheDao();
        List<HomeDataListResponse> result = new ArrayList<>(len);

        for (HomeTable homeTable : homeTableList) {
            HomeDataListResponse response = queryDbAndBuild(homeTable, gameDao);
            if (response != null) {
                result.add(response);
            }
        }

        return result;
    }

    /**
     * Games missing from the cache are simply absent, and null is returned only when none are
     * found. For ids ["12", "7"], the query may return 7 before 12, and the sort then puts 12
     * first.
     */
    private static HomeDataListResponse queryDbAndBuild(HomeTable homeTable, CpkCacheDao gameDao) {
        if (homeTable == null) {
            return null;
        }
        List<String> ids = homeTable.ids;
        int len = ids == null ? 0 : ids.size();
        if (len <= 0) {
            return null;
        }
        int[] sourceIds = new int[len];
        for (int i = 0; i < len; i++) {
            sourceIds[i] = NumberUtils.parseInt(ids.get(i), 0);
        }
        List<GameTable> gameTables = gameDao.queryByIds(sourceIds);
        if (gameTables == null || gameTables.isEmpty()) {
            return null;
        }
        List<Game> result = Game.gameTableToGame(gameTables);
        // 按 sourceIds 的顺序排列
        ListUtils.sortByIds(result, sourceIds);

        HomeDataListResponse homeDataListResponse = new HomeDataListResponse();
        homeDataListResponse.list = result;
        homeDataListResponse.id = homeTable.id;
        homeDataListResponse.title = homeTable.title;
        homeDataListResponse.sequence = homeTable.sequence;
        return homeDataListResponse;
    }
}
