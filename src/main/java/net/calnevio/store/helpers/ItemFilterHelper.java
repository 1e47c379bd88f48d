package net.calnevio.store.helpers;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.feed.registry.ViewHolderHost;
import app.game.GameGroup;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.bean.TopicDataWrap;
import net.calnevio.store.repo.handler.HomeHandler;
import net.calnevio.store.runtime.bean.HomeGame;
import net.calnevio.store.runtime.service.PlayTimeObserver;

/**
 * Keeps a row of played games current: while bound to the host's lifecycle it follows the
 * played-games bus (PlayTimeObserver) and puts each new list into the bound row (apply, then
 * commit), which the list redraws with the payload only this helper sends.
 */
public class ItemFilterHelper implements Observer<GameGroup> {
    private static final String PAYLOAD = "played_games";

    /** The bound row's model, with the rows built for one played-games list. */
    public static class Result {
        public final DataWrapper<TopicDataWrap> items;

        Result(DataWrapper<TopicDataWrap> items) {
            this.items = items;
        }
    }

    /** Whether the list the bus holds when binding is applied too (else only later changes). */
    private final boolean applyCurrent;
    private final String name;
    private final BaseItemBinder<TopicDataWrap> owner;
    private LifecycleOwner lifecycle;
    private boolean skipNext;

    public ItemFilterHelper(boolean applyCurrent, String name, BaseItemBinder<TopicDataWrap> owner) {
        this.applyCurrent = applyCurrent;
        this.name = name;
        this.owner = owner;
    }

    public void bind(LifecycleOwner lifecycle) {
        if (this.lifecycle == lifecycle) {
            return;
        }
        unbind();
        this.lifecycle = lifecycle;
        if (lifecycle != null) {
            skipNext = !applyCurrent && PlayTimeObserver.INSTANCE.getValue() != null;
            PlayTimeObserver.INSTANCE.observe(lifecycle, this);
        }
    }

    public void attach(LifecycleOwner lifecycle) {
        bind(lifecycle);
    }

    public void unbind() {
        if (lifecycle != null) {
            PlayTimeObserver.INSTANCE.removeObserver(this);
            lifecycle = null;
        }
    }

    public void detach() {
        unbind();
    }

    public void reset() {
        unbind();
    }

    @Override
    public void onChanged(GameGroup value) {
        if (skipNext) {
            skipNext = false;
            return;
        }
        Result result = apply(value == null ? null : value.games);
        if (result != null) {
            commit(result);
        }
    }

    /** Builds the rows of the bound model from the games; null when nothing is bound. */
    public Result apply(List<net.calnevio.store.ahacomponent.bean.Game> games) {
        DataWrapper<TopicDataWrap> model = owner.getModel();
        if (model == null || model.getData() == null) {
            return null;
        }
        TopicDataWrap data = model.getData();
        data.content = HomeGame.gameToHomeGame(games == null ? new ArrayList<>() : games);
        data.wrapDatas = null;
        HomeHandler.populateWrapDatasSimple(model);
        if (data.wrapDatas == null) {
            data.wrapDatas = new ArrayList<>();
        }
        return new Result(model);
    }

    /** Redraws the row if it still shows the model the result was built for. */
    public void commit(Result result) {
        ViewHolderHost host = owner.getBoundHolder();
        int position = owner.holder.getAdapterPosition();
        if (host == null || result.items != owner.getModel() || position == RecyclerView.NO_POSITION) {
            return;
        }
        host.getAdapter().notifyItemChanged(position, PAYLOAD);
    }

    /** Drops this helper's payload: the row is then bound again in full. */
    public List<Object> filter(List<Object> payloads) {
        if (payloads == null || !payloads.contains(PAYLOAD)) {
            return payloads;
        }
        List<Object> rest = new ArrayList<>(payloads);
        rest.removeAll(Collections.singleton(PAYLOAD));
        return rest;
    }
}
