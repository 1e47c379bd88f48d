/*
 * A base view fragment that records a page event each time it becomes visible and owns an image
 * RequestFactory created on first request. trackPage runs on every resume, when the fragment is
 * shown after being hidden, and when it is marked visible to the user, so a single visible period
 * can record more than once. Each event's page element is stored in the shared static
 * PageBlockHolder.event, replacing the earlier one. The factory is paused in onDestroyView but
 * kept for reuse.
 */
package app.list;

import app.event.EventBuilder;
import android.os.Bundle;

import app.event.ElementSource;
import holder.PresenterHolder;
import app.image.GlideRequestManagers;
import app.image.RequestFactory;

import net.calnevio.store.ahacomponent.PageStatsTracker;
import net.calnevio.store.ahacomponent.apm.block.PageBlockHolder;
import net.calnevio.store.eventcore.Element;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.viewcomponent.BaseViewFragment;
import net.calnevio.store.viewcomponent.ComponentHost;

public abstract class BaseStatFragment extends BaseViewFragment implements PresenterHolder, ElementSource {
    private RequestFactory presenter;

    private void trackPage() {
        PageBlockHolder.event = EventClientProvider.getClient()
                .newEvent()
                .attachTo(this)
                .getPageElement();
    }

    @Override
    public Object getOrCreatePresenter() {
        if (presenter == null) {
            presenter = new GlideRequestManagers().createFragmentBuilder(this);
        }
        return presenter;
    }

    /**
     * Uses a PageStatsTracker as the host, which BaseListFragment later hands its RecyclerView.
     */
    @Override
    protected ComponentHost createComponentHost() {
        return new PageStatsTracker();
    }

    @Override
    public void bindTo(Element.Builder elementBuilder) {
        // default
    }

    @Override
    public boolean parseArguments(Bundle currentActivity, Bundle savedInstanceState) {
        return false;
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Delegates to getName2, so subclasses override only getName2.
     */
    @Override
    public String getName() {
        return getName2();
    }

    @Override
    public String getName2() {
        return null;
    }

    public boolean needsRefresh() {
        return false;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The factory is paused rather than dropped, so getOrCreatePresenter returns the same
        // instance for a new view.
        if (presenter != null) {
            presenter.pauseAll();
        }
    }

    @Override
    public void fillInto(Element.Builder elementBuilder) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            trackPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        trackPage();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            trackPage();
        }
    }

    public RequestFactory getPresenter() {
        return (RequestFactory) getOrCreatePresenter();
    }
}
