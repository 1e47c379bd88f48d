/*
 * Page-level statistics host that sends real-time PageCreated, Show, PageExit and PageBack events
 * from the page's lifecycle callbacks. Each event is filled first by addCommonParams and then by
 * the hook for that event. The lifecycle methods are final, so subclasses take part only through
 * the add…Params and on…Event hooks and through reportEvents and clearEvents. With a RecyclerView
 * attached, the deepest scroll offset and the largest view size seen when scrolling stops give the
 * 'slide' ratio on PageExit.
 */
package net.calnevio.store.ahacomponent;

import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;

import app.event.EventBuilder;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.viewcomponent.ComponentHost;

public class PageStatsTracker extends ComponentHost {
    /**
     * Both maxima start at -1, meaning no idle scroll sample has been taken yet; resetScrollState
     * sets them back to -1.
     */
    private int maxScrollOffset = -1;
    private int maxViewHeight = -1;
    private RecyclerView recyclerView;
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Returns null with no RecyclerView and '1' before any positive sample; otherwise 1 plus
     * offset over size, with the percentage cut by integer division first. Example: offset 333 and
     * height 1000 give 33300 / 1000 = 33, then (33 + 100) / 100.0 = 1.33, formatted as '1.33'.
     * Offset 1500 gives 2.5.
     */
    private String getSlideRatio() {
        if (recyclerView != null) {
            int maxOffset = maxScrollOffset;
            int maxHeight = maxViewHeight;
            if (maxHeight > 0 && maxOffset > 0) {
                double ratio = (maxOffset * 100 / maxHeight + 100) / 100.0D;
                return new DecimalFormat("#.##").format(ratio);
            }
            return "1";
        }
        return null;
    }

    /**
     * The listener is removed only when both the view and the listener are given; the view
     * reference and both maxima are reset every time.
     */
    private void resetScrollState(RecyclerView view, RecyclerView.OnScrollListener listener) {
        if (view != null && listener != null) {
            view.removeOnScrollListener(listener);
            scrollListener = null;
        }
        recyclerView = null;
        maxViewHeight = -1;
        maxScrollOffset = -1;
    }

    @Override
    public final void onCreate(LifecycleOwner owner, Bundle lifecycleInfo) {
        super.onCreate(owner, lifecycleInfo);
        EventBuilder eventBuilder = EventClientProvider.getClient()
                .getEventBuilder()
                .setAction("PageCreated")
                .setRealTime(true)
                .attachTo(owner);
        addCommonParams(eventBuilder);
        addCreateParams(eventBuilder);
        onCreateEvent(eventBuilder.buildEvent(), owner);
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // PageBack is sent before the policy forgets this owner, before the scroll state is reset
        // and before queued subclass events are cleared.
        trackPageBack(owner);
        EventClientProvider.getClient().getPolicy().forget(owner);
        resetScrollState(recyclerView, scrollListener);
        clearEvents();
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        // timer comes from ComponentHost. Its stay duration becomes the PageExit duration and is
        // passed to reportEvents together with the slide ratio, which is null when no RecyclerView
        // is attached.
        long stays = timer.getStayDuration();
        String slideRatio = getSlideRatio();
        EventBuilder builder = EventClientProvider.getClient().getEventBuilder()
                .setAction("PageExit")
                .setRealTime(true)
                .setDuration(stays)
                .attachTo(owner);
        EventBuilder.ElementBuilder elementBuilder = builder.getPageElement();
        if (slideRatio != null) {
            elementBuilder.putExtra("slide", slideRatio);
        }
        addCommonParams(builder);
        addExitParams(builder);
        builder.buildEvent();
        reportEvents(stays, slideRatio);
    }

    @Override
    public final void onVisibilityChanged(LifecycleOwner owner, boolean visible) {
        // Checks the timer's visibility, not the visible argument. The argument is only passed
        // on to onShowEvent.
        if (timer.isVisible()) {
            EventBuilder builder = EventClientProvider.getClient().getEventBuilder()
                    .setAction("Show")
                    .setRealTime(true)
                    .attachTo(owner);
            addCommonParams(builder);
            addShowParams(builder);
            Event showEvent = builder.buildEvent();
            onShowEvent(showEvent, visible);
        }
    }

    public void setRecyclerView(RecyclerView recyclerView, boolean vertical) {
        // Any earlier view loses its listener first, so at most one listener from this tracker
        // stays attached; passing null only detaches.
        resetScrollState(this.recyclerView, scrollListener);
        if (recyclerView != null) {
            RecyclerView.OnScrollListener onScroll = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView view, int newState) {
                    super.onScrollStateChanged(view, newState);
                    // Maxima are sampled only when scrolling settles, not on every frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int scrollOffset = vertical ? view.computeVerticalScrollOffset() : view.computeHorizontalScrollOffset();
                        maxScrollOffset = Math.max(scrollOffset, maxScrollOffset);
                        int viewHeight = PageStatsTracker.this.maxViewHeight;
                        // The view's width is used instead of its height for horizontal scrolling.
                        maxViewHeight = Math.max(viewHeight, vertical ? view.getHeight() : view.getWidth());
                    }
                }

                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    super.onScrolled(view, dx, dy);
                }
            };
            recyclerView.addOnScrollListener(onScroll);
            this.scrollListener = onScroll;
        }
        this.recyclerView = recyclerView;
    }

    /**
     * Unlike the other events, the common and back parameters are added through the header
     * element's builder, and the event is built from that element.
     */
    protected void trackPageBack(LifecycleOwner owner) {
        EventBuilder.ElementBuilder elementBuilder = EventClientProvider.getClient().getEventBuilder()
                .setAction("PageBack")
                .setRealTime(true)
                .attachTo(owner)
                .getHeaderElement();
        addCommonParams(elementBuilder.getBuilder());
        addBackParams(elementBuilder.getBuilder());
        onBackEvent(elementBuilder.buildEvent(), owner);
    }

    public void addCommonParams(EventBuilder builder) {

    }

    protected void clearEvents() {

    }

    public void addCreateParams(EventBuilder builder) {

    }

    public void addBackParams(EventBuilder builder) {

    }

    public void addExitParams(EventBuilder builder) {

    }

    protected void onCreateEvent(Event event, LifecycleOwner owner) {

    }

    protected void onBackEvent(Event event, LifecycleOwner owner) {

    }

    public void onShowEvent(Event event, boolean visible) {

    }

    public void addShowParams(EventBuilder builder) {

    }

    protected void reportEvents(long stays, String slideRatio) {

    }
}
