/*
 * Binds one gift row of the daily gift list, choosing its content by the gift's runtime type. A
 * TomorrowInfoWrap shows its cost in the code slot and makes it visible. Any other gift shows its
 * code and hides the slot when there is none. Both wrapper types pass their rope state to
 * RopeInfo.dealRopeState, which works on the row's own views; a plain TodayGift leaves those views
 * as they are.
 */
package net.calnevio.store.view.adapter.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.bean.DailyGiftInfoWrap;
import net.calnevio.store.bean.DailyGiftResponse;

/**
 * One gift package of DailyGiftActivity: the game, and today the user's code (none before sign-in),
 * tomorrow its cost. The rope pieces follow the row's RopeInfo.
 */
public class DailyGiftViewHolder extends BaseItemBinder<DailyGiftResponse.TodayGift> {
    private final ImageView iconView;
    private final TextView nameView;
    private final TextView codeView;

    public DailyGiftViewHolder(RecyclerView.ViewHolder holder) {
        super(holder);
        iconView = itemView.findViewById(R.id.icon);
        nameView = itemView.findViewById(R.id.name);
        codeView = itemView.findViewById(R.id.tv_code);
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory requestFactory, DataWrapper<DailyGiftResponse.TodayGift> model,
                         DailyGiftResponse.TodayGift gift, List<Object> payloads) {
        nameView.setText(gift.game == null ? null : gift.game.name);
        // The icon is requested only when a game with an icon link exists; otherwise the image
        // view is not touched.
        if (gift.game != null && gift.game.iconPictureLink != null) {
            requestFactory.loadWithPlaceholder(12).loadUrl(gift.game.iconPictureLink).into(iconView);
        }
        // The tomorrow check comes first, so a TomorrowInfoWrap never reaches the code branch,
        // whatever else it extends.
        if (gift instanceof DailyGiftInfoWrap.TomorrowInfoWrap) {
            DailyGiftInfoWrap.TomorrowInfoWrap tomorrow = (DailyGiftInfoWrap.TomorrowInfoWrap) gift;
            codeView.setText(tomorrow.cost);
            // Visibility is set on every bind because a reused row may come from a gift whose code
            // slot was hidden.
            codeView.setVisibility(View.VISIBLE);
            // ropeInfo is read without a null check, so every wrapped gift must carry one.
            DailyGiftInfoWrap.RopeInfo.dealRopeState(itemView, tomorrow.ropeInfo.currentState);
        } else {
            codeView.setText(gift.code);
            // Example: a null code hides the slot entirely, while a code such as "ABC" shows it.
            codeView.setVisibility(gift.code == null ? View.GONE : View.VISIBLE);
            if (gift instanceof DailyGiftInfoWrap.TodayGiftInfoWrap) {
                DailyGiftInfoWrap.RopeInfo.dealRopeState(itemView, ((DailyGiftInfoWrap.TodayGiftInfoWrap) gift).ropeInfo.currentState);
            }
        }
    }
}
