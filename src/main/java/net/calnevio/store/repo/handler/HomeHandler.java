/*
 * Builds the home feed: it loads cached or default home data, requests fresh data from the home
 * API, post-processes each response, and converts its sections into list items. The default
 * response comes from preset banner and hot games. A request carries hot-game paging from
 * HotGameRepo and the daily-recommend card type ids. processAsync then inserts a continue-playing
 * section, drops expired and placeholder banner children, lets HomeAdHelper load ads, and makes
 * sure a hot-games section exists. Only after all that does convert turn sections into ListItems,
 * with banner ads mixed in. saveToCache writes the first page and its games on a background
 * thread. dataSource, set through setDataSource, is used only for PageTimeTracker markers.
 */
package net.calnevio.store.repo.handler;

import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dao.GameTableDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import api.AhaApi;

import net.calnevio.store.R;
import net.calnevio.store.ad.AdRequest;
import net.calnevio.store.runtime.bean.AdConfig;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.ahacomponent.TimeUtils;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.jsonbean.BaseGameResponse;
import net.calnevio.store.bean.HomeDailyRecommendBody;
import net.calnevio.store.bean.HomeDataRecord;
import net.calnevio.store.bean.HomeDataResponse;
import net.calnevio.store.bean.HomeDataResponseRecorder;
import net.calnevio.store.bean.TopicChildDataResponse;
import net.calnevio.store.bean.TopicDataResponse;
import net.calnevio.store.bean.TopicDataWrap;
import net.calnevio.store.config.FirebaseConfigSyncer;
import net.calnevio.store.bean.RequestParams;
import net.calnevio.store.modecomponent.repo.DataHandler;
import net.calnevio.store.modecomponent.repo.RepoResponse;
import net.calnevio.store.repo.impl.HotGameRepo;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import net.calnevio.store.runtime.bean.HomeGame;
import net.calnevio.store.runtime.repo.BottomRecommendRepo;
import net.calnevio.store.runtime.repo.PlayedGamesRepo;
import net.calnevio.store.runtime.task.H5PackageManager;
import net.calnevio.store.runtime.web.InternalWebGame.InternalWebGameApi;
import net.calnevio.store.runtime.work.OfflineGameUtils;
import net.calnevio.store.widget.ViewPrefetcher;
import net.calnevio.store.receiver.AppWidgetHelper;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.thread.ThreadUtils;
import app.context.AppContext;
import app.apm.pagetime.PageTimeTracker;
import app.feed.registry.BottomLayoutIds;
import app.image.CuttingUrlTransformer;
import app.json2.JsonParser;
import app.model.IdList;
import app.net.result.BaseResponse2;
import app.config.DaoProvider;
import app.storage.KvStores;
import result.ResponseAdapter;
import list.ListItem;
import reflect.TypeReference;
import retrofit2.Call;

/**
 * 首页数据处理：读取缓存、请求首页接口，并把首页数据转换为列表条目。
 */
public class HomeHandler extends ResponseAdapter<HomeDataResponse> {
    /**
     * Supplies pageSize and pageNum for each request, and is advanced in ensureHotGamesSection
     * when the hot section reports more than six games and dataSource is 3.
     */
    private final HotGameRepo hotGameRepo;
    /**
     * Its isReleased state picks where continue-playing games come from (KV cache JSON or
     * PlayedGamesRepo) and whether processAsync defers its work through runWhenReady.
     */
    private final ViewPrefetcher networkStatus;
    /**
     * Supplies banner ad items to populateWrapDatas and loads ads before delivery in
     * pruneExpiredTopics.
     */
    private final HomeAdHelper homeCallbacks;
    /**
     * Stays 0 until setDataSource is called; it is passed only to PageTimeTracker.
     */
    private int dataSource;
    /**
     * Builds the items for type 116 sections and receives the recorded game names through its
     * topics field.
     */
    private final HomeForYouHandler.FeedBuilder forYouCallbacks;

    /**
     * Lazily filled by getBannerColors and then reused for this handler's lifetime; keys are game
     * ids written as strings.
     */
    private HashMap<String, String> bannerColors = null;

