/*
 * Builds the home feed. request posts one body that combines hot-game paging, daily-recommend ids
 * and optional recent-game ids. processAsync works on a copy of the response: it filters banner
 * sections, waits for HomeAdHelper.loadAd, inserts or refills the hot-games section (type 115),
 * and only then hands the copy to the callback. convert then flattens the supported section types
 * into list items, and bindTopicItems fills each section's wrapDatas with child items, mixing ads
 * into banner slots. On the first page, loadCache serves the stored response, or a response built
 * from the built-in games when no record exists. saveToCache writes the response and its games on
 * a background thread.
 */
package net.calnevio.store.repo.handler;

import android.text.TextUtils;

import api.AhaApi;

import result.ResponseAdapter;


import app.config.DaoProvider;

import dao.GameTableDao;

import app.image.CuttingUrlTransformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.model.IdList;

import net.calnevio.store.R;
import net.calnevio.store.runtime.bean.AdConfig;
import net.calnevio.store.ad.AdRequest;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.ahacomponent.TimeUtils;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.bean.HomeDailyRecommendBody;
import net.calnevio.store.bean.HomeDataRecord;
import net.calnevio.store.bean.HomeDataResponse;
import net.calnevio.store.bean.HomeDataResponseRecorder;
import net.calnevio.store.bean.TopicChildDataResponse;
import net.calnevio.store.bean.TopicDataResponse;
import net.calnevio.store.bean.TopicDataWrap;
import net.calnevio.store.config.FirebaseConfigSyncer;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.bean.RequestParams;
import net.calnevio.store.modecomponent.repo.RepoResponse;
import net.calnevio.store.modecomponent.repo.DataHandler;
import net.calnevio.store.repo.impl.HotGameRepo;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import net.calnevio.store.runtime.bean.HomeGame;
import net.calnevio.store.runtime.repo.BottomRecommendRepo;
import net.calnevio.store.runtime.task.H5PackageManager;
import net.calnevio.store.runtime.web.InternalWebGame.InternalWebGameApi;
import net.calnevio.store.runtime.work.OfflineGameUtils;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.widget.ViewPrefetcher;

import list.ListItem;

import app.feed.registry.BottomLayoutIds;

import app.net.result.BaseResponse2;

import retrofit2.Call;

public class MainBrowserHandler extends ResponseAdapter<HomeDataResponse> {
    private final ViewPrefetcher pageView;
    private final HomeForYouHandler.FeedBuilder forYouHelper;
    private final HotGameRepo hotGameRepo;
    private final HomeAdHelper responseCallback;
    /**
     * Set through setPosition. No other shown code reads it.
     */
    private int position;
    /**
     * Lazily filled by getColorMap, so the built-in color table is fetched at most once per
     * handler instance.
     */
    private HashMap<String, String> bgColorMap = null;

    public MainBrowserHandler(ViewPrefetcher pageView, HomeForYouHandler.FeedBuilder forYouHelper, HotGameRepo hotGameRepo, HomeAdHelper responseCallback) {
        this.pageView = pageView;
        this.forYouHelper = forYouHelper;
        this.hotGameRepo = hotGameRepo;
        this.responseCallback = responseCallback;
    }

    @Override
    public boolean isCacheValid(RepoResponse<HomeDataResponse> repoResponse) {
        if (repoResponse.timestamp == null) {
            return false;
        }
        long currentTimeMillis = TimeUtils.currentTimeMillis();
        // A cached page stays fresh for five minutes, which is 300000 ms. For example, a timestamp
        // of 1000000 is valid while the clock reads below 1300000. A response with no timestamp is
        // always treated as stale.
        return repoResponse.timestamp + 300000L > currentTimeMillis;
    }

