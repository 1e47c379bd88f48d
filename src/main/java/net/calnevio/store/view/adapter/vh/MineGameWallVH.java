/*
 * Binds the profile section that shows a favourite-game icon, a total game count and a list of
 * played games, plus a view-all button. bindData reads favGame and totalCount from the wrapper,
 * creates a new list adapter only when there are games, and binds an ItemFilterHelper to the
 * holder's lifecycle. Each GameGroup the helper reports starts a ReQueryPlayCountAndFav task
 * through ThreadUtils.execute. That task queries favourite data, then posts back through
 * ThreadUtils.post to drop continue-play games, attach counts and commit through the helper.
 * clear() resets the helper, and filterPayloads passes payloads through it.
 */
package net.calnevio.store.view.adapter.vh;

import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.game.GameGroup;
import app.home.holder.GameItemHolder;
import app.image.RequestFactory;
import list.ListItem;
import app.route.RouteRequest;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.AhaListAdapter;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.bean.TopicDataWrap;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.helpers.ItemFilterHelper;
import net.calnevio.store.repo.impl.MineRepo;
import net.calnevio.store.runtime.repo.PlayedGamesRepo;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.view.activity.MyGameActivity;
import net.calnevio.store.viewcomponent.ViewContext;

public class MineGameWallVH extends BaseItemBinder<TopicDataWrap> {
    private final View viewAll;
    private final TextView gameCount;
    private final ImageView favGameIcon;
    private final RecyclerView recyclerView;

    /**
     * Shared by the holder and its re-query tasks, which apply and commit their results through
     * it.
     */
    private final ItemFilterHelper helper;

