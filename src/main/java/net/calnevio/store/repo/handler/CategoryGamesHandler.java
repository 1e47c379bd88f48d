/*
 * Fetches pages of a category's games from the category API, caches the first page locally, and
 * turns responses into list items. A response takes one of two shapes, chosen by type 110: a list
 * of selection modules (banners, ad slots, game groups) or a flat game list. saveToCache and
 * loadCache share the "Category" group in the common data store, keyed by
 * CommonDataStore.categoryKey, and keep game rows in the game table, so the cached first page is
 * rebuilt from those two stores. An empty type 111 list falls back to installed H5 games and
 * built-in web games ranked by play score. loadCache does this only when the net type is -1;
 * convert does it without checking the network.
 */
package net.calnevio.store.repo.handler;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.hisavana.common.bean.TAdNativeInfo;
import com.hisavana.mediation.ad.TNativeAd;

import dao.AppDataDao;
import dao.CommonDataDao;
import dao.GameTableDao;

import api.CategoryApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.calnevio.store.R;
import net.calnevio.store.ad.AdLoader;
import net.calnevio.store.ad.AdRequest;
import net.calnevio.store.ad.listener.AdHolder;
import net.calnevio.store.ahacomponent.DaoProvider;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.bean.GameBusinessBean;
import net.calnevio.store.bean.GameDetail;
import net.calnevio.store.datamanager.table.CommonDataTable;
import net.calnevio.store.datamanager.table.GameTable;
import net.calnevio.store.datamanager.table.UserActionRecordTable;
import net.calnevio.store.ahacomponent.util.HalfScreenHelper;
import net.calnevio.store.bean.CategoryGamesResponse;
import net.calnevio.store.bean.CategorySelectedContent;
import net.calnevio.store.bean.CategorySelectedContentWrap;
import net.calnevio.store.datamanager.bean.CategoryTitle;
import net.calnevio.store.bean.GameOfCategory;
import net.calnevio.store.eventcore.Element;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.bean.RequestParams;
import net.calnevio.store.modecomponent.repo.RepoResponse;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import net.calnevio.store.runtime.task.H5PackageManager;
import net.calnevio.store.runtime.web.InternalWebGame.InternalWebGameApi;
import net.calnevio.store.table.CategorySelectGamesCommonData;
import net.calnevio.store.util.DisplayUtil;
import app.cache2.CacheDatabase;
import cache.CommonDataStore;
import app.context.AppContext;
import app.event.EventBuilder;
import app.event.EventConverter;
import app.feed.registry.GameViewTypes;
import app.model.ItemBounds;
import app.net.result.BaseResponse2;
import list.ListItem;
import network.NetworkMonitor;
import record.GameRecordList;
import record.GameRecordList.GameRecord;
import record.GameRecordLoader;
import result.ResponseAdapter;
import retrofit2.Call;

/**
 * The only state held across calls is hasDataLiveData; every other value is rebuilt on each call.
 */
public class CategoryGamesHandler extends ResponseAdapter<CategoryGamesResponse> {
    /**
     * Receives true only when the offline fallback in loadCachedResponse finds at least one local
     * game; nothing here ever posts false.
     */
    public final MutableLiveData<Boolean> hasDataLiveData;

    public CategoryGamesHandler(MutableLiveData<Boolean> hasDataLiveData){
        this.hasDataLiveData=hasDataLiveData;
    }

    @Override
    public Call<BaseResponse2<CategoryGamesResponse>> request(RequestParams p) {
        // params must hold a CategoryTitle; any other type throws ClassCastException here.
        CategoryTitle c = (CategoryTitle) p.params;
        GameOfCategory r = new GameOfCategory();
        r.catId = c.id;
        r.type = c.type;
        r.isSupportApk = HalfScreenHelper.isPsHalfScreenSupported() ? 1 : 0;
        CategoryApi api = HttpClientFactory.create(CategoryApi.class);
        // The body carries the requested count as the page size, startPosition as the page number,
        // and the category id.
        return api.getCategoryGames(new AhaRequestBody().
                pageSize(p.requestCount)
                .pageNum(p.startPosition)
                .put("cateId", r.catId));
    }