    @Override
    public Call<BaseResponse2<HomeDataResponse>> request(RequestParams param) {
        int[] idsArray;
        if (param.params == null) {
            idsArray = new int[0];
        } else {
            // A non-null params object is cast to IdList, so callers must put an IdList there. A
            // missing params object or a null id list both send an empty id array.
            List<Integer> ids = ((IdList) param.params).ids;
            if (ids != null) {
                idsArray = new int[ids.size()];
                for (int i = 0; i < ids.size(); i++) {
                    idsArray[i] = ids.get(i);
                }
            } else {
                idsArray = new int[0];
            }
        }
        // Hot-game paging comes from the repo's current page, which insertHotGamesSection advances
        // when more hot games exist.
        HotGameRepo.PageParams hotGamePageParams = hotGameRepo.createPageParams();
        Map<String, Object> hotGameParams = new HashMap<>();
        hotGameParams.put("pageSize", hotGamePageParams.pageSize);
        hotGameParams.put("pageNum", hotGamePageParams.pageNum);
        AhaRequestBody body = new AhaRequestBody().put("hotGame", hotGameParams).put("dailyRecommend", new HomeDailyRecommendBody(idsArray)).put("dcv", "2");
        // Recent game ids are attached only when the remote config flag enables it.
        if (FirebaseConfigSyncer.isHomeApiAppendInstalledGameIds()) {
            body.put("cacheIds", OfflineGameUtils.getRecentGameIds());
        }
        return HttpClientFactory.create(AhaApi.class).getHomeData(body);
    }