    public HomeHandler(final ViewPrefetcher status, final HomeForYouHandler.FeedBuilder forYouCallbacks, final HotGameRepo repo, final HomeAdHelper homeCallbacks) {
        this.networkStatus = status;
        this.forYouCallbacks = forYouCallbacks;
        this.hotGameRepo = repo;
        this.homeCallbacks = homeCallbacks;
    }

    @NonNull
    private HomeDataResponse withContinuePlaying(final RequestParams requestParams, @NonNull final HomeDataResponse dataResponse, @NonNull final DataHandler.RepoCallback<HomeDataResponse> callback) {
        // Works on HomeDataResponse.copy's result, and the copy is what gets returned.
        final HomeDataResponse copy = HomeDataResponse.copy(dataResponse);
        // Only the first page gets a continue-playing section.
        if (requestParams.startPosition == 0) {
            // Continue-playing section with id 1, type 106 and at most 15 games.
            final TopicDataWrap continueWrap = buildContinueWrap(networkStatus, 1, 106, AppContext.getResources2().getString(R.string.continue_playing), 15);
            continueWrap.moreVisible = true;
            // The add button shows only when AppWidgetHelper reports that no widget is present.
            continueWrap.addBtnVisible = AppWidgetHelper.isWidgetAbsent();
            if (copy.list != null) {
                int position = 0;
                if (!copy.list.isEmpty()) {
                    final TopicDataResponse first = copy.list.get(0);
                    // A leading banner carousel (type 100) keeps first place. For example, [100,
                    // 115] becomes [100, 106, 115], and [115] becomes [106, 115].
                    if (first != null && first.type == 100) {
                        position = 1;
                    }
                }
                copy.list.add(position, continueWrap);
            } else {
                // With no list, the response gets a new one holding only this section.
                copy.list = new ArrayList<>();
                copy.list.add(continueWrap);
            }
        }
        return copy;
    }

    /**
     * Leaves the list with exactly six games or none. It first tops it up from preset games that
     * are not already present, then trims or clears it.
     */
    private void padHotGames(List<HomeGame> gameList) {
        if (gameList == null) {
            gameList = new ArrayList<>();
        }
        // Ids are collected for de-duplication. Null entries are skipped here but still count
        // toward the size.
        final Set<Integer> gameIds = new HashSet<>();
        for (final HomeGame homeGame : gameList) {
            if (homeGame == null) {
                continue;
            }
            gameIds.add(homeGame.id);
        }
        if (gameList.size() < 6) {
            // Asks for exactly the shortfall, and a duplicate preset is skipped rather than
            // replaced. Example: 4 games asks for 2 presets; if one of them duplicates an existing
            // id, the list reaches 5 and is then cleared below.
            final List<Game> fillerGames = InternalWebGameApi.getPresetGames(6 - gameList.size());
            for (final Game game : fillerGames) {
                if (game == null) {
                    continue;
                }
                if (gameIds.contains(game.id)) {
                    continue;
                }
                gameList.add(HomeGame.gameToHomeGame(game));
            }
        }
        // Longer lists keep their first six; shorter ones are emptied so the section never shows a
        // partial row.
        if (gameList.size() > 6) {
            gameList.subList(6, gameList.size()).clear();
        } else if (gameList.size() < 6) {
            gameList.clear();
        }
    }

    /**
     * The position argument becomes the section id, and the games are converted to HomeGame
     * content.
     */
    public static TopicDataWrap newTopicWrap(final List<Game> games, final Integer position, final int type, final String title, final Integer maxSize) {
        final TopicDataWrap dataWrap = new TopicDataWrap();
        dataWrap.id = position;
        dataWrap.type = type;
        dataWrap.title = title;
        dataWrap.content = HomeGame.gameToHomeGame(games);
        dataWrap.maxSize = maxSize;
        return dataWrap;
    }

