/*
 * Shows a TopicListModel list in a vertical LinearLayoutManager on top of BaseListFragment and
 * names its stat page "CommonList". Exposure is reported by registering a lifecycle Stat that
 * marks each page-show event with type "Normal".
 */
package net.calnevio.store.view.fragment;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.core.model.TopicListModel;
import app.common.core.stats.StatPage;

import net.calnevio.store.statistics.LifecycleStat;
import net.calnevio.store.ahacomponent.ListConfig;
import net.calnevio.store.ahacomponent.list.BaseListModel;
import net.calnevio.store.ahacomponent.view.BaseListFragment;
import net.calnevio.store.statistics.frame.EventBuilder;

public class TopicListFragment extends BaseListFragment implements StatPage {

    private static class Stat extends LifecycleStat {

        public Stat(LifecycleOwner owner) {
            super(owner);
        }

        @Override
        public void fillPageShow(EventBuilder eventBuilder) {
            eventBuilder.setType("Normal");
        }
    }

    @Override
    protected void setupRecyclerView(RecyclerView recyclerView, ListConfig config) {
        // The ListConfig is not read here; every list gets the default vertical orientation.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected Class<? extends BaseListModel> getItemClass() {
        return TopicListModel.class;
    }

    @Override
    protected void reportExposure() {
        // Each call registers a new Stat observer bound to this fragment's lifecycle.
        LifecycleStat.registerObserver(this, new Stat(this));
    }

    @Override
    public String getStatPageName() {
        return "CommonList";
    }
}
