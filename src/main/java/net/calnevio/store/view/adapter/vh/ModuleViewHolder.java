/*
 * Binds a banner module: it loads the module's bannerUrl into an image and, when that image is
 * tapped, navigates to the module's deeplink with a Topic/Banner sub-element event as the calling
 * source.
 */
package net.calnevio.store.view.adapter.vh;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import app.route.RouteRequest;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.bean.CategorySelectedContent;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.viewcomponent.ViewContext;

public class ModuleViewHolder extends BaseItemBinder<CategorySelectedContent.ModuleContent> {
    private final AppCompatImageView iconView;

    public ModuleViewHolder(@NonNull RecyclerView.ViewHolder holder) {
        super(holder);
        iconView = itemView.findViewById(R.id.icon);
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory requestFactory, DataWrapper<CategorySelectedContent.ModuleContent> dataWrapper, CategorySelectedContent.ModuleContent payloadsObject, List<Object> payloads) {
        // The host activity's configuration uiMode serves as the request's context id, and a
        // placeholder is applied while the banner loads.
        final int contentId = HostActivityHelper.getHostFragmentActivity(host.getContext()).getResources().getConfiguration().uiMode;
        requestFactory
                .setContextId(contentId)
                .loadWithPlaceholder(12)
                .loadUrl(payloadsObject.bannerUrl).into(iconView);

        // The listener sits on the image, not the row. Taps outside the image do nothing, and
        // onClick2 checks for iconView.
        bindClickListener(iconView, host, dataWrapper);
    }

    @Override
    protected void onClick2(View view, ViewHolderHost viewHolder, ViewContext context, DataWrapper<CategorySelectedContent.ModuleContent> dataWrapper, CategorySelectedContent.ModuleContent payloadsObject, EventBuilder eventBuilder) {
        if (view == iconView) {
            // The sub-element is typed Topic with value Banner before the event is built, and that
            // event becomes the route request's calling source.
            Event  subEvent = eventBuilder.getSubElement().setType("Topic").setValue("Banner").buildEvent();
            new RouteRequest.Builder(viewHolder.getContext()).setCallingSource(subEvent).navigateToUrl(payloadsObject.deeplink);
        }
    }
}
