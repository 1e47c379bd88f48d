/*
 * Maps a route URI's host to list-page extras for the inherited ListActivity. routeIntent fills
 * the given intent from a ListArgument bundle: "datafree" uses DataFreeTitleViewHolder's builder
 * and "gameSnacks" uses the local builder. Any other host, or a null URI, yields null.
 */
package net.calnevio.store.view.activity;

import android.content.Intent;
import android.net.Uri;

import app.route.RouteRequest;

import app.list.GridListFragment;

import app.context.AppContext;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.bean.ListArgument;
import net.calnevio.store.ahacomponent.view.ListActivity;
import net.calnevio.store.view.adapter.vh.DataFreeTitleViewHolder;
import net.calnevio.store.viewmodel.FreeHomeViewModel;

/**
 * 通过路由uri的host确定跳转的列表类型
 * @see net.calnevio.store.view.adapter.vh.DataFreeTitleViewHolder
 */
public class RoutableActivity extends ListActivity {

    /**
     * 参照DataFreeTitleViewHolder#buildListArgument
     * @see net.calnevio.store.view.adapter.vh.DataFreeTitleViewHolder
     */
    private static ListArgument buildListArgument(String title) {
        // types and spanSize are parallel arrays. The single game snacks layout spans one of the
        // three grid columns, giving three items per row.
        int[] types = new int[] {R.layout.vh_game_snacks_list_item};
        int[] spanSize = new int[] {1};
        ListArgument argument = new ListArgument()
                .setTitle(title)
                .setFragmentClass(GridListFragment.class)
                .setViewModelClass(FreeHomeViewModel.class)
                .setGridCount(3)
                .setSpanSizeByType(types, spanSize);

        return argument;
    }

    /**
     * 跳转入口
     */
    public static Intent routeIntent(RouteRequest request, Intent intent) {
        Uri uri = request.uri;
        if (uri == null) {
            return null;
        }
        String host = uri.getHost();
        // 免流分类列表
        if("datafree".equals(host)) {
            String title = AppContext.getResources2().getString(R.string.data_free);
            // Extras are merged into the caller's intent, and that same object is returned.
            intent.putExtras(DataFreeTitleViewHolder.buildListArgument(title).getBundle());
            return intent;
        }
        // GameSnacks 游戏列表
        if("gameSnacks".equals(host)) {
            String title = AppContext.getResources2().getString(R.string.game_snacks);
            intent.putExtras(buildListArgument(title).getBundle());
            return intent;
        }
        return null;
    }
}
