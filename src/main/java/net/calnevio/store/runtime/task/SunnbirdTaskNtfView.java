/*
 * Shows a task-guide in-app notification from a SunnbirdTaskNtfBean. createView inflates its
 * layout, and bindView fills the icon, title, subtitle and an optional button. onItemShow logs a
 * Show event, and onItemClick logs a Click event, both under the page TaskGuide with the bean id
 * as header id. A click also navigates to the bean's url when it parses.
 */
package net.calnevio.store.runtime.task;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import download.DownloadEngine;
import resources.LayoutIds;
import app.game.InternalNotification;
import app.image.GlideRequestManagers;
import app.route.RouteRequest;

import net.calnevio.store.eventcore.Event;
import net.calnevio.store.runtime.bean.SunnbirdTaskNtfBean;
import net.calnevio.store.runtime.widget.InternalNtfLayout;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.util.UriUtils;

public class SunnbirdTaskNtfView extends BaseInternalNtfView {
    public SunnbirdTaskNtfView(NtfHost host, InternalNtfLayout layout) {
        super(host, layout);
    }

    @Override
    protected View createView(Context context) {
        return LayoutInflater.from(context).inflate(LayoutIds.layout_sunnbird_task_ntf_view, ntfLayout, false);
    }

    @Override
    protected void bindView(View view, InternalNotification ntf) {
        // The content is cast without a check, so every notification routed to this view must
        // carry a SunnbirdTaskNtfBean or binding throws ClassCastException.
        SunnbirdTaskNtfBean sbNtf = (SunnbirdTaskNtfBean) ntf.content;

        ImageView iconView = view.findViewById(DownloadEngine.icon);
        // Unlike the game views, no context id is set; the icon loads from the bean's icon URL.
        new GlideRequestManagers().createContextBuilder(view.getContext())
                .loadWithPlaceholder(4).loadUrl(sbNtf.icon).into(iconView);

        TextView title = view.findViewById(DownloadEngine.title);
        title.setText(sbNtf.title);

        TextView desc = view.findViewById(DownloadEngine.desc);
        desc.setText(sbNtf.subtitle);

        TextView button = view.findViewById(DownloadEngine.tv_button);
        // A null or empty button text hides the button with GONE, which removes its space from the
        // layout; otherwise the button is shown with that text.
        if (TextUtils.isEmpty(sbNtf.button)) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setText(sbNtf.button);
        }
    }

    @Override
    public void onItemClick(InternalNotification ntf) {
        SunnbirdTaskNtfBean sbNtf = (SunnbirdTaskNtfBean) ntf.content;

        Log.d("ClientId", "onClick()-> " + sbNtf.url);
        // If the url does not parse to a Uri, the debug log above still prints, but no event is
        // built and nothing navigates.
        Uri uri = UriUtils.parse(sbNtf.url);
        if (uri != null) {
            // The click event is built with build() and handed to the route request as its calling
            // source, rather than being sent separately here.
            Event event = EventClientProvider.getClient().newEvent()
                    .setAction("Click")
                    .setAutoPick(true)
                    .getPageElement().setName("TaskGuide").getBuilder()
                    .getHeaderElement().setId(String.valueOf(sbNtf.id)).getBuilder()
                    .build();

            new RouteRequest.Builder(ntfLayout.getContext())
                    .setCallingSource(event)
                    .navigateToUri(uri);
        }
    }

    @Override
    public void onItemShow(InternalNotification ntf) {
        SunnbirdTaskNtfBean sbNtf = (SunnbirdTaskNtfBean) ntf.content;

        // Each call records a Show event with the bean id as header id, so repeated shows are
        // counted each time.
        EventClientProvider.getClient().newEvent()
                .setAction("Show")
                .setAutoPick(true)
                .getPageElement().setName("TaskGuide").getBuilder()
                .getHeaderElement().setId(String.valueOf(sbNtf.id)).getBuilder()
                .buildEvent();
    }
}