    @Override
    public boolean isCacheValid(RepoResponse<CategoryGamesResponse> response) {
        // The cache always counts as valid, so no refresh replaces it; saveToCache writes it itself,
        // for the first page only.
        return true;
    }

    @Override
    public boolean isPageFull(int tillPos, int elementCount) {
        // A page with one or more elements counts as full, so only an empty page reports not full;
        // tillPos is ignored.
        return elementCount > 0;
    }

    @Override
    public void saveToCache(RequestParams p, CategoryGamesResponse response) {
        // For flat lists, game rows are upserted on every page, while the category ordering below
        // is written for the first page only.
        if (response.type != 110) {
            List<Game> gameList = response.list;
            // An empty or null flat list returns before the first-page block, so an earlier cached
            // ordering for this category is kept rather than cleared.
            if (gameList == null || gameList.isEmpty()) {
                return;
            }
            GameTableDao dao = app.config.DaoProvider.getDaos().getGameTableDao();
            dao.updateGamesIfChanged(Game.gameToGameTable(gameList));
            dao.upsertExpansions(Game.gameToExtensionTable(gameList));
        }
        if (p.startPosition == 0) {
            CacheDatabase ac = app.config.DaoProvider.getDaos();
            GameTableDao gameTableDao = ac.getGameTableDao();
            CommonDataDao cacheDao = ac.getCommonDataStore();
            CategoryTitle ct = (CategoryTitle) p.params;
            // Both branches below store under group "Category" with this key, which loadCache
            // reads back.
            String key = CommonDataStore.categoryKey(ct.id);
            // Selected content: cache the modules and the games they contain
            if (response.type == 110) {
                List<CategorySelectedContent> list = response.selections;
                List<CategorySelectGamesCommonData> serializeList = new ArrayList<>();
                List<Game> games = new ArrayList<>();
                if (list != null) {
                    // Each non-null selection is serialized, and only type 200 modules add games
                    // to the game table; other types are stored as they are.
                    for (CategorySelectedContent data : list) {
                        if (data == null) {
                            continue;
                        }
                        serializeList.add(CategorySelectGamesCommonData.get(data));
                        if (data.type == 200) {
                            CategorySelectedContent.ModuleContent content = data.content;
                            if (content == null || content.gameInfo == null) {
                                continue;
                            }
                            List<GameDetail> details = content.gameInfo;
                            games.addAll(details);
                        }
                    }
                }
                // Old entries are removed before saving, so the group holds only this response; a
                // null selections list still clears the group and saves an empty list.
                cacheDao.deleteGroup("Category", key);
                cacheDao.saveList(serializeList, "Category", key);
                gameTableDao.updateGamesIfChanged(Game.gameToGameTable(games));
                gameTableDao.upsertExpansions(Game.gameToExtensionTable(games));
            } else {
                List<Game> list = response.list;
                if (list == null || list.isEmpty()) {
                    return;
                }
                cacheDao.deleteGroup("Category", key);
                List<CommonDataTable> dataList = new ArrayList<>();
                // Each row stores only the game id, with sequence set to its index in the
                // response, so null entries leave gaps; games at indices 0 and 2 with a null at 1
                // get sequence 0 and 2.
                for (int i = 0, s = list.size(); i < s; i++) {
                    Game g = list.get(i);
                    if (g == null) continue;
                    CommonDataTable table = new CommonDataTable("Category", key, String.valueOf(g.id));
                    table.sequence = i;
                    dataList.add(table);
                }
                cacheDao.saveTables(dataList);
            }
        }
    }