    /**
     * Passes no ad helper, so banner slots never receive ads.
     */
    static public void populateWrapDatasSimple(final DataWrapper<TopicDataWrap> wrapper) {
        populateWrapDatas(wrapper, null);
    }
    /**
     * Fills wrapDatas with ListItems. Banner sections (type 100) get one item per child, mixed
     * with ad slots. Every other type gets one item per non-null game whose type maps to a layout.
     */
    static public void populateWrapDatas(final DataWrapper<TopicDataWrap> wrapper, final HomeAdHelper callbacks) {
        if (wrapper == null) {
            return;
        }
        final TopicDataWrap dataWrap = wrapper.getData();

        if (dataWrap.type == 100) {
            final List<TopicChildDataResponse> innerContent = dataWrap.topics;
            if (innerContent.isEmpty()) {
                return;
            }

            // The ad positions from AdConfig are zero-based slot indexes i.
            final Set<Integer> adIndexSet = new java.util.HashSet<>(AdConfig.config().getBanner().getPosList());
            int adCount = 0;
            int realSize = 0;
            int index = 0;
            realSize = innerContent.size();

            // At least six slots are walked, so ad positions up to 5 can still get an ad with
            // fewer children. The loop also keeps going while children remain.
            int targetSize = Math.max(realSize, 6);

            // Example with 3 children and ad positions {1}: slot 0 gets child 0, slot 1 gets an ad
            // if one is returned, slots 2 and 3 get children 1 and 2, and slots 4 and 5 get
            // nothing. If no ad comes back, slot 1 takes child 1 instead.
            for (int i = 0; i < targetSize || index < realSize; i++) {
                ListItem<DataWrapper<AdRequest>> adBanner = null;
                if (adIndexSet.contains(i)) {
                    adCount++;
                    // stopAd is true on the last configured ad position reached, or on the last of
                    // the target slots.
                    boolean stopAd = adCount == adIndexSet.size() || i == targetSize - 1;
                    if (callbacks != null) {
                        // The slot is passed to tryGetAd as a one-based position.
                        adBanner = callbacks.tryGetAd(wrapper, i + 1, stopAd);
                    }
                    if (adBanner != null) {
                        if (dataWrap.wrapDatas == null) {
                            dataWrap.wrapDatas = new ArrayList<>();
                        }
                        dataWrap.wrapDatas.add(adBanner);
                        // An ad takes the whole slot, so the next child moves to the following
                        // slot.
                        continue;
                    }
                }
                // Once the children run out, a slot without an ad adds nothing.
                if (index >= realSize) {
                    continue;
                }
                final TopicChildDataResponse dataResponse = innerContent.get(index++);
                final BaseGameResponse game = dataResponse.game;
                if (game != null) {
                    // The background is cut to the same 720 by 404 size that addTopicChild gives
                    // its children, then preloaded along with the game icon.
                    final String bdUrl = CuttingUrlTransformer.cutUrl(dataResponse.bgImg,
                            720,
                            404,
                            50);
                    BottomRecommendRepo.preloadImages(game.iconPictureLink, bdUrl);
                }

                if (dataWrap.wrapDatas == null) {
                    dataWrap.wrapDatas = new ArrayList<>();
                }
                final DataWrapper binder = wrapper.createBinder(dataResponse, i + 1, null);
                binder.putExtra("key_extra_data", new Object());
                // Children of types 20 to 29 use layout 2; all others use 0.
                final int layout = getTopicLayoutType(dataResponse);
                dataWrap.wrapDatas.add(new ListItem(layout, binder));
            }

        } else {
            final List<HomeGame> datas = dataWrap.content;
            int size = datas == null ? 0 : datas.size();
            if (size <= 0) {
                return;
            }
            int position = 0;
            // Type 111 sections are reordered, and that reordering also drops games without a
            // link.
            for (HomeGame data : dataWrap.type == 111 ? sortByLinkPriority(datas) : datas) {
                if (data == null) {
                    continue;
                }

                DataWrapper binder = wrapper.createBinder(data, position + 1, null);

                // Types with no layout add no item and do not advance position.
                Integer layout = layoutForType(dataWrap.type);
                if (layout != null) {
                    if (dataWrap.wrapDatas == null) {
                        dataWrap.wrapDatas = new ArrayList<>();
                    }
                    if (isDividerType(layout)) {
                        // position counts only the items actually added, so just the first
                        // rendered item hides its divider.
                        binder.putExtra("dividerVisibility", position != 0);
                    }

                    ListItem listItem = new ListItem(layout, binder);
                    dataWrap.wrapDatas.add(listItem);
                    position++;
                }
            }
        }
    }

    private static boolean isDividerType(Integer layout) {
        return layout == BottomLayoutIds.commonListItem || layout == R.layout.vh_mine_recent_item;
    }