    public MineGameWallVH(RecyclerView.ViewHolder holder) {
        super(holder);

        viewAll = itemView.findViewById(R.id.view_all);
        gameCount = itemView.findViewById(R.id.game_count);
        favGameIcon = itemView.findViewById(R.id.fav_game_icon);
        recyclerView = itemView.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));

        // Each GameGroup change starts a re-query; a null group passes a null game list through to
        // the task.
        helper = new ItemFilterHelper(false, null, this) {
            @Override
            public void onChanged(GameGroup value) {
                List<Game> playedGames = value == null ? null : value.games;
                ThreadUtils.execute(new ReQueryPlayCountAndFav(MineGameWallVH.this, playedGames));
            }
        };
    }

    @Override
    public void bindData(ViewHolderHost holder, RequestFactory factory,
                         DataWrapper<TopicDataWrap> wrap, TopicDataWrap data, List<Object> payloads) {
        ViewContext context = holder.getContext();
        DataWrapper<Game> favGame = (DataWrapper<Game>) wrap.get("favGame");
        String icon = null;
        // Without favGame the icon's listener is removed and its image request is made with a null
        // url.
        if (favGame == null) {
            favGameIcon.setOnClickListener(null);
        } else {
            icon = favGame.getData().iconPictureLink;
            bindClickListener(favGameIcon, holder, wrap);
            if (!isCacheEnabled(holder, favGame)) {
                favGame.newEvent(statistics)
                        .attachTo(context)
                        .setAction("Show")
                        .getHeaderElement()
                        .setType("FavoriteGame")
                        .setValue(null)
                        .buildEvent();
            }
        }
        factory.loadWithPlaceholder(4)
                .loadUrl(icon)
                .into(favGameIcon);

        // A missing totalCount shows as 0; the text is the count followed by a space, so 7 is
        // shown as "7 ".
        Integer rawCount = (Integer) wrap.get("totalCount");
        int count = rawCount == null ? 0 : rawCount.intValue();
        List<ListItem<?>> games = data.wrapDatas;
        int gamesCount = games == null ? 0 : games.size();

        gameCount.setText(count + " ");

        bindClickListener(viewAll, holder, wrap);

        AhaListAdapter adapter = null;
        // With no games the adapter stays null, and setAdapter(null) removes any list left from a
        // previously bound section.
        if (gamesCount > 0) {
            adapter = new AhaListAdapter(context, null, true);
            adapter.setItems(games);
        }
        recyclerView.setAdapter(adapter);
        // The helper is bound to the holder's lifecycle after the views show this data.
        helper.bind(holder.getLifecycle());
    }


    @Override
    protected void onClick2(View view, ViewHolderHost holder, ViewContext viewContext, DataWrapper<TopicDataWrap> model, TopicDataWrap data, EventBuilder builder) {
        if (view == viewAll) {
            Event event = builder.getHeaderElement()
                    .setType("Button")
                    .setValue("More").buildEvent();

            new RouteRequest.Builder(viewContext)
                    .setCallingSource(event)
                    .navigateToClass(MyGameActivity.class);

        } else if (view == favGameIcon) {
            // The favourite is read again from the model at click time, so a click after favGame
            // is gone does nothing.
            DataWrapper<Game> wrapper = (DataWrapper<Game>) model.get("favGame");
            if (wrapper != null) {
                // getBuilder returns the builder without building the event, and the unbuilt
                // builder is passed on to reportGameClick.
                EventBuilder event = wrapper.newEvent(statistics)
                        .attachTo(viewContext)
                        .setAction("Click")
                        .getHeaderElement()
                        .setType("FavoriteGame")
                        .setValue(null)
                        .getBuilder();
                GameItemHolder.reportGameClick(wrapper.getData(), viewContext, wrapper, event);
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        helper.reset();
    }

    @Override
    public List<Object> filterPayloads(List<Object> items) {
        return helper.filter(items);
    }

    /**
     * Holds the holder only weakly and records identity hashes of the bound context and model when
     * created; vhChanged compares them later to tell whether the holder is gone, rebound to
     * another model or attached to another context.
     */
    private static class ReQueryPlayCountAndFav implements Runnable {
        private final WeakReference<MineGameWallVH> wRefVh;
        private final List<Game> games;
        private final int dataCode;
        private final int contextCode;

        public ReQueryPlayCountAndFav(MineGameWallVH vh, List<Game> games) {
            wRefVh = new WeakReference<>(vh);
            this.games = games;

            ViewHolderHost holder = vh.getBoundHolder();
            contextCode = System.identityHashCode(holder == null ? null : holder.getContext());
            dataCode = System.identityHashCode(vh.getModel());
        }

        /**
         * Returns the current model only when the holder still exists and both hashes match, for
         * example null after the holder has been rebound to a different wrapper.
         */
        private DataWrapper<TopicDataWrap> vhChanged() {
            MineGameWallVH vh = wRefVh.get();
            if (vh == null) {
                return null;
            }

            ViewHolderHost holder = vh.getBoundHolder();
            int code = System.identityHashCode(holder == null ? null : holder.getContext());
            if (contextCode != code) {
                return null;
            }

            DataWrapper<TopicDataWrap> model = vh.getModel();
            if (dataCode != System.identityHashCode(model)) {
                return null;
            }

            return model;
        }

        @Override
        public void run() {
            DataWrapper<TopicDataWrap> model = vhChanged();
            if (model == null) {
                return;
            }

            // The favourite query runs on the thread executing this task, and the check is
            // repeated afterwards because the holder may have been rebound while the query ran.
            Pair pairs = MineRepo.queryFavGames(model);

            if (vhChanged() == null) {
                return;
            }

            // The posted step checks only that the holder is still alive before working with its
            // helper.
            ThreadUtils.post(() -> {
                MineGameWallVH vh = wRefVh.get();
                if (vh == null) {
                    return;
                }

                ItemFilterHelper helper = vh.helper;
                // Continue-play games are removed from the list captured when the task was
                // created; a null result commits nothing, and otherwise the query's counts are
                // attached to the result items before the commit.
                ItemFilterHelper.Result result = helper.apply(PlayedGamesRepo.filterOutContinue(games));
                if (result != null) {
                    MineRepo.attachCounts(pairs, result.items);
                    helper.commit(result);
                }
            });
        }
    }
}