    @Override
    public RepoResponse<CategoryGamesResponse> loadCache(RequestParams p) {
        // Only the first page is served from cache; later pages return null.
        if (p.startPosition != 0) {
            return null;
        }
        CategoryTitle ct = (CategoryTitle) p.params;
        CacheDatabase db = app.config.DaoProvider.getDaos();
        CommonDataStore dao = db.getCommonDataStore();
        int type;
        try {
             // The cached type comes from the "CategoryTitle" row for this id; a missing or
             // non-numeric value throws, and the catch turns that into no cache (null).
             type = Integer.parseInt(
                    dao.queryDataByModuleGroupAndId("Category",
                            "CategoryTitle", ct.id + ""));
        } catch (Exception exception) {
            return null;
        }
        // The branch follows the title's own type, while the response gets the cached type read
        // above.
        if (ct.type == 110) {
            return loadSelectionsResponse(ct, db, dao, type);
        }

        return loadCachedResponse(ct, dao, type);
    }

    /**
     * Rebuilds selection modules from the stored serialized list. Type 201 modules keep only
     * entries marked isApk and use their embedded apkGame. Every other module resolves its stored
     * game ids through the game table, so its details reflect the latest upserted rows. The
     * response carries an empty game list, so getRawCount counts the selections instead.
     */
    private RepoResponse<CategoryGamesResponse> loadSelectionsResponse(CategoryTitle ct, CacheDatabase db, CommonDataStore dao, int type) {
        GameTableDao gameDao = db.getGameTableDao();
        List<CategorySelectGamesCommonData> reals = dao.queryList("Category",
                CommonDataStore.categoryKey(ct.id), CategorySelectGamesCommonData.class);
        List<CategorySelectedContent> selectedContents = new ArrayList<>();
        if (reals != null) {
            for (CategorySelectGamesCommonData real : reals) {
                if (real == null) {
                    continue;
                }
                CategorySelectedContent p = CategorySelectGamesCommonData.toCategoryContentSet(real);
                CategorySelectedContent.ModuleContent pc = p.content;
                CategorySelectGamesCommonData.ModuleContent spc = real.content;
                if (spc != null && spc.gameInfo != null) {
                    if (real.type == 201) {
                        ArrayList<GameDetail> gameDetails = new ArrayList<>();
                        for (CategorySelectGamesCommonData.CategoryGameBusinessBean bean : spc.gameInfo) {
                            if (bean == null) {
                                continue;
                            }
                            if (bean.isApk) {
                                gameDetails.add(bean.apkGame);
                            }
                        }
                        pc.gameInfo = gameDetails;
                    } else {
                        int[] ids = new int[spc.gameInfo.size()];
                        int k = 0;
                        for (GameBusinessBean bean : spc.gameInfo) {
                            if (bean == null) {
                                continue;
                            }
                            ids[k] = bean.id;
                            k++;
                        }
                        List<GameDetail> details = GameDetail.fullGameToGameDetailList(gameDao.getFullGames(ids));
                        pc.gameInfo = details;
                    }
                }
                // A module with no stored games is still added, with whatever content
                // toCategoryContentSet produced.
                selectedContents.add(p);
            }
        }
        CategoryGamesResponse response = new CategoryGamesResponse();
        response.list = new ArrayList<>();
        response.type = type;
        response.selections = selectedContents;
        return new RepoResponse<>(response);
    }

