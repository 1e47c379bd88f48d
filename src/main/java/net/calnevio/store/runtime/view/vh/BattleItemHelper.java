package net.calnevio.store.runtime.view.vh;

import android.net.Uri;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;

import app.context.AppContext;
import app.feed.registry.ViewHolderHost;
import common.base.core.router.Router;
import core.app.common.account.login.LoginHelper;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.runtime.bean.C_SmallApp;
import net.calnevio.store.runtime.util.OpenGame;
import net.calnevio.store.statistics.StatisticsManager;

/**
 * What a battle game card does: reports that it was shown, and on a tap opens its game for a
 * signed-in user, or asks the user to sign in first (the card's user observer opens the game once
 * the sign-in arrives).
 */
final class BattleItemHelper {

    private BattleItemHelper() {
    }

    static void reportShow(ViewHolderHost host, C_SmallApp item) {
        StatisticsManager.getInstance().newEvent()
                .page(host.getContext())
                .event("Show")
                .itemType("Game")
                .itemId(String.valueOf(item.id))
                .report();
    }

    static void onItemClick(ViewHolderHost host, C_SmallApp item, LiveData<UserInfo> userLiveData, Observer<UserInfo> userObserver) {
        StatisticsManager.getInstance().clickEvent()
                .page(host.getContext())
                .itemType("Game")
                .itemId(String.valueOf(item.id))
                .report();
        if (LoginHelper.isLoggedIn(LoginHelper.getCurrentAccount())) {
            openGame(host, item);
            return;
        }
        userLiveData.observe((LifecycleOwner) host.getContext(), userObserver);
        new Router.Navigator(host.getContext()).navigate(
                new Uri.Builder().scheme(AppContext.getScheme()).authority("login").build());
    }

    static void openGame(ViewHolderHost host, C_SmallApp item) {
        Gson gson = new Gson();
        OpenGame.open(gson.fromJson(gson.toJson(item), Game.class), host.getContext(), null);
    }
}