    /**
     * 按包是否已安装分组：已安装的按游玩量从大到小排序放在前面，未安装的排在后面，没有link的游戏被丢弃
     */
    private static List<HomeGame> sortByLinkPriority(final List<HomeGame> dataList) {
        // Null and empty input is returned unchanged. Null items are dropped, and uninstalled
        // games keep their input order.
        if (dataList == null || dataList.isEmpty()) {
            return dataList;
        }
        final List<HomeGame> sortedList = new ArrayList<>();
        final List<HomeGame> installed = new ArrayList<>();
        final List<HomeGame> uninstalled = new ArrayList<>();

        for (final HomeGame item : dataList) {
            if (item == null) {
                continue;
            }
            if (TextUtils.isEmpty(item.link)) {
                continue;
            }
            if (H5PackageManager.isH5GameInstalled(item.link)) {
                installed.add(item);
            } else {
                uninstalled.add(item);
            }
        }
        Collections.sort(installed, (game1, game2) -> comparePlayNumber(game1, game2));
        sortedList.addAll(installed);
        sortedList.addAll(uninstalled);

        return sortedList;
    }

    private static int comparePlayNumber(HomeGame game1, HomeGame game2) {
        // The result is positive when game2 has more plays, so the game with more plays sorts
        // first (descending order).
        return game2.playNumber - game1.playNumber;
    }

    /**
     * 轮播中的占位条目，加载数据时会被移除
     */
    private static TopicChildDataResponse buildPlaceholderChild() {
        // Type 3 is the marker that pruneExpiredTopics removes.
        TopicChildDataResponse topicChildDataResponse = new TopicChildDataResponse();
        topicChildDataResponse.type = 3;
        topicChildDataResponse.id = 167;
        topicChildDataResponse.dataFromSource = 2;

        return topicChildDataResponse;
    }


    public static TopicDataWrap buildContinueWrap(final ViewPrefetcher status, final Integer id, final int type, final String title, final Integer maxSize) {
        // Always asks PlayedGamesRepo for a fresh fetch when the prefetcher is released.
        return buildContinueWrapOrCache(status, id, type, title, maxSize, true);
    }

    public static TopicDataWrap buildContinueWrapOrCache(final ViewPrefetcher status, final Integer id, final int type, final String title, final Integer maxSize, final boolean forceFetch) {
        List<Game> playedGames;
        // Before the prefetcher is released, the list comes from the JSON cached in the default KV
        // store. A missing, empty or unparsable value gives an empty list.
        if (!status.isReleased()) {
            String json = KvStores.defaultStore().getString("key.cache.continue.game.list", null);
            if (TextUtils.isEmpty(json)) {
                playedGames = new ArrayList<>();
            } else {
                try {
                    playedGames = new JsonParser().fromJson(json, new TypeReference<List<Game>>() {
                    }.getType());
                } catch (Exception e) {
                    playedGames = new ArrayList<>();
                }
            }
        } else {
            // After release, the games come from PlayedGamesRepo, capped at maxSize.
            playedGames = PlayedGamesRepo.getPlayedGamesPage(maxSize, forceFetch, true);
        }
        return newTopicWrap(playedGames, id, type, title, maxSize);
    }

    public static TopicDataWrap buildHotWrap(final Integer position, final int type, final String title, final Integer maxSize, final boolean forceFetch) {
        // Stays empty unless a home cache record exists or isOpenedV6 is set; otherwise it loads
        // played games from PlayedGamesRepo.
        List<Game> playedGames = !HomeDataRecord.hasCache() && !HomeDataRecord.isOpenedV6() ? new ArrayList<>() : PlayedGamesRepo.getPlayedGamesPage(maxSize, forceFetch, true);
        return newTopicWrap(playedGames, position, type, title, maxSize);
    }

    private static int getTopicLayoutType(final TopicChildDataResponse child) {
        final int type = child.type;
        // Matches types 20 to 29. Example: 23 gives 2, while 2 (2/10 is 0) and 30 give 0.
        return (type >= 10 && type / 10 == 2) ? 2 : 0;
    }