    /**
     * Reads the cached games for this category in stored order and drops null entries.
     */
    private RepoResponse<CategoryGamesResponse> loadCachedResponse(CategoryTitle ct, CommonDataStore dao, int type) {
        List<Game> gameList = Game.fullGameToGameList(
                dao.queryGamesByModuleAndGroup("Category", CommonDataStore.categoryKey(ct.id)));
        CategoryGamesResponse response = new CategoryGamesResponse();
        boolean localeGames = type == 111;
        if (gameList == null || gameList.isEmpty()) {
            // Falls back to the local ranking only when the cached type is 111 and the net type is
            // -1. Any other empty case returns an empty response, and when gameList is null the
            // response's type and list stay unset.
            if (!localeGames || !(NetworkMonitor.getNetType() == -1)) {
                if (gameList != null) {
                    List<Game> realGames = new ArrayList<>();
                    for (Game game : gameList) {
                        if (game == null) {
                            continue;
                        }
                        realGames.add(game);
                    }
                    response.type = type;
                    response.list = realGames;
                }
                return new RepoResponse<>(response);
            }
            // Example: type 111, net type -1 and no cached games give the installed H5 games and
            // web games, sorted by play score.
            gameList = collectSortedGames();
            if (!gameList.isEmpty()) {
                hasDataLiveData.postValue(true);
            }
            response.type = type;
            response.list = gameList;
            return new RepoResponse<>(response);
        } else {
            List<Game> realGames = new ArrayList<>();
            for (Game game : gameList) {
                if (game == null) {
                    continue;
                }
                realGames.add(game);
            }
            response.type = type;
            response.list = realGames;
            return new RepoResponse<>(response);
        }
    }

    @Override
    public int getRawCount(CategoryGamesResponse response) {
        // Counts flat games when there are any, otherwise selections; an empty list with 3
        // selections gives 3, and both null gives 0.
        List<Game> list = response.list;
        List<?> cacheList;
        if (list != null && !list.isEmpty()) {
            cacheList = response.list;
        } else {
            cacheList = response.selections;
            if (cacheList == null) {
                return 0;
            }
        }
        return cacheList.size();
    }

    @Override
    public List<ListItem<?>> convert(RequestParams request, CategoryGamesResponse response) {
        // itemPosIndex numbers top-level items from 1 and restarts on each call, so positions
        // count within one page.
        int itemPosIndex = 1;
        int requestIndex = 1;
        if (response.type == 110) {
            List<CategorySelectedContent> selectedContentList = response.selections;
            if (selectedContentList == null || selectedContentList.isEmpty()) {
                return null;
            }
            List<ListItem<?>> items = new ArrayList<>();
            DataWrapper categorySelectedWrapper =
                    RequestFactory.create(new Object(), requestIndex,
                            new EventConverter() {
                        @Override
                        public Element.Builder onConvert(EventBuilder parent, Object data) {
                            return null;
                        }
                    });
            for (CategorySelectedContent selected : selectedContentList) {
                // A selection needs both time bounds, and the current time must lie between them
                // inclusive; one that ends at exactly this millisecond is still shown.
                if (selected == null || selected.startTime == null || selected.endTime == null) {
                    continue;
                }
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis < selected.startTime || currentTimeMillis > selected.endTime) {
                    continue;
                }
                int selectType = selected.type;
                if (selectType == 203) {
                    // An ad slot takes a position only when an ad is actually available.
                    boolean result =
                            addAdItem(selected, categorySelectedWrapper, itemPosIndex, items);
                    itemPosIndex = result ? itemPosIndex+1 : itemPosIndex;
                    continue;
                }
                if (selectType == 202) {
                    CategorySelectedContent.ModuleContent content = selected.content;
                    if (content == null) {
                        continue;
                    }
                    // A banner module reports its selection id as the value of its Topic
                    // sub-element when events are built.
                    DataWrapper selectedData = categorySelectedWrapper.createChild(content, itemPosIndex++,
                            new EventConverter() {
                        @Override
                        public Element.Builder onConvert(EventBuilder b, Object data) {
                            return b
                                    .getSubElement()
                                    .setName("Topic")
                                    .setValue(selected.id+"");
                        }
                    });
                    ListItem<?> item = new ListItem<>(R.layout.vh_selected_banner_component, selectedData);
                    items.add(item);
                    continue;
                }
                CategorySelectedContentWrap wrap = new CategorySelectedContentWrap();
                // The position is used up here even if the module ends up with no games and is not
                // shown.
                DataWrapper selectedData = categorySelectedWrapper.createChild(wrap, itemPosIndex++, null);
                wrap.title = selected.title;
                wrap.type = selected.type;
                wrap.id = selected.id;
                List wrapItems = new ArrayList<>();
                wrap.wrapData = wrapItems;
                CategorySelectedContent.ModuleContent content = selected.content;
                if (content != null && content.gameInfo != null) {
                    List<GameDetail> details = content.gameInfo;
                    // Games inside a module are numbered from 1, apart from the top-level
                    // positions.
                    int pos = 1;
                    for(Game game : details) {
                        if (game == null) {
                            continue;
                        }
                        DataWrapper gameItemData = selectedData.createChild(game, pos++, null);
                        // Games of type 0 get a psLinkSource extra naming this screen.
                        if (game.type == 0) {
                            gameItemData.putExtra("psLinkSource",
                                    "aha_category_selected");
                        }
                        ListItem<?> item = new ListItem<>(R.layout.selected_double_component_item
                                , gameItemData);
                        wrapItems.add(item);
                    }
                }
                // A module whose games were all null or missing adds no item.
                if (!wrapItems.isEmpty()) {
                    ListItem<?> item = new ListItem<>(R.layout.vh_selected_double_component, selectedData);
                    items.add(item);
                }
            }
            return items;
        }
        List<Game> list = response.list;
        if (list == null || list.isEmpty()) {
            // An empty flat list gives null, except for type 111, which uses the local ranking
            // whatever the network state.
            if (response.type != 111) {
                return null;
            }
            list = collectSortedGames();
            if (list.isEmpty()) {
                return null;
            }
        }
        List<ListItem<?>> items = new ArrayList<>();
        DataWrapper wrap = RequestFactory.create(new Object(), requestIndex, new EventConverter() {
            @Override
            public Element.Builder onConvert(EventBuilder parent, Object data) {
                return null;
            }
        });