    @Override
    public RepoResponse<HomeDataResponse> loadCache(RequestParams requestParams) {
        // Only the first page has a cache. Later pages always return null here.
        if (requestParams.startPosition != 0) {
            return null;
        }
        HomeDataResponse cacheData = HomeDataResponseRecorder.readHomeDataResponseList();
        // When no record or no stored response exists, a default page is served instead, built
        // from the built-in banner and preset games. That page is created without a timestamp.
        if (!HomeDataRecord.hasCache() || cacheData == null) {
            return new RepoResponse<>(buildDefaultResponse());
        }
        try {
            Iterator<TopicDataWrap> it = cacheData.list.iterator();
            while (it.hasNext()) {
                TopicDataWrap item = it.next();
                // Only the first type-116 section is filtered: both branches break out of the
                // scan. If the section ends up empty, it is removed from the cached list. An
                // exception partway through leaves the list partially filtered, and it is still
                // returned.
                if (item.type == 116) {
                    // drop cached games that are no longer installed
                    Iterator<HomeGame> continueIt = item.content.iterator();
                    while (continueIt.hasNext()) {
                        HomeGame game = continueIt.next();
                        if (!H5PackageManager.isH5GameInstalled(game.link)) {
                            continueIt.remove();
                        }
                    }
                    if (item.content.isEmpty()) {
                        it.remove();
                        break;
                    }
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        return new RepoResponse<>(cacheData, cacheData.timestamp);
    }

    @Override
    public void processAsync(int source, final RequestParams requestParams, HomeDataResponse data, final DataHandler.RepoCallback<HomeDataResponse> callback) {
        // The handler works on a copy of the response, so the filtering and insertions below
        // change the copy and not the response the caller passed in.
        final HomeDataResponse dataCopy = HomeDataResponse.copy(data);
        processResponse(dataCopy, new Runnable() {
            @Override
            public void run() {
                // This runs after the ad load finishes, so the hot-games section is inserted after
                // banner filtering. The callback receives the fully processed copy.
                insertHotGamesSection(source, dataCopy.list);
                callback.onLoaded(dataCopy);
            }
        }, requestParams.refresh, source);
    }

    @Override
    public boolean needAsyncProcess(int source, RequestParams requestParams, HomeDataResponse data) {
        // Every response, whatever its source, goes through processAsync.
        return true;
    }

    /**
     * Filters a banner section's children in place. A type-0 child without a game is removed. When
     * dataSource is 1, a type-0 child whose game is not installed is also removed, and any
     * installed one sets the flag. Children of types 20 to 29 are removed once their endTime has
     * passed, and type-3 children are always removed. The method returns the flag, so with a false
     * argument it reports whether any installed banner game survived. It always returns false when
     * dataSource is not 1.
     */
    private static boolean filterTopics(int dataSource, Iterator<TopicChildDataResponse> iterator, boolean isFirstBannerShow) {
        while (iterator.hasNext()) {
            TopicChildDataResponse item = iterator.next();
            int type = item.type;
            if (type == 0) {
                Game game = item.game;
                if (game == null) {
                    iterator.remove();
                } else if (dataSource == 1) {
                    try {
                        if (!H5PackageManager.isH5GameInstalled(game.link)) {
                            iterator.remove();
                        } else {
                            isFirstBannerShow = true;
                        }
                    } catch (Exception ignored) {
                    }
                }
            } else if (type / 10 == 2) {
                if (item.endTime < System.currentTimeMillis()) {
                    iterator.remove();
                }
            } else if (type == 3) {
                iterator.remove();
            }
        }
        return isFirstBannerShow;
    }

    private static int resolveTopicType(TopicChildDataResponse topic) {
        // Only types 20 to 29 map to 2. Every other type, including 0, maps to 0. For example, 23
        // gives 2, while 5 and 31 give 0.
        if (topic.type < 10 || topic.type / 10 != 2) {
            return 0;
        }
        return 2;
    }

    private void processResponse(HomeDataResponse response, Runnable onComplete, boolean manualRefresh, int source) {
        List<TopicDataWrap> topicList = response.list;
        // An empty or missing section list skips the ad load and runs the completion directly.
        if (topicList == null || topicList.isEmpty()) {
            if (onComplete == null) {
                return;
            }
            onComplete.run();
            return;
        }
        Iterator<TopicDataWrap> topicIterator = topicList.iterator();
        while (topicIterator.hasNext()) {
            TopicDataResponse topicData = topicIterator.next();
            if (topicData.type == 100) {
                List<TopicChildDataResponse> topics = topicData.topics;
                // fall back to the built-in banner games when no banner game is left
                if (topics != null && !topics.isEmpty() && !filterTopics(source, topics.iterator(), false) && source == 1) {
                    try {
                        TopicDataResponse cachedBannerDialog = buildGameTopicWrap(getColorMap());
                        filterTopics(source, cachedBannerDialog.topics.iterator(), false);
                        topics.clear();
                        topics.addAll(cachedBannerDialog.topics);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        if (onComplete != null) {
            // The completion, which inserts hot games and delivers the result, is handed to the ad
            // helper, so delivery depends on that helper running it.
            responseCallback.loadAd(onComplete, source, manualRefresh, true);
        }
    }

    /**
     * Scans up to the first type-115 section while recording the highest index of a type-100 or
     * type-106 section seen before it. If a type-115 section is found, its content is refilled in
     * place and the scan stops. Otherwise a new type-115 section is inserted after the anchor, or
     * at index 0 when neither section type came first. For example, for the types [100, 106, 101],
     * the anchor is 1 and the new section goes to index 2.
     */
    private void insertHotGamesSection(int target, List<TopicDataWrap> topicList) {
        boolean hasHotGamesSection = false;
        int anchorPosition = -1;
        if (topicList.size() > 0) {
            int cursor = 0;
            while (true) {
                if (cursor >= topicList.size()) {
                    break;
                }
                TopicDataWrap response = topicList.get(cursor);
                if (response == null) {
                    cursor++;
                } else if (response.type == 100) {
                    anchorPosition = Math.max(anchorPosition, cursor);
                    cursor++;
                } else if (response.type == 106) {
                    anchorPosition = Math.max(anchorPosition, cursor);
                    cursor++;
                } else if (response.type == 115) {
                    // The repo's page moves on only for target 3 and only when the server reports
                    // more than six hot games, so the next request asks for the following page.
                    if (response.total > 6 && target == 3) {
                        hotGameRepo.advancePage();
                    }
                    List<HomeGame> contentCopy = new ArrayList<>(response.content);
                    if (target == 1) {
                        try {
                            Iterator<HomeGame> contentIterator = contentCopy.iterator();
                            while (contentIterator.hasNext()) {
                                HomeGame entry = contentIterator.next();
                                // For target 1, only installed games are kept (null entries stay
                                // in the list) before topping up to six. If the install check
                                // throws, the section's content is left as it was.
                                if (entry != null && !H5PackageManager.isH5GameInstalled(entry.link)) {
                                    contentIterator.remove();
                                }
                            }
                            response.content.clear();
                            response.content.addAll(fillHotGames(contentCopy));
                        } catch (Exception ignored) {
                        }
                    } else {
                        response.content.clear();
                        response.content.addAll(fillHotGames(contentCopy));
                    }
                    hasHotGamesSection = true;
                    break;
                } else {
                    cursor++;
                }
            }
        }
        if (!hasHotGamesSection) {
            // place the hot games section right after the last banner or continue-playing section
            TopicDataWrap sectionWrap = new TopicDataWrap();
            sectionWrap.type = 115;
            ArrayList<HomeGame> filledContent = new ArrayList<>();
            // The new section starts empty, so its content is entirely preset games, capped at
            // six.
            sectionWrap.content = new ArrayList<>(fillHotGames(filledContent));
            topicList.add(anchorPosition != -1 ? anchorPosition + 1 : 0, sectionWrap);
        }
    }

    private void reportGameNames(int startPosition, List<HomeGame> content) {
        // Names are reported only for the first page, and only when the for-you helper exposes a
        // topics holder.
        if (forYouHelper.topics == null || startPosition != 0) {
            return;
        }
        ArrayList<String> names = new ArrayList<>(5);
        for (Game game : content) {
            // Collection stops at five names. Null games are skipped and do not count.
            if (game != null && addGameName(names, game)) {
                break;
            }
        }
        if (!names.isEmpty()) {
            forYouHelper.topics.postValue(names);
        }
    }

    /**
     * A type-3 child with id 167. filterTopics removes type-3 children, so this placeholder
     * survives only in paths that skip that filter, such as the default page.
     */
    private static TopicChildDataResponse createPlaceholderTopic() {
        TopicChildDataResponse response = new TopicChildDataResponse();
        response.type = 3;
        response.id = 167;
        response.dataFromSource = 2;
        return response;
    }

    private static TopicDataWrap buildGameTopicWrap(HashMap<String, String> colorMap) {
        TopicDataWrap wrapper = new TopicDataWrap();
        wrapper.type = 100;
        wrapper.id = 100;
        List<TopicChildDataResponse> topics = new ArrayList<>();
        wrapper.topics = topics;
        // Each non-null built-in banner game becomes a type-0 child. The placeholder then goes
        // second, or alone when there are no banner games.
        for (Game game : InternalWebGameApi.getBannerGames()) {
            addGameTopic(topics, colorMap, game);
        }
        TopicChildDataResponse placeholder = createPlaceholderTopic();
        if (topics.size() > 0) {
            topics.add(1, placeholder);
        } else {
            topics.add(placeholder);
        }
        return wrapper;
    }

    private HomeDataResponse buildDefaultResponse() {
        HomeDataResponse data = new HomeDataResponse();
        List<TopicDataWrap> items = new ArrayList<>();
        data.list = items;
        HashMap<String, String> colorConfig = getColorMap();
        items.add(buildGameTopicWrap(colorConfig));
        TopicDataWrap column = new TopicDataWrap();
        items.add(column);
        column.type = 115;
        column.id = 115;
        List<HomeGame> entries = new ArrayList<>();
        column.content = entries;
        // Up to ten preset games are fetched, null entries are skipped, and at most six are added.
        // A game id missing from the color map gets "#000000".
        int added = 0;
        for (Game item : InternalWebGameApi.getPresetGames(10)) {
            if (item == null) {
                continue;
            }
            if (added == 6) {
                break;
            }
            HomeGame homeGame = HomeGame.gameToHomeGame(item);
            String color = colorConfig.get("" + homeGame.id);
            if (color == null) {
                color = "#000000";
            }
            homeGame.basicColor = color;
            homeGame.dataFromSource = 2;
            entries.add(homeGame);
            added++;
        }
        return data;
    }

    @Override
    public int getRawCount(HomeDataResponse page) {
        List<TopicDataWrap> topics = page.list;
        if (topics == null) {
            return 0;
        }
        return topics.size();
    }

    @Override
    public List<ListItem<?>> convert(RequestParams requestParams, HomeDataResponse page) {
        List<TopicDataWrap> topics = page.list;
        if (topics == null) {
            return Collections.emptyList();
        }
        List<ListItem<?>> feed = new ArrayList<>();
        for (int cursor = 0; cursor < topics.size(); cursor++) {
            TopicDataResponse wrap = topics.get(cursor);
            if (wrap == null) {
                continue;
            }
            int topicType = wrap.type;
            // Only section types 100, 106, 115 and 116 are shown. Types 115 and 116 also need
            // non-empty content, while type 100 needs non-empty children instead.
            boolean skipManualLoad = topicType != 100 && topicType != 106 && topicType != 115 && topicType != 116;
            if (skipManualLoad || (wrap.content == null || wrap.content.isEmpty()) && topicType != 106 && topicType != 100) {
                continue;
            }
            if (topicType == 100 && (wrap.topics == null || wrap.topics.isEmpty())) {
                continue;
            }
            // The position is the section's 1-based index in the full list, so skipped sections
            // still take up numbers.
            DataWrapper itemWrap = RequestFactory.create(wrap, cursor + 1, null);
            if (topicType == 116) {
                // A type-116 section is not shown as one row: its games are expanded into separate
                // feed items by the for-you helper.
                feed.addAll(forYouHelper.buildItems(0, wrap.content));
            } else {
                bindTopicItems(itemWrap, responseCallback);
                // The section's own type number is used as the view type of its row.
                feed.add(new ListItem<>(wrap.type, itemWrap));
            }
        }
        return feed;
    }

    /**
     * Appends child items to the section's wrapDatas, creating the list when needed. A type-100
     * section gets banner and ad slots. Any other section gets one item per non-null game, using
     * the layout for its type. A type with no layout, such as 116, adds nothing.
     */
    public static void bindTopicItems(DataWrapper<TopicDataWrap> wrapper, HomeAdHelper callbacks) {
        if (wrapper == null) {
            return;
        }

        TopicDataWrap topic = wrapper.getData();

        if (topic.type == 100) {
            List<TopicChildDataResponse> banners = topic.topics;
            if (banners.isEmpty()) {
                return;
            }

            Set<Integer> adPositions = new java.util.HashSet<>(AdConfig.config().getBanner().getPosList());

            int bannerSize = banners.size();
            // At least six slots are laid out even with fewer banners. For example, with three
            // banners and ad positions {1}, slot 0 takes banner 0, slot 1 takes the ad (or banner
            // 1 if no ad comes back), slots 2 and 3 take the remaining banners, and slots 4 and 5
            // stay empty.
            int totalSlots = Math.max(bannerSize, 6);
            int adSlotCount = 0;
            int bannerIdx = 0;

            // ads take the configured slots, banners fill the remaining ones
            for (int slot = 0; slot < totalSlots || bannerIdx < bannerSize; slot++) {
                // Ad positions are 0-based slot indexes, while tryGetAd gets the 1-based slot. If
                // no ad comes back, the slot falls through to the next banner. Banners pushed past
                // the last slot take further slots: six banners and one ad show all six banners.
                if (adPositions.contains(slot)) {
                    adSlotCount++;

                    ListItem<DataWrapper<AdRequest>> adItem = null;
                    if (callbacks != null) {
                        // An ad slot counts as the last one when every configured position has now
                        // been reached, or when it is the final base slot.
                        boolean isLastAdSlot = (adSlotCount == adPositions.size()) || (slot == totalSlots - 1);
                        adItem = callbacks.tryGetAd(wrapper, slot + 1, isLastAdSlot);
                    }

                    if (adItem != null) {
                        if (topic.wrapDatas == null) {
                            topic.wrapDatas = new ArrayList<>();
                        }
                        topic.wrapDatas.add(adItem);
                        continue;
                    }
                }

                if (bannerIdx < bannerSize) {
                    TopicChildDataResponse banner = banners.get(bannerIdx++);

                    Game game = banner.game;
                    if (game != null) {
                        // The banner image URL is cut to the 720x404 banner size before
                        // preloading, alongside the game icon.
                        String url = CuttingUrlTransformer.cutUrl(banner.bgImg, 720, 404, 50);
                        BottomRecommendRepo.preloadImages(game.iconPictureLink, url);
                    }

                    if (topic.wrapDatas == null) {
                        topic.wrapDatas = new ArrayList<>();
                    }

                    DataWrapper bannerWrapper = wrapper.createChild(banner, slot + 1, null);

                    Object finishLoadData = new Object();
                    // Each banner wrapper carries a fresh marker object under "key_extra_data".
                    bannerWrapper.putExtra("key_extra_data", finishLoadData);

                    topic.wrapDatas.add(new ListItem<>(resolveTopicType(banner), bannerWrapper));
                }
            }

        } else {
            List<HomeGame> games = topic.content;
            int gameSize = games == null ? 0 : games.size();
            if (gameSize <= 0) {
                return;
            }

            // Only type-111 sections are reordered, and the reordering builds a new list, leaving
            // the section's own content unchanged.
            List<HomeGame> displayGames = topic.type == 111 ? sortPlayableFirst(games) : games;

            int index = 0;
            for (HomeGame game : displayGames) {
                if (game == null) {
                    continue;
                }

                // The index advances only when an item is added, so child positions are 1-based
                // over shown games. Only the first shown game of a divider layout gets a hidden
                // divider.
                DataWrapper gameWrapper = wrapper.createChild(game, index + 1, null);
                Integer layoutRes = getLayoutForType(topic.type);
                if (layoutRes != null) {
                    if (topic.wrapDatas == null) {
                        topic.wrapDatas = new ArrayList<>();
                    }
                    if (isDividerType(layoutRes)) {
                        gameWrapper.putExtra("dividerVisibility", index != 0);
                    }
                    topic.wrapDatas.add(new ListItem<>(layoutRes, gameWrapper));
                    index++;
                }
            }
        }
    }

    private static boolean isDividerType(Integer layoutId) {
        return layoutId == BottomLayoutIds.commonListItem || layoutId == R.layout.vh_mine_recent_item;
    }

    private static Integer getLayoutForType(int type) {
        // Type 100 returns the raw number 100 rather than a layout resource. Unknown types return
        // null, and that null makes bindTopicItems add nothing.
        if (100 == type) {
            return 100;
        } else if (101 == type) {
            return R.layout.vh_home_universal_item;
        } else if (-1 == type) {
            return BottomLayoutIds.commonListItem;
        } else if (-3 == type) {
            return R.layout.vh_mine_recent_item;
        } else if (106 == type) {
            return R.layout.vh_home_continue_playing_item;
        } else if (111 == type) {
            return R.layout.vh_home_data_free_item;
        } else if (115 == type) {
            return R.layout.vh_home_hot_games_item;
        }
        return null;
    }

    /**
     * Installed games come first, sorted by playNumber in descending order. Games that are not
     * installed follow in their original order. Entries that are null or have no link are dropped.
     * A null or empty input is returned unchanged.
     */
    private static List<HomeGame> sortPlayableFirst(List<HomeGame> games) {
        if (games != null && !games.isEmpty()) {
            ArrayList<HomeGame> sortedGames = new ArrayList<>();
            ArrayList<HomeGame> nonPlayableGames = new ArrayList<>();
            ArrayList<HomeGame> playableNotInstalled = new ArrayList<>();
            Iterator<HomeGame> it = games.iterator();
            while (it.hasNext()) {
                HomeGame item = it.next();
                if (item != null && !TextUtils.isEmpty(item.link)) {
                    if (H5PackageManager.isH5GameInstalled(item.link)) {
                        nonPlayableGames.add(item);
                    } else {
                        playableNotInstalled.add(item);
                    }
                }
            }
            Collections.sort(nonPlayableGames, (h1, h2) -> comparePlayNumber(h1, h2));
            sortedGames.addAll(nonPlayableGames);
            sortedGames.addAll(playableNotInstalled);
            return sortedGames;
        }
        return games;
    }

    private static int comparePlayNumber(HomeGame o1, HomeGame o2) {
        return o2.playNumber - o1.playNumber;
    }

    /**
     * When fewer than six games are present, preset games whose id is not already present are
     * appended, from up to fifteen fetched. The result is then cut to six. For example, two server
     * games plus a preset list give the two games followed by the first four new presets. The cut
     * uses subList, so the result is a view of the list.
     */
    private List<HomeGame> fillHotGames(List<HomeGame> hotGames) {
        if (hotGames == null) {
            hotGames = new ArrayList<>();
        }
        // top up with built-in games until six are available
        if (hotGames.size() < 6) {
            Set<Object> existingIds = new HashSet<>();
            Iterator<HomeGame> iterator = hotGames.iterator();
            while (iterator.hasNext()) {
                HomeGame game = iterator.next();
                if (game == null) {
                    continue;
                }
                existingIds.add(game.id);
            }
            for (Game game : InternalWebGameApi.getPresetGames(15)) {
                if (game == null) {
                    continue;
                }
                if (existingIds.contains(game.id)) {
                    continue;
                }
                hotGames.add(HomeGame.gameToHomeGame(game));
            }
        }
        return hotGames.size() > 6 ? hotGames.subList(0, 6) : hotGames;
    }

    private HashMap<String, String> getColorMap() {
        if (bgColorMap == null) {
            bgColorMap = InternalWebGameApi.getHotGameBaseColors();
        }
        return bgColorMap;
    }

    /**
     * Builds a type-0 banner child for a built-in game, at the 720x404 size. A game id missing
     * from the color map gets "#ffffff".
     */
    private static void addGameTopic(List<TopicChildDataResponse> changelog, HashMap<String, String> colorMap, Game game) {
        if (game == null) {
            return;
        }
        TopicChildDataResponse topicResponse = new TopicChildDataResponse();
        topicResponse.id = game.id;
        topicResponse.type = 0;
        topicResponse.bgImg = game.banner;
        String basicColor = colorMap.get("" + game.id);
        if (basicColor == null) {
            basicColor = "#ffffff";
        }
        topicResponse.bgColor = basicColor;
        topicResponse.game = game;
        topicResponse.width = 720;
        topicResponse.height = 404;
        topicResponse.dataFromSource = 2;
        changelog.add(topicResponse);
    }

    private boolean addGameName(ArrayList<String> names, Game game) {
        if (game != null) {
            names.add(game.name);
        }
        // Returns true once five names are collected, which tells the caller to stop.
        return names.size() >= 5;
    }

    @Override
    public void saveToCache(RequestParams requestParams, HomeDataResponse page) {
        if (page.list == null) {
            return;
        }
        // All writes happen on a background thread. The record marker is written on every call,
        // but the response itself is stored only for the first page, which is the only page
        // loadCache reads.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                HomeDataRecord.write();
                GameTableDao dao = DaoProvider.getDaos().getGameTableDao();
                if (requestParams.startPosition == 0) {
                    HomeDataResponseRecorder.writeHomeDataResponseList(page);
                }
                List<TopicDataWrap> changeLogData = page.list;
                if (changeLogData != null) {
                    Iterator<TopicDataWrap> iterator = changeLogData.iterator();
                    while (iterator.hasNext()) {
                        TopicDataResponse response = iterator.next();
                        // Banner sections store the game of each child. Every other section stores
                        // its content list in bulk and reports the game names, which happens once
                        // per section that has content.
                        if (response.type == 100) {
                            List<TopicChildDataResponse> topics = response.topics;
                            if (topics != null) {
                                for (TopicChildDataResponse topic : topics) {
                                    if (topic.game != null) {
                                        dao.updateGameIfChanged(Game.gameToGameTable(topic.game, null));
                                        dao.upsertExpansion(Game.gameToExtensionTable(topic.game));
                                    }
                                }
                            }
                        } else {
                            List<HomeGame> content = response.content;
                            if (content != null) {
                                dao.updateGamesIfChanged(Game.gameToGameTable(content));
                                dao.upsertExpansions(Game.gameToExtensionTable(response.content));
                                reportGameNames(requestParams.startPosition, response.content);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean hasNext() {
        // The home feed is a single page, so no further pages are ever requested.
        return false;
    }

    public void setPosition(int target) {
        this.position = target;
    }
}
