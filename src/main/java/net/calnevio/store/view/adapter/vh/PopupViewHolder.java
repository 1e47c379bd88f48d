/*
 * Shows a popup as an image with a close button, and finishes the enclosing activity when either
 * one is tapped. Tapping the image routes to a web game or a URL, depending on the popup's
 * redirect type, and then closes the activity. Tapping close only closes the activity and reports
 * a Close button event. Impressions and clicks both tag the event's sub element as a Topic with
 * the popup id.
 */
package net.calnevio.store.view.adapter.vh;

import net.calnevio.store.utils.ActivityUtils;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;

import app.context.AppContext;
import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import app.model.PopupConverter;
import app.route.RouteRequest;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.jsonbean.BaseGameResponse;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.runtime.view.activity.H5WebGameActivity;
import net.calnevio.store.viewcomponent.ActivityLauncher;
import net.calnevio.store.viewcomponent.ViewContext;

public class PopupViewHolder extends BaseItemBinder<PopupConverter> {

    private final ImageView backgroundView;
    private final ImageView closeView;

    public PopupViewHolder(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
        backgroundView = itemView.findViewById(R.id.iv_background);
        closeView = itemView.findViewById(R.id.iv_close);
    }

    private void closeActivity(ViewContext viewContext) {
        Activity activity = ActivityUtils.getActivity(viewContext);
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onShow(EventBuilder reporter, ViewContext context, DataWrapper<PopupConverter> items) {
        PopupConverter data = items.getData();
        reporter.convertWith(data)
                .getSubElement().setType("Topic").setId(String.valueOf(data.popup.id));
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory requestFactory, DataWrapper<PopupConverter> wrapper,
            PopupConverter data, List<Object> payloads) {
        String image = data.popup.image;

        // The dp_8 dimension, in pixels, is the corner radius for Glide's RoundedCorners transform
        // on the image.
        int cornerDp = AppContext.getResources2().getDimensionPixelSize(R.dimen.dp_8);
        requestFactory.getRequestManager().load(image).transform(new RoundedCorners(cornerDp)).into(backgroundView);
        bindClickListener(closeView, host, wrapper);
        bindClickListener(backgroundView, host, wrapper);
    }

    @Override
    protected void onClick2(View v, ViewHolderHost host, ViewContext viewContext,
            DataWrapper<PopupConverter> wrapper, PopupConverter wrapData,
            EventBuilder builder) {
        builder.getSubElement().setType("Topic").setId(String.valueOf(wrapData.popup.id));
        if (v == backgroundView) {
            // The route builder is made here so handleRedirect can fill it in. The activity is
            // closed even when the redirect type leads nowhere.
            RouteRequest.Builder request = createTracker(viewContext, wrapper);
            builder.putParam("image", wrapData.popup.image);
            handleRedirect(wrapData, builder, request);
            closeActivity(viewContext);
        } else if (v == closeView) {
            // The Close event is built after finish() is requested; finish only schedules the
            // activity's end.
            closeActivity(viewContext);
            builder.setAction("Close").getHeaderElement().setType("Button");
            builder.buildEvent();
        }
    }

    /**
     * Only redirect types 1 and 2 act; any other value returns null without building an event.
     * Type 2 opens H5WebGameActivity when gameInfo has a positive id, and otherwise falls back to
     * a non-empty redirectValue URL. Type 1 opens the game only when gameInfo has a positive id,
     * and otherwise does nothing. The built event is returned, and for URL navigation it is also
     * set as the calling source.
     */
    static Event handleRedirect(PopupConverter popup, EventBuilder reporter, RouteRequest.Builder builder) {
        int redirectType = popup.popup.redirectType;
        if (redirectType != 1 && redirectType != 2) {
            return null;
        }

        Event originEvent = reporter.buildEvent();
        BaseGameResponse game = popup.popup.gameInfo;
        if (redirectType == 2) {
            if (game == null || game.id <= 0) {
                String redirectUrl = popup.popup.redirectValue;
                if (!TextUtils.isEmpty(redirectUrl)) {
                    builder.setCallingSource(originEvent)
                            .navigateToUrl(redirectUrl);
                }
            } else {
                builder.setData(game)
                        .navigateToClass(H5WebGameActivity.class);
            }
        } else if (redirectType == 1) {
            if (game != null && game.id > 0) {
                builder.setData(game)
                        .navigateToClass(H5WebGameActivity.class);
            }
        }
        return originEvent;
    }

    @Override
    public void clear() {
        super.clear();
    }

}
