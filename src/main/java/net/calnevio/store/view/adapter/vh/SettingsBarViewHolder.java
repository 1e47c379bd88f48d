/*
 * Top bar with a status-bar spacer and a settings button that opens SettingsActivity. The
 * constructor sizes the spacer to the device status bar height once. Binding only registers the
 * settings button for clicks. A click builds a Button event named Settings and routes to
 * SettingsActivity with that event as calling source.
 */
package net.calnevio.store.view.adapter.vh;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import app.route.RouteRequest;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.util.DeviceUtil2;
import net.calnevio.store.view.activity.SettingsActivity;
import net.calnevio.store.viewcomponent.ViewContext;

public class SettingsBarViewHolder extends BaseItemBinder<Object> {
    private final View settingsView;

    public SettingsBarViewHolder(RecyclerView.ViewHolder holder) {
        super(holder);
        // The height is read once at construction, from the context the item view was inflated in,
        // and is not recomputed on bind.
        View status_bar = itemView.findViewById(R.id.status_bar);
        ViewGroup.LayoutParams params = status_bar.getLayoutParams();
        params.height = DeviceUtil2.getStatusBarHeight(itemView.getContext());
        status_bar.setLayoutParams(params);
        settingsView = itemView.findViewById(R.id.iv_settings);
    }

    /**
     * Returns false for every host and wrapper, unlike the toolbar title holders, which return
     * true.
     */
    @Override
    public boolean shouldBind(ViewHolderHost host, DataWrapper<Object> wrapper) {
        return false;
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory factory, DataWrapper<Object> wrapper, Object o, List<Object> payloads) {
        // The settings view is the only view registered, so it is the only one onClick2 can
        // receive.
        bindClickListener(settingsView, host, wrapper);
    }

    @Override
    protected void onClick2(View v, ViewHolderHost host, ViewContext context, DataWrapper<Object> wrapper, Object data, EventBuilder eventBuilder) {
        if (v == settingsView) {
            // The event comes from the base class's statistics field rather than the eventBuilder
            // argument, and is attached to the click's view context.
            Event event = statistics.newEvent()
                    .attachTo(context)
                    .setAction("Click")
                    .getHeaderElement()
                    .setType("Button")
                    .setName("Settings")
                    .getBuilder().build();
            new RouteRequest.Builder(context).setCallingSource(event).navigateToClass(SettingsActivity.class);
        }
    }

}
