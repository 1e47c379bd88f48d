/*
 * Supplies the profile screen's data. buildNavigators makes a feedback entry that links to an
 * https page and a gifts entry whose icon and enabled flag follow SunBird.isEnabled. loadMineAsync
 * runs loadMineData on a worker. That method builds a hot-games topic wrapper, populates it, adds
 * the played-game count and a possibly null continue-play game as extras, and posts it with a 16dp
 * placeholder inside a ProfileEvent.
 */
package net.calnevio.store.repo.impl;

import android.app.Application;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;

import androidx.lifecycle.MutableLiveData;

import app.context.AppContext;

import dao.AppDataDao;

import net.calnevio.store.ahacomponent.DaoProvider;

import app.event.EventBuilder;

import java.util.ArrayList;
import java.util.List;

import list.ListItem;
import listmodel.ProfileEvent;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.ahacomponent.UrlBuilder;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.bean.PlaceHolderParams;
import net.calnevio.store.datamanager.table.GameTable;
import net.calnevio.store.bean.MineResponse;
import net.calnevio.store.bean.TopicDataWrap;
import net.calnevio.store.eventcore.Element;
import net.calnevio.store.repo.handler.HomeHandler;
import net.calnevio.store.sunbird.SunBird;
import net.calnevio.store.thread.ThreadUtils;

import app.feed.registry.CommonViewTypes;

public class MineRepo {

    public static List<MineResponse.Navigator> buildNavigators() {
        List<MineResponse.Navigator> list = new ArrayList<>(3);

        Application application = AppContext.getApplication();
        Resources resources = application.getResources();

        MineResponse.Navigator feedback = new MineResponse.Navigator();
        // Uri.Builder encodes the path segments and sets the host from UrlBuilder, giving an https
        // link to the feedback page.
        feedback.deeplink = new Uri.Builder()
                .scheme("https")
                .authority(UrlBuilder.getHost())
                .appendPath("event")
                .appendPath("ahaFeedbackNew.html")
                .build().toString();
        feedback.icon = "2131689498";
        feedback.title = resources.getString(R.string.feedback);
        feedback.idf = "feedBack";
        feedback.enabled = true;
        list.add(feedback);


        MineResponse.Navigator gift = new MineResponse.Navigator();
        gift.deeplink = new Uri.Builder()
                .scheme(AppContext.getScheme())
                .authority("sunbird")
                .appendPath("gifts")
                .build().toString();
        // The gifts entry is always listed; the flag only picks its icon and enabled state.
        boolean giftEnable = SunBird.isEnabled();
        gift.title = resources.getString(R.string.gifts);
        gift.idf = "gifts";
        gift.icon = giftEnable ? String.valueOf(R.mipmap.bm_mine_gifts_enable) : String.valueOf(R.mipmap.bm_mine_gifts);
        gift.enabled = giftEnable;
        list.add(gift);

        return list;
    }

    /**
     * pair.second may be null when no game was found, and it is stored as such under favGame.
     */
    public static void attachCounts(Pair<Integer, DataWrapper<Game>> pair, DataWrapper<TopicDataWrap> wrapper) {
        wrapper.putExtra("totalCount", pair.first);
        wrapper.putExtra("favGame", pair.second);
    }

    public static List<MineResponse.Navigator> getNavigators() {
        List<MineResponse.Navigator> navigators = buildNavigators();
        return navigators;
    }

    /**
     * Looks up one game through getGameByKey with the fixed arguments shown. The played count
     * comes from a separate query for games of type 1.
     */
    public static Pair<Integer, DataWrapper<Game>> queryFavGames(DataWrapper<?> baseWrapper) {
        DataWrapper<Game> game = null;
        AppDataDao appDataDao = DaoProvider.getTaskDao();
        GameTable gameTable = appDataDao.getGameByKey(
                1, "delete", "continue.play");
        // The found game becomes child index 1 of baseWrapper. Without one, the pair's second
        // value is null.
        if (gameTable != null) {
            game = baseWrapper.createChild(Game.gameTableToGame(gameTable, null),
                    1, null);
        }
        Integer playedCount = DaoProvider.getTaskDao().countGamesByType(1);
        return Pair.create(playedCount, game);
    }

    private static EventBuilder.ElementBuilder buildTopicElement(EventBuilder builder, Object bindData) {
        return builder.getSubElement().setName("Topic")
                .setType("gw");
    }

    private static void loadMineData(MutableLiveData<ProfileEvent> observer) {
        // Builds the hot topic wrapper from HomeHandler with the fixed arguments shown, then turns
        // moreVisible on before wrapping it with reporting index 2.
        TopicDataWrap topicDataWrap = HomeHandler.buildHotWrap(null, -3, null, 10, false);
        topicDataWrap.moreVisible = true;
        DataWrapper<TopicDataWrap> topicWrapper = RequestFactory.create(
                topicDataWrap,
                2,
                (eventBuilder, data) -> buildTopicElement(eventBuilder, data)
        );
        // The wrapper is populated first; the counts are then added as extras on the same wrapper.
        HomeHandler.populateWrapDatasSimple(topicWrapper);

        // Runs the game lookup and the count query on the calling worker thread.
        attachCounts(queryFavGames(topicWrapper), topicWrapper);

        List<ListItem<?>> items = new ArrayList<>(1);
        items.add(new ListItem<>(R.layout.vh_mine_game_wall, topicWrapper));
        DisplayMetrics metrics = AppContext.getApplication().getResources().getDisplayMetrics();
        // 16dp in pixels, truncated toward zero: 32 px at density 2.0, 42 px at 2.625.
        int dp16 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, metrics);
        PlaceHolderParams params = new PlaceHolderParams(-1, dp16);
        items.add(new ListItem<>(CommonViewTypes.placeholderViewType, params));
        ProfileEvent event = new ProfileEvent(2, items, -1);
        observer.postValue(event);
    }

    /**
     * Returns at once; the ProfileEvent arrives later through observer.postValue.
     */
    public void loadMineAsync(MutableLiveData<ProfileEvent> observer) {
        ThreadUtils.execute(() -> loadMineData(observer));
    }

}