    /**
     * 根据type的类型返回需要渲染的layout类型
     *
     * @return layoutid
     */
    private static Integer layoutForType(final int type) {
        // Type 100 maps to itself rather than to a layout resource. Any unlisted type returns null
        // and is skipped by populateWrapDatas.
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

    private HashMap<String, String> getBannerColors() {
        // Fetched on first use and kept in the field after that.
        if (bannerColors == null) {
            bannerColors = InternalWebGameApi.getHotGameBaseColors();
        }
        return bannerColors;
    }

    private static void addTopicChild(final List<TopicChildDataResponse> list, final HashMap<String, String> bannerColors, final Game game) {
        // Null games are ignored. A game with no color entry gets a white background.
        if (game == null) {
            return;
        }
        final TopicChildDataResponse topicRemote = new TopicChildDataResponse();
        topicRemote.id = game.id;
        topicRemote.type = 0;
        topicRemote.bgImg = game.banner;
        String bgColor = bannerColors.get(game.id + "");
        if (bgColor == null) {
            bgColor = "#ffffff";
        }
        topicRemote.bgColor = bgColor;
        topicRemote.game = game;
        // Sets the 720 by 404 size that populateWrapDatas also uses when cutting banner images.
        topicRemote.width = 720;
        topicRemote.height = 404;
        topicRemote.dataFromSource = 2;
        list.add(topicRemote);
    }

    /**
     * 构建默认首页数据
     */
    private HomeDataResponse buildDefaultResponse() {
        // Holds a banner carousel followed by a hot-games section (type and id 115) of up to six
        // preset games. Ten presets are requested so that null entries can be skipped.
        final HomeDataResponse dataResponse = new HomeDataResponse();
        final List<TopicDataWrap> topicDataWraps = new ArrayList<>();
        dataResponse.list = topicDataWraps;
        final HashMap<String, String> bannerBgColors = getBannerColors();

        topicDataWraps.add(buildGameTopic(bannerBgColors));

        final TopicDataWrap hotGamesTopic = new TopicDataWrap();
        topicDataWraps.add(hotGamesTopic);
        hotGamesTopic.type = 115;
        hotGamesTopic.id = 115;
        final List<HomeGame> hotGameList = new ArrayList<>();
        hotGamesTopic.content = hotGameList;
        final List<Game> webEngineGames = InternalWebGameApi.getPresetGames(10);
        int count = 0;
        for (final Game game : webEngineGames) {
            if (game == null) {
                continue;
            }

            if (count == 6) {
                break;
            }
            final HomeGame homeGame = HomeGame.gameToHomeGame(game);

            String basicColor = bannerBgColors.get(homeGame.id + "");
            if (basicColor == null) {
                // A hot game with no color entry falls back to black, while banner children
                // default to white.
                basicColor = "#000000";
            }

            homeGame.basicColor = basicColor;
            homeGame.dataFromSource = 2;

            hotGameList.add(homeGame);
            count++;
        }
        return dataResponse;
    }

    private static TopicDataWrap buildGameTopic(final HashMap<String, String> bannerBgColors) {
        final TopicDataWrap gameTopic = new TopicDataWrap();
        gameTopic.type = 100;
        gameTopic.id = 100;
        final List<TopicChildDataResponse> topics = new ArrayList<>();
        gameTopic.topics = topics;

        // Each banner game becomes a type 0 child; then the placeholder is put second, or alone if
        // there are no banner games.
        for (final Game game : InternalWebGameApi.getBannerGames()) {
            addTopicChild(topics, bannerBgColors, game);
        }
        final TopicChildDataResponse placeholderTopic = buildPlaceholderChild();
        if (topics.size() > 0) {
            topics.add(1, placeholderTopic);
        } else {
            topics.add(placeholderTopic);
        }
        return gameTopic;
    }

    @Override
    public int getRawCount(@NonNull final HomeDataResponse data) {
        // Counts every section, including those that convert later skips.
        return data.list == null ? 0 : data.list.size();
    }

    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
    }

