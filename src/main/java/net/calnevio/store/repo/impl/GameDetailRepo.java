/*
 * Loads one game's detail for a detail screen and tracks the signed-in user's like or dislike
 * choice for it. load posts status codes through a Pair LiveData, then reads a cached detail on a
 * background thread while a network fetch runs. The network result is compared with the held
 * detail, posted only when its banner or introduction changed, and written back to the local
 * tables. like and dislike change currentChoice and likeDelta in memory and post adjusted copies;
 * reportChoiceChange later stores the choice locally and reports the transition to the server. The
 * constructor registers a login observer that unbindUser removes.
 */
package net.calnevio.store.repo.impl;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.cache2.GmcDataHelper;
import data.DaoProvider;
import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;

import dao.GameTableDao;

import api.GameActionApi;
import app.api.GameDetailApi;

import list.ListItem;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.ahacomponent.bean.FullGameTable;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.bean.Tag;
import net.calnevio.store.ahacomponent.table.GameExpansionTable;
import net.calnevio.store.datamanager.table.GameTable;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.login.repo.LoginRepository;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.bean.GameDetail;
import net.calnevio.store.thread.ThreadUtils;

import retrofit2.Call;

public class GameDetailRepo {

    /**
     * Game passed in by the caller; its id keys every cache lookup and network request.
     */
    private final Game game;
    /**
     * Detail currently taken as shown, from cache or network; it keeps the server like count
     * without likeDelta added, and like, dislike and reportChoiceChange do nothing while it is
     * null.
     */
    private GameDetail detail;
    /**
     * Choice read from local storage for this user on the first merge, -1 until then;
     * reportChoiceChange compares against it to pick the action code.
     */
    private int originalChoice = -1;
    /**
     * Choice as changed by taps; in like and dislike, 1 is a like, 2 a dislike and 0 neither.
     */
    private int currentChoice = -1;
    /**
     * Net change to the like count caused by taps since construction, added to likeNum on every
     * copy posted to the UI.
     */
    private int likeDelta = 0;

    private UserInfo userInfo;
    private Observer<UserInfo> userObserver;
    private String userId;

    /**
     * Static, so one flag is shared by every instance: while any detail request is pending,
     * fetchDetail for any game returns without sending another.
     */
    private static final AtomicBoolean requestInFlight = new AtomicBoolean(false);

    public GameDetailRepo(Game game, MutableLiveData<Integer> changeLiveData) {
        this.game = game;
        bindUser(changeLiveData);
    }

