/*
 * Top bar of a tab with two buttons, recent history and downloads; each opens ListActivity with a
 * vertical list fragment. Click listeners are set once in the constructor. onBind reports a "Show"
 * event for each button, and onClick reports a "Click" event for the pressed button and then
 * routes with that event as calling source. In events the buttons are told apart by header index 0
 * and 1, both with type Button and sub-element type Head. onClick reads boundHolder, the host
 * compared against in onBind, so it relies on a bind having happened before a tap.
 */
package net.calnevio.store.view.adapter.vh;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.SimpleItemBinder;
import net.calnevio.store.ahacomponent.bean.ListArgument;
import net.calnevio.store.ahacomponent.view.ListActivity;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import app.list.BaseStatFragment;
import app.route.RouteRequest;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.runtime.view.fragment.OfflineGameFragment;
import net.calnevio.store.runtime.view.fragment.RecentPlayedFragment;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.utils.ActivityUtils;

public class InstantTabTopViewHolder extends SimpleItemBinder<Object> implements View.OnClickListener {

    private final AppCompatImageView recentHistoryView;
    private final AppCompatImageView downloadView;

    public InstantTabTopViewHolder(RecyclerView.ViewHolder holder) {
        super(holder);
        this.recentHistoryView = itemView.findViewById(R.id.iv_recent_history);
        this.downloadView = itemView.findViewById(R.id.iv_download);
        // The holder itself is the listener, so taps on both views go through onClick below.
        recentHistoryView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
    }

    @Override
    public void onBind(ViewHolderHost host,
                       RequestFactory imageFactory,
                       Object data,
                       List<Object> payloads) {
        // Already bound to the same data and host
        if (data == this.boundData && this.boundHolder == host) return;
        // Both buttons are set visible on each new bind, replacing whatever visibility a recycled
        // view had.
        downloadView.setVisibility(View.VISIBLE);
        recentHistoryView.setVisibility(View.VISIBLE);
        // The fragment is fetched before the events but checked only after them, so when it is
        // null both Show events are still sent before the IllegalStateException is thrown.
        BaseStatFragment f = ActivityUtils.getFragment(host.getContext());
        // Index 0 marks the recent history button, matching its Click event in onClick.
        EventClientProvider.getClient().newEvent()
                .attachTo(host.getContext())
                .setAction("Show")
                .getHeaderElement()
                .setType("Button")
                .setIndex(0)
                .getBuilder()
                .getSubElement()
                .setType("Head")
                .getBuilder()
                .buildEvent();
        // Index 1 marks the download button, matching its Click event in onClick.
        EventClientProvider.getClient().newEvent()
                .attachTo(host.getContext())
                .setAction("Show")
                .getHeaderElement()
                .setType("Button")
                .setIndex(1)
                .getBuilder()
                .getSubElement()
                .setType("Head")
                .getBuilder()
                .buildEvent();
        // The exception propagates out of onBind, so a host context without a fragment fails the
        // bind.
        if (f == null) {
            throw new IllegalStateException("InstantTabTopVH -> vhContext -> fragment can not be null");
        }
    }

    @Override
    public void onClick(View v) {
        // Two separate ifs rather than else-if; since v is a single view, at most one branch runs.
        if (v == recentHistoryView) {
            Event event = EventClientProvider.getClient().newEvent()
                    .attachTo(boundHolder.getContext())
                    .setAction("Click")
                    .getHeaderElement()
                    .setType("Button")
                    .setIndex(0)
                    .getBuilder()
                    .getSubElement()
                    .setType("Head")
                    .getBuilder()
                    .buildEvent();
            // The vertical ListArgument hosting RecentPlayedFragment is passed to ListActivity as
            // route data.
            ListArgument data = new ListArgument()
                    .setVertical()
                    .setFragmentClass(RecentPlayedFragment.class);
            // The Click event built just above becomes the calling source of the navigation.
            new RouteRequest.Builder(boundHolder.getContext()).setData(data)
                    .setCallingSource(event)
                    .navigateToClass(ListActivity.class);
        }
        if (v == downloadView) {
            Event event = EventClientProvider.getClient().newEvent()
                    .attachTo(boundHolder.getContext())
                    .setAction("Click")
                    .getHeaderElement()
                    .setType("Button")
                    .setIndex(1)
                    .getBuilder()
                    .getSubElement()
                    .setType("Head")
                    .getBuilder()
                    .buildEvent();
            // Same route as the recent history branch, with OfflineGameFragment as the hosted
            // fragment.
            ListArgument data = new ListArgument()
                    .setVertical()
                    .setFragmentClass(OfflineGameFragment.class);
            new RouteRequest.Builder(boundHolder.getContext()).setData(data)
                    .setCallingSource(event)
                    .navigateToClass(ListActivity.class);
        }
    }
}