    @NonNull
    @Override
    public List<ListItem<?>> convert(@Nullable final RequestParams params, @NonNull final HomeDataResponse responseData) {

        // Keeps only sections of types 100, 106, 115 and 116. Types 106 and 100 survive with empty
        // content, but a banner section (type 100) still needs at least one child.
        final List<TopicDataWrap> topicList = responseData.list;
        if (topicList == null) {
            return Collections.emptyList();
        }
        final List<ListItem<?>> targetList = new ArrayList<>();
        for (int i = 0; i < topicList.size(); i++) {
            final TopicDataResponse topic = topicList.get(i);
            if (topic == null) {
                continue;
            }
            final int type = topic.type;
            if (type != 100 && type != 106 && type != 115 && type != 116) {
                continue;
            }
            final List<HomeGame> content = topic.content;
            if (content == null || content.isEmpty()) {
                if (type != 106 && type != 100) {
                    continue;
                }
            }
            if (type == 100) {
                final List<TopicChildDataResponse> child = topic.topics;
                if (child == null || child.isEmpty()) {
                    continue;
                }
            }

            // The position is the raw list index plus one, so skipped sections leave gaps in the
            // numbering.
            DataWrapper dataWrapper = RequestFactory.create(topic, i + 1 /* position */, null /* extras */);
            if (type == 116) {
                // For-you sections (type 116) are flattened into several items built by
                // forYouCallbacks instead of being wrapped as one item.
                targetList.addAll(forYouCallbacks.buildItems(0 /* position */, topic.content));
            } else {
                populateWrapDatas(dataWrapper, homeCallbacks);
                // The section's own type is used as the item view type.
                targetList.add(new ListItem(topic.type, dataWrapper));
            }
        }
        return targetList;
    }