    /**
     * Uses setValue on the main thread, so back-to-back posts such as 1 then 2 from load each
     * reach observers, where postValue could keep only the last.
     */
    private void postPair(@NonNull MutableLiveData<Pair<Integer, GameDetail>> liveData, Pair<Integer, GameDetail> value) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                liveData.setValue(value);
            }
        });
    }

    /**
     * The callback ignores the result, so a failed report is not retried.
     */
    private void reportGameAction(int gameId, int action) {
        ArrayMap<String, Integer> params = new ArrayMap<>();
        params.put("gameId", gameId);
        params.put("type", action);
        HttpClientFactory.createApi(GameActionApi.class)
                .report(params)
                .enqueue(new ResultCallback<Object>() {

                    @Override
                    public void handleResult(Call<BaseResponse2<Object>> call, BaseResponse2<Object> resultSource) {
                    }
                });
    }

    private void fetchDetail(@NonNull final MutableLiveData<Pair<Integer, GameDetail>> liveData) {
        // Atomic test-and-set so two callers cannot both start a request; the finally block below
        // clears the flag even if handling throws.
        if (!requestInFlight.compareAndSet(false, true)) {
            return;
        }
        HttpClientFactory.createApi(GameDetailApi.class)
                .get(game.id + "")
                .enqueue(new ResultCallback<GameDetail>() {
                    @Override
                    public void handleResult(Call<BaseResponse2<GameDetail>> call, BaseResponse2<GameDetail> resultSource) {
                        try {
                            handleDetailResponse(call, resultSource, liveData);
                        } finally {
                            requestInFlight.set(false);
                        }
                    }
                });
    }

    private void handleDetailResponse(Call<BaseResponse2<GameDetail>> call, BaseResponse2<GameDetail> dataSource, @NonNull final MutableLiveData<Pair<Integer, GameDetail>> liveData) {
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // A failed or empty response posts status 4 with the lazily built detail, which is
                // null when a detail is already held.
                if (!BaseResponse2.isSuccess(dataSource) || dataSource == null || dataSource.getData() == null) {
                    postPair(liveData, new Pair<>(4, getOrCreateDetail()));
                    return;
                }
                GameDetail detail = dataSource.getData();

                // A detail with neither banner nor introduction is treated the same as a failure.
                if (detail.banner == null && detail.introduction == null) {
                    postPair(liveData, new Pair<>(4, getOrCreateDetail()));
                    return;
                }

                GmcDataHelper gmcDataSource = DaoProvider.getInstance().getGmcDataHelper();

                // Merges the local choice before wrapping and comparing; the posted copy adds the
                // unsynced likeDelta so it shows the user's taps.
                applyUserChoice(game, gmcDataSource, detail);

                wrapDetailData(detail);

                // Nothing is posted when banner and introduction match the held detail, but the
                // data is still saved below.
                if (GameDetailRepo.this.detail == null
                        || !TextUtils.equals(GameDetailRepo.this.detail.banner, detail.banner)
                        || !TextUtils.equals(GameDetailRepo.this.detail.introduction, detail.introduction)) {
                    // The copy carries the tap delta while the held detail keeps the server count,
                    // e.g. server likeNum 10 with likeDelta 1 shows 11 while detail keeps 10;
                    // rewrapping makes the copy's list item wrap the copy itself.
                    GameDetail shown = GameDetail.copyTo(detail);
                    shown.likeNum += likeDelta;
                    wrapDetailData(shown);
                    postPair(liveData, new Pair<>(6, shown));
                    GameDetailRepo.this.detail = detail;
                }

                // Stores the counts and upserts the game and expansion rows so a later
                // buildDetailFromCache can find them.
                saveDetailToDb(detail);
            }
        });
    }

    private void saveDetailToDb(GameDetail detail) {
        GmcDataHelper gmcDataHelper = DaoProvider.getInstance().getGmcDataHelper();
        gmcDataHelper.setGtnPair(detail.id, detail.likeNum, detail.disLikeNum);
        GameTableDao gameTableDao = DaoProvider.getInstance().getGameTableDao();
        GameTable GameTable = Game.gameToGameTable(detail, null);
        GameExpansionTable gameExpansionTable = Game.gameToExtensionTable(detail);
        gameTableDao.upsertGame(GameTable);
        gameTableDao.upsertExpansion(gameExpansionTable);
    }

    /**
     * A non-empty category comes first as a synthetic tag with id "99", followed by tags that are
     * non-null and named, indexed from 1 without gaps. Example: category "Puzzle" and tags [null,
     * A] give Puzzle at index 1 and A at index 2.
     */
    public static List<ListItem<?>> buildTagItems(Game game) {
        Tag[] tags = game.tags;
        String category = game.category;
        List<ListItem<?>> wrapList = new ArrayList<>();
        DataWrapper<?> parent = RequestFactory.create(new Object(), 1, null);
        int index = 1;
        if (!TextUtils.isEmpty(category)) {
            Tag tempTag = new Tag();
            tempTag.name = category;
            tempTag.id = "99";
            ListItem<?> listTag = new ListItem<>(R.layout.vh_tag, parent.wrap(tempTag, index, null));
            wrapList.add(listTag);
            index += 1;
        }
        if (tags != null) {
            for (Tag t : tags) {
                if (t == null || TextUtils.isEmpty(t.name)) {
                    continue;
                }
                ListItem<?> listTag = new ListItem<>(R.layout.vh_tag, parent.wrap(t, index, null));
                wrapList.add(listTag);
                index += 1;
            }
        }
        return wrapList;
    }

    /**
     * Builds and stores a detail from the game and cached like counts only when none is held and
     * returns it; when one is held it returns null.
     */
    private GameDetail getOrCreateDetail() {
        if (detail == null) {
            GameDetail d = new GameDetail();
            Game.copyTo(game, d);
            loadLikeCounts(game, DaoProvider.getInstance().getGmcDataHelper(), d);
            detail = d;
            return d;
        }
        return null;
    }

    /**
     * On a background thread, stores currentChoice for this user and, when taps changed the count,
     * the stored pair with likeDelta added to the detail's server count.
     */
    private void syncChoiceToServer(int gameId, GameDetail detail) {
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                GmcDataHelper gmcDataSource = DaoProvider.getInstance().getGmcDataHelper();
                gmcDataSource.setIntValue(gameId, userId, currentChoice);

                if (likeDelta != 0) {
                    gmcDataSource.setGtnPair(gameId, detail.likeNum + likeDelta, detail.disLikeNum);
                }
            }
        });
    }

    /**
     * Only with a known user: the stored choice is read once and seeds currentChoice once, so taps
     * made before a network refresh survive the merge.
     */
    private void applyUserChoice(Game game, GmcDataHelper gmcDataSource, GameDetail detail) {
        if (!TextUtils.isEmpty(userId)) {
            if (originalChoice == -1) {
                originalChoice = gmcDataSource.getIntValue(game.id, userId);
            }
            if (currentChoice == -1) {
                currentChoice = originalChoice;
            }
            detail.myChoice = currentChoice;
        }
    }

    /**
     * Counts are overwritten only when a stored pair exists; otherwise the game's own counts stay.
     */
    private void loadLikeCounts(Game game, GmcDataHelper gmcDataSource, GameDetail detail) {
        Pair<Integer, Integer> likeCount = gmcDataSource.getGtnPair(game.id);
        if (likeCount != null) {
            detail.likeNum = likeCount.first;
            detail.disLikeNum = likeCount.second;
        }
        applyUserChoice(game, gmcDataSource, detail);
    }

    /**
     * Replaces wrapData with a one-item list whose wrapper holds this detail, rendered with the
     * detail content layout.
     */
    private void wrapDetailData(GameDetail detail) {
        List<ListItem<?>> dataList = new ArrayList<>();
        DataWrapper<GameDetail> parentWrapData = RequestFactory.create(detail, 1, null);
        ListItem<DataWrapper<GameDetail>> listDetailItem = new ListItem<>(R.layout.vh_game_detail_content, parentWrapData);
        dataList.add(listDetailItem);
        detail.wrapData = dataList;
    }

    private void bindUser(@NonNull MutableLiveData<Integer> changeLiveData) {
        // Removes any earlier observer first so the login repository never holds two for this
        // instance.
        unbindUser();
        userInfo = LoginRepository.getLoggedInUser();
        userId = LoginRepository.getUserId();
        userObserver = new Observer<UserInfo>() {
            @Override
            public void onChanged(UserInfo u) {
                userInfo = u;
                if (u != null) {
                    // A different user arriving after a detail is loaded posts 7 on
                    // changeLiveData; a null user keeps the previous userId.
                    if (detail != null && !TextUtils.equals(u.userId, userId)) {
                        changeLiveData.postValue(7);
                    }
                    userId = u.userId;
                }
            }
        };
        LoginRepository.getInstance().observeUserInfo(userObserver);
    }

    /**
     * Sets detail even when the cache has nothing, then posts 5 with the cached detail or 3 with
     * null.
     */
    private void loadLocalDetail(@NonNull MutableLiveData<Pair<Integer, GameDetail>> liveData) {
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                GameDetail detail = buildDetailFromCache(game);
                GameDetailRepo.this.detail = detail;
                if (detail != null) {
                    postPair(liveData, new Pair<>(5, detail));
                } else {
                    postPair(liveData, new Pair<>(3, null));
                }
            }
        });
    }

    private GameDetail buildDetailFromCache(Game game) {
        GmcDataHelper gmcDataSource = DaoProvider.getInstance().getGmcDataHelper();
        GameDetail detail;
        // The passed game is used directly when it already has banner and introduction; otherwise
        // the stored full row is read, and a missing row or banner gives null.
        if (game.banner != null && game.introduction != null) {
            detail = new GameDetail();
            Game.copyTo(game, detail);
        } else {
            GameTableDao gameTableDao = DaoProvider.getInstance().getGameTableDao();
            FullGameTable fullGameTable = gameTableDao.getFullGame(game.id);
            if (fullGameTable == null || fullGameTable.banner == null) {
                return null;
            }
            // The factory creates a GameDetail, so the cast to GameDetail holds.
            detail = (GameDetail) Game.fullGameToGame(fullGameTable, null, new Game.ConvertFactory<FullGameTable, Game>() {
                @Override
                public Game create(FullGameTable c) {
                    return new GameDetail();
                }

                @Override
                public void afterHandle(FullGameTable c, Game converted) {
                }

                @Override
                public void beforeHandle(FullGameTable c) {
                }
            });
        }
        if (detail != null) {
            loadLikeCounts(game, gmcDataSource, detail);
            wrapDetailData(detail);
        }
        return detail;
    }

    public void reportChoiceChange() {
        // Nothing is reported when the choice is unchanged or was never set.
        if (currentChoice == originalChoice || currentChoice == -1) {
            return;
        }
        GameDetail d = detail;
        if (d == null) {
            return;
        }
        int gameId = d.id;
        syncChoiceToServer(gameId, d);
        // Action code for each transition from the original choice to the current one
        int action;
        // Example: original 0 and a like tap make current 1, sending action 1; original 1 then a
        // dislike makes current 2, sending 6. Any original other than 0 or 1 takes the last
        // branch.
        if (originalChoice == 0) {
            action = currentChoice == 1 ? 1 : 3;
        } else if (originalChoice == 1) {
            action = currentChoice == 0 ? 2 : 6;
        } else {
            action = currentChoice == 0 ? 4 : 5;
        }
        reportGameAction(gameId, action);
    }

    /**
     * Posts 1 and 2 first, then starts the cached read and the network fetch, which run
     * concurrently, so 5 or 3 and 6 or 4 may arrive in either order.
     */
    public void load(@NonNull MutableLiveData<Pair<Integer, GameDetail>> liveDataTwo) {
        postPair(liveDataTwo, new Pair<>(1, null));
        postPair(liveDataTwo, new Pair<>(2, null));
        loadLocalDetail(liveDataTwo);
        fetchDetail(liveDataTwo);
    }

    public void unbindUser() {
        if (userObserver != null) {
            LoginRepository.getInstance().removeUserInfoObserver(userObserver);
        }
    }

    /**
     * From 0 the choice becomes 2; from a like it becomes 2 and removes the like, e.g. likeDelta 1
     * becomes 0; any other value, including 2, becomes 0.
     */
    public void dislike(MutableLiveData<GameDetail> liveData) {
        GameDetail d = detail;
        if (d == null) {
            return;
        }
        GameDetail clone = GameDetail.copyTo(d);
        if (currentChoice == 0) {
            currentChoice = 2;
        } else if (currentChoice == 1) {
            currentChoice = 2;
            likeDelta -= 1;
        } else {
            currentChoice = 0;
        }
        clone.myChoice = currentChoice;
        clone.likeNum += likeDelta;
        liveData.postValue(clone);
    }

    /**
     * A like tap toggles: from 1 back to 0 takes one off likeDelta, and any other value, including
     * 2 or -1, becomes 1 and adds one. Example: choice 2 and likeDelta 0 give choice 1 and delta
     * 1, so a detail with likeNum 10 is posted as 11.
     */
    public void like(MutableLiveData<GameDetail> liveData) {
        GameDetail d = detail;
        if (d == null) {
            return;
        }
        GameDetail clone = GameDetail.copyTo(d);
        if (currentChoice == 0) {
            currentChoice = 1;
            likeDelta += 1;
        } else if (currentChoice == 1) {
            currentChoice = 0;
            likeDelta -= 1;
        } else {
            currentChoice = 1;
            likeDelta += 1;
        }
        clone.myChoice = currentChoice;
        clone.likeNum += likeDelta;
        liveData.postValue(clone);
    }
}
