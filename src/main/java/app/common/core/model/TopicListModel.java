package app.common.core.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import base.adapter.list.core.item.ItemData;
import base.app.core.viewmodel.TopicViewModel;
import net.calnevio.store.ahacomponent.list.BaseListModel;
import net.calnevio.store.thread.ThreadUtils;

/** The games of the topic named by the argument "topicId" (ahaGames/topic/games, first 20), a game row each. */
public class TopicListModel extends BaseListModel {
    @Override
    protected void onLoad(final Bundle arguments) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<ItemData<?>> rows = new ArrayList<>();
                try {
                    rows.addAll(TopicViewModel.games(arguments.getInt("topicId"), 1));
                } catch (Exception ignored) {
                    // no answer: no rows
                }
                items.postValue(rows);
            }
        });
    }
}
