/*
 * Banner page holder for activity items. On bind it runs the base bind, loads the item's bgImg
 * into the iv_bg view and sets a click listener on the whole page. A click opens the item's
 * activityLink, with a header click event as the calling source.
 */
package net.calnevio.store.widget.banner;

import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.route.RouteRequest;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.bean.TopicChildDataResponse;
import net.calnevio.store.eventcore.Event;

public class ActivityBannerViewHolder extends DailyRecommendItemBaseVH {

    protected final ImageView backgroundView;

    public ActivityBannerViewHolder(@NonNull View vh) {
        super(vh);
        backgroundView = vh.findViewById(R.id.iv_bg);
    }

    @Override
    public void bind(ViewHolderHost data,
                     DataWrapper<TopicChildDataResponse> wrapData,
                     int pos) {
        super.bind(data, wrapData, pos);

        TopicChildDataResponse itemData = wrapData.getData();
        loadBackground(itemView.getContext(), itemData.bgImg, backgroundView);
        setClickListener(itemView, data, wrapData, pos);
    }

    @Override
    protected void onItemClicked(View view, ViewHolderHost data, DataWrapper<TopicChildDataResponse> wrapData, int pos, EventBuilder eventBuilder) {
        super.onItemClicked(view, data, wrapData, pos, eventBuilder);
        // super has already recorded the click by item id, and only the page root goes on to
        // navigate.
        if (view == itemView) {
            TopicChildDataResponse itemData = wrapData.getData();
            // pos is the real list index that BannerAdapter passes to bind, so the event index is
            // 1-based: the third item gets 3.
            Event event = eventBuilder.getHeaderElement().setIndex(pos + 1).buildEvent();
            new RouteRequest.Builder(data.getContext()).setCallingSource(event).navigateToUrl(itemData.activityLink);
        }
    }

}