    @Override
    public void saveToCache(final RequestParams requestParams, final HomeDataResponse responseData) {
        // A response without a list is not persisted at all.
        if (responseData.list == null) {
            return;
        }
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                HomeDataRecord.write();
                final GameTableDao gameTableDao = DaoProvider.getDaos().getGameTableDao();
                // Only first-page responses are stored whole; loadCache reads them back.
                if (requestParams.startPosition == 0) {
                    HomeDataResponseRecorder.writeHomeDataResponseList(responseData);
                }
                // The list is checked again inside the background task before it is iterated.
                if (responseData.list == null) {
                    return;
                }
                for (final TopicDataWrap details : responseData.list) {
                    // Banner sections store each child's game one by one. Other sections store
                    // their content in batches and then record game names.
                    if (details.type == 100) {
                        final List<TopicChildDataResponse> topics = details.topics;
                        if (topics != null) {
                            for (final TopicChildDataResponse child : topics) {
                                if (child.game != null) {
                                    gameTableDao.updateGameIfChanged(Game.gameToGameTable(child.game, null));
                                    gameTableDao.upsertExpansion(Game.gameToExtensionTable(child.game));
                                }
                            }
                        }
                    } else if (details.content != null) {
                        gameTableDao.updateGamesIfChanged(Game.gameToGameTable(details.content));
                        gameTableDao.upsertExpansions(Game.gameToExtensionTable(details.content));
                        recordPlayedNames(requestParams.startPosition, details.content);
                    }
                }
            }
        });
    }

    private void recordPlayedNames(int source, final List<HomeGame> content) {
        // Does nothing without a topics holder or beyond the first page. source here is the
        // request's startPosition.
        if (forYouCallbacks.topics == null) {
            return;
        }

        if (source != 0) {
            return;
        }
        // Collects the names of the first five non-null games. Example: eight games yield five
        // names, and three games yield three.
        final ArrayList<String> names = new ArrayList<>(5);
        for (final Game game : content) {
            if (game == null) {
                continue;
            }
            if (collectName(names, game)) {
                break;
            }
        }
        if (!names.isEmpty()) {
            forYouCallbacks.topics.postValue(names);
        }
    }

    private boolean collectName(final ArrayList<String> names, final Game game) {
        if (game != null) {
            names.add(game.name);
        }
        // Returns true once five names are held, which ends the loop in recordPlayedNames.
        return names.size() >= 5;
    }

    @Override
    public boolean needAsyncProcess(final int dataSource, final RequestParams params, @NonNull final HomeDataResponse response) {
        // Always true, so every response goes through processAsync.
        return true;
    }


    @Override
    public boolean isCacheValid(final @NonNull RepoResponse<HomeDataResponse> cacheResponse) {
        // A cache with no timestamp, such as the default response from loadCache, is never valid.
        // Otherwise it stays valid while now is less than timestamp plus 300000 ms (five minutes).
        if (cacheResponse.timestamp == null) {
            return false;
        }
        final long now = TimeUtils.currentTimeMillis();
        if (cacheResponse.timestamp + 5 * DateUtils.MINUTE_IN_MILLIS > now) {
            return true;
        }
        return false;
    }

    /**
     * 是否需要缓存的数据
     */
    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public Call<BaseResponse2<HomeDataResponse>> request(final RequestParams requestParams) {
        // The params are read as an IdList, and its ids are copied into the card type array. A
        // missing list or missing ids give an empty array.
        final IdList idList = (IdList) requestParams.params;
        final int[] cardTypes;
        if (idList == null) {
            cardTypes = new int[0];
        } else {
            if (idList.ids != null) {
                cardTypes = new int[idList.ids.size()];
                for (int i = 0; i < idList.ids.size(); i++) {
                    Integer id = idList.ids.get(i);
                    cardTypes[i] = id;
                }
            } else {
                cardTypes = new int[0];
            }
        }
        // Hot-game paging comes from hotGameRepo's current page.
        final HotGameRepo.PageParams param = hotGameRepo.createPageParams();
        final Map hotGameParams = new HashMap();
        hotGameParams.put("pageSize", param.pageSize);
        hotGameParams.put("pageNum", param.pageNum);
        AhaRequestBody body = new AhaRequestBody()
                .put("hotGame", hotGameParams)
                .put("dailyRecommend", new HomeDailyRecommendBody(cardTypes))
                .put("dcv", "2");
        // Recent offline game ids are sent only when the remote config flag is on.
        if (FirebaseConfigSyncer.isHomeApiAppendInstalledGameIds()) {
            body.put("cacheIds", OfflineGameUtils.getRecentGameIds());
        }
        // The net marker is recorded while the Call is built, and the Call is returned without
        // being executed.
        PageTimeTracker.getInstance().onNetEnd(dataSource, "dailyRecommend");
        return HttpClientFactory.create(AhaApi.class).getHomeData(body);
    }

    @Override
    public RepoResponse<HomeDataResponse> loadCache(final RequestParams params) {
        // Only the first page has a cache. Other pages get null.
        if (params.startPosition == 0) {
            PageTimeTracker.getInstance().onCacheStart(dataSource);
            final HomeDataResponse data = HomeDataResponseRecorder.readHomeDataResponseList();
            // With no cache record or unreadable data, presets are used. That default has no
            // timestamp, so isCacheValid treats it as stale.
            if (!HomeDataRecord.hasCache() || (data == null)) {
                final HomeDataResponse defaultData = buildDefaultResponse();
                PageTimeTracker.getInstance().onCacheBack(dataSource, 1);
                return new RepoResponse<HomeDataResponse>(defaultData);
            } else {
                PageTimeTracker.getInstance().onCacheBack(dataSource, 1);
                return new RepoResponse<HomeDataResponse>(data, data.timestamp);
            }
        }
        return null;
    }


    @Override
    public boolean isBusinessSuccess(BaseResponse2<HomeDataResponse> responseData) {
        // Records a net marker of 1 on success and -1 on failure before returning the parent's
        // verdict.
        boolean success = super.isBusinessSuccess(responseData);
        if (success) {
            PageTimeTracker.getInstance().onNetStart(dataSource, 1);
        } else {
            PageTimeTracker.getInstance().onNetStart(dataSource, -1);
        }
        return success;
    }

    @Override
    public void processAsync(final int dataSource, final RequestParams requestParams, final HomeDataResponse dataResponse, @NonNull final DataHandler.RepoCallback<HomeDataResponse> callback) {
        // When the prefetcher is released, or the source is not 1, delivery waits until
        // pruneExpiredTopics has handed the continuation to loadAd. If not yet released, the work
        // first waits for runWhenReady and then runs on a background thread.
        if (networkStatus.isReleased() || dataSource != 1) {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    final HomeDataResponse withContinuePlaying = withContinuePlaying(requestParams, dataResponse, callback);
                    pruneExpiredTopics(withContinuePlaying, new Runnable() {
                        @Override
                        public void run() {
                            // The hot-games section is ensured after ads are loaded and just
                            // before onLoaded.
                            ensureHotGamesSection(dataSource, withContinuePlaying.list);
                            callback.onLoaded(withContinuePlaying);
                        }
                    }, requestParams.refresh, dataSource);
                }
            };
            if (!networkStatus.isReleased()) {
                networkStatus.runWhenReady(new Runnable() {
                    @Override
                    public void run() {
                        ThreadUtils.runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                runnable.run();
                            }
                        });
                    }
                });
            } else {
                runnable.run();
            }
        } else {
            // Unreleased prefetcher and source 1: everything runs synchronously on the caller's
            // thread without loading ads, and continue-playing games come from the KV cache.
            HomeDataResponse data = withContinuePlaying(requestParams, dataResponse, callback);
            pruneExpiredTopics(data, null, requestParams.refresh, dataSource);
            ensureHotGamesSection(dataSource, data.list);
            callback.onLoaded(data);
        }
    }

    /**
     * Removes from banner sections any type 0 child without a game, any type 20 to 29 child whose
     * endTime has passed, and the type 3 placeholder. A non-null onStart is then passed to loadAd.
     */
    private void pruneExpiredTopics(final HomeDataResponse data, final Runnable onStart, final boolean startFromUserIntent, final int dataSource) {
        final List<TopicDataWrap> topicList = data.list;
        if (topicList == null || topicList.isEmpty()) {
            // With no sections, onStart runs directly and no ads are loaded.
            if (onStart == null) {
                return;
            }
            onStart.run();
            return;
        }
        for (final Iterator<TopicDataWrap> iter = topicList.iterator(); iter.hasNext(); ) {
            final TopicDataResponse topic = iter.next();
            if (topic.type == 100) {
                final List<TopicChildDataResponse> childList = topic.topics;
                if (childList == null) {
                    continue;
                }
                if (childList.isEmpty()) {
                    continue;
                }
                for (final Iterator<TopicChildDataResponse> childIter = childList.iterator(); childIter.hasNext(); ) {
                    final TopicChildDataResponse child = childIter.next();
                    if (child.type == 0) {
                        if (child.game == null) {
                            childIter.remove();
                        }
                    } else if (child.type / 10 == 2) {
                        // endTime is compared with System.currentTimeMillis here, while
                        // isCacheValid reads TimeUtils.
                        if (child.endTime < System.currentTimeMillis()) {
                            childIter.remove();
                        }
                    } else if (child.type == 3) {
                        // 删除占位的条目
                        childIter.remove();
                    }
                }
            }
        }

        if(onStart != null){
            homeCallbacks.loadAd(onStart, dataSource, startFromUserIntent, true);
        }
    }

    /**
     * Finds the first hot-games section (type 115) and pads it to six games. If none exists, it
     * inserts a new preset-filled one right after the last banner or continue-playing section
     * seen, or at index 0.
     */
    private void ensureHotGamesSection(int dataSource, final List<TopicDataWrap> topicList) {
        if (topicList.size() > 0) {
            TopicDataWrap topicAdapter = null;
            int insertAt = -1;
            boolean found = false;
            for (int i = 0; i < topicList.size(); i++) {
                final TopicDataWrap topic = topicList.get(i);
                if (topic == null) {
                    continue;
                }

                if (topic.type == 100) {
                    // insertAt tracks the last index of type 100 or 106. Example: [100, 106, 200]
                    // puts the new section at 2, giving [100, 106, 115, 200].
                    insertAt = Math.max(insertAt, i);
                }else if (topic.type == 106) {
                    insertAt = Math.max(insertAt, i);
                }else if (topic.type == 115) {
                    topicAdapter = topic;
                    found = true;
                    break;
                }
            }

            if (found) {
                // Moves hot-game paging forward only when the section reports more than six games
                // and the source is 3.
                if (topicAdapter.total > 6 && dataSource == 3) {
                    hotGameRepo.advancePage();
                }
                // Padding happens in place on the section's content.
                padHotGames(topicAdapter.content);
            } else {
                topicAdapter = new TopicDataWrap();
                topicAdapter.type = 115;
                List<HomeGame> hotGames = new ArrayList<>();
                // A new section holds only preset games, so it ends up with six games or none.
                padHotGames(hotGames);
                topicAdapter.content = hotGames;
                topicList.add(insertAt != -1 ? insertAt + 1 : 0, topicAdapter);
            }
        } else {
            TopicDataWrap topicAdapter = new TopicDataWrap();
            topicAdapter.type = 115;
            List<HomeGame> hotGames = new ArrayList<>();
            padHotGames(hotGames);
            topicAdapter.content = hotGames;
            // An empty list simply gets the new section appended.
            topicList.add(topicAdapter);
        }
    }
}