        boolean localeGames = response.type == 111;

        boolean backendDownload = response.type == 117;

        int w_12 = DisplayUtil.dpToPx(12);
        int h_8 = DisplayUtil.dpToPx(8);
        // The tip header appears only on the first page of a non-empty type 111 or 117 list. It
        // takes no item position, so the first game is still position 1.
        if (localeGames && request.startPosition == 0 && list.size() > 0) {
            String tips = AppContext.getResources2().getString(R.string.trending_offline_game_tips);
            ItemBounds bounds = new ItemBounds(tips);
            bounds.top = h_8;
            bounds.bottom = w_12;
            ListItem<ItemBounds> item = new ListItem<>(R.layout.vh_category_data_free_top, bounds);
            items.add(item);
        } else if(backendDownload && request.startPosition == 0 && list.size() > 0){
            String tips = AppContext.getResources2().getString(R.string.backend_download_tips);
            ItemBounds bounds = new ItemBounds(tips);
            bounds.left = w_12;
            bounds.right = w_12;
            bounds.top = h_8;
            bounds.bottom = 0;
            ListItem<ItemBounds> item = new ListItem<>(R.layout.vh_category_data_free_top, bounds);
            items.add(item);
        }
        for (Game game : list) {
            if (game == null) {
                continue;
            }
            DataWrapper selectedData = wrap.createChild(game, itemPosIndex, null);
            // Type 111 games use the data-free layout and get no divider extra.
            if (localeGames) {
                ListItem<?> item = new ListItem<>(R.layout.vh_category_data_free_item,selectedData);
                items.add(item);
                itemPosIndex++;
                continue;
            }
            // The divider is hidden only on the first game of each call; positions 1, 2 and 3 give
            // false, true and true.
            selectedData.putExtra("dividerVisibility", itemPosIndex != 1);
            ListItem<?> item = new ListItem<>(R.layout.vh_category_downloads_item,selectedData);
            items.add(item);
            itemPosIndex++;
        }
        return items;
    }

    private static boolean addAdItem(
            CategorySelectedContent selected,
            DataWrapper categorySelectedWrapper,
            int itemPosIndex,
            List<ListItem<?>> items) {
        // Asks AdLoader for one native ad from the NATIVE_ID_ASPECT2_ALT slot and uses the first
        // info; with none ready, the slot is skipped and false is returned.
        AdHolder<TNativeAd, TAdNativeInfo> holder = AdLoader.getInstance().getNativeAd(AdLoader.NATIVE_ID_ASPECT2_ALT, new int[]{1});
        TAdNativeInfo adData = AdHolder.getNativeInfo(holder, 0);
        if (adData == null) {
            return false;
        }
        AdRequest adRequest = new AdRequest(holder, adData);
        DataWrapper adItem = categorySelectedWrapper.createChild(adRequest, itemPosIndex, null);
        // The selection id goes along as the "id" extra of the ad item.
        adItem.putExtra("id", selected.id + "");
        ListItem<?> item =
                new ListItem<>(GameViewTypes.selectedBannerNativeAdViewType, adItem);
        items.add(item);
        return true;
    }

    private List<Game> collectSortedGames() {
        // Keeps the score order and drops null pairs or null games.
        List<Pair<Double, Game>> sortedPairs = buildGameScoreList();
        List<Game> games = new ArrayList<>();
        for (Pair<Double, Game> pair : sortedPairs) {
            if (pair != null && pair.second != null) {
                Game game = pair.second;
                games.add(game);
            }
        }
        return games;
    }

    // Installed H5 games from the play records plus the built-in web games, highest score first
    public List<Pair<Double,Game>> buildGameScoreList(){
        // addedGids tracks the game ids already taken, so each game appears once even when play
        // records repeat or a web game shares an id with a recorded one; the recorded entry wins.
        List<Pair<Double,Game>> toGScore = new ArrayList<>();
        Set<Integer> addedGids = new HashSet<>();
        GameRecordList recordList = GameRecordLoader.load(AppContext.getApplication());
        AppDataDao ad = DaoProvider.getTaskDao();
        if (recordList != null) {
            GameTableDao g = DaoProvider.getCacheDao();
            for (GameRecord r : recordList.records) {
                Integer actualGid = r.gameId;
                if (actualGid == null || addedGids.contains(actualGid)) {
                    continue;
                }
                GameTable gt = g.getGame(actualGid, 1);
                if (gt == null) {
                    continue;
                }
                Game g1 = Game.gameTableToGame(gt, null);
                // A recorded game counts only when its game row exists and its H5 package, looked
                // up by link, is installed.
                if (g1 == null || !H5PackageManager.isH5GameInstalled(g1.link)) {
                    continue;
                }
                addedGids.add(g1.id);
                toGScore.add(new Pair<>(calcPlayScore(g1,ad), g1));
            }
        }
        java.util.Collection<Game> webGames = InternalWebGameApi.getAllGames();
        for(Game g : webGames){
            if(g == null || addedGids.contains(g.id)){
                continue;
            }
            addedGids.add(g.id);
            toGScore.add(new Pair<>(calcPlayScore(g,ad), g));
        }
        // Sorts by score, highest first; Collections.sort is stable, so equal scores keep
        // insertion order, with recorded games ahead of web games.
        Collections.sort(toGScore, new Comparator<Pair<Double,Game>> (){
            @Override
            public int compare(Pair<Double,Game> a,
                               Pair<Double,Game>b){
                return -Double.compare(a.first, b.first);
            }
        });
        return toGScore;
    }

    private Double calcPlayScore(Game game, AppDataDao ad) {
        long playTime = 0;
        //play game time
        UserActionRecordTable rTable = ad.getUserActionRecord(game.id);
        if (rTable != null && rTable.playTime != null) {
            playTime = rTable.playTime;
        }
        //plays of game
        long number = game.playNumber;
        // Play time and play count weigh equally; play time 120 and 40 plays give 120*0.5 + 40*0.5
        // = 80. A missing action record counts as zero play time.
        return playTime * 0.5 + number * 0.5;
    }
}
