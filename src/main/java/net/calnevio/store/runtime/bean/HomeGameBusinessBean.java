/*
 * Holds a home game's business fields (algo_info, expIds, basicColor) apart from its full game
 * record, keyed by game id. homeGameToHomeGameBusiness extracts these fields from a HomeGame.
 * mergeToHomeGame rebuilds a HomeGame from a FullGameTable and lays them back on top.
 */
package net.calnevio.store.runtime.bean;

import android.util.Log;

import java.util.Arrays;

import net.calnevio.store.ahacomponent.bean.FullGameTable;
import net.calnevio.store.ahacomponent.bean.GameBusinessBean;

public class HomeGameBusinessBean extends GameBusinessBean {
    public String basicColor;

    public HomeGameBusinessBean(int id) {
        super(id);
    }

    /**
     * homeGame must not be null; only its id and the three business fields are kept.
     */
    public static HomeGameBusinessBean homeGameToHomeGameBusiness(HomeGame homeGame) {
        HomeGameBusinessBean homeGameBusinessBean = new HomeGameBusinessBean(homeGame.id);
        homeGameBusinessBean.algo_info = homeGame.algo_info;
        homeGameBusinessBean.expIds = homeGame.expIds;
        homeGameBusinessBean.basicColor = homeGame.basicColor;
        return homeGameBusinessBean;
    }

    /**
     * A null table gives null, and a null business bean gives the plain rebuilt game.
     */
    public static HomeGame mergeToHomeGame(FullGameTable fullGameTable, HomeGameBusinessBean homeGameBusinessBean) {
        if (fullGameTable == null) {
            return null;
        }

        HomeGame homeGame = HomeGame.fullGameToHomeGame(fullGameTable, null);
        if (homeGameBusinessBean == null) {
            return homeGame;
        }

        // On an id mismatch the error is logged with an exception for its stack trace, and the
        // game is returned without the business fields rather than with another game's data.
        if (fullGameTable.id != homeGameBusinessBean.id) {
            Log.e("HomeGameBusBean", "appendGameTableAndExtension() -> ",
                    new IllegalArgumentException("fullGameTable.id " + fullGameTable.id
                            + " != homeGameBusinessBean.id " + homeGameBusinessBean.id));
            return homeGame;
        }

        homeGame.algo_info = homeGameBusinessBean.algo_info;
        homeGame.expIds = homeGameBusinessBean.expIds;
        homeGame.basicColor = homeGameBusinessBean.basicColor;
        return homeGame;
    }

    @Override
    public String toString() {
        return "HomeGameBusinessBean{" +
                "basicColor='" + basicColor + '\'' +
                ", id=" + id +
                ", algo_info='" + algo_info + '\'' +
                ", expIds='" + Arrays.toString(expIds) + '\'' +
                '}';
    }
}
