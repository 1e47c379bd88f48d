/*
 * Section header for a TopicConverter, styled like ToolbarTitleHolder but built on
 * FullSpanViewHolder, whose bindData runs first. The constructor sets a 15sp title with a 2dp
 * start margin and shows a 20dp square title icon. Each bind sets the title, falling back to the
 * trending games string when the name is empty, and toggles the add and more views from the pinned
 * and visible flags.
 */
package net.calnevio.store.view.adapter.vh;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import app.model.TopicConverter;
import net.calnevio.store.util.DisplayUtil;

public class ToolbarTitleAltHolder extends FullSpanViewHolder<TopicConverter> {

    private final TextView titleView2;
    private final View addView;
    private final View moreView;

    public ToolbarTitleAltHolder(RecyclerView.ViewHolder holder) {
        super(holder);
        titleView2 = itemView.findViewById(R.id.tv_toolbar_title);
        addView = itemView.findViewById(R.id.iv_toolbar_add);
        moreView = itemView.findViewById(R.id.ll_toolbar_more);
        // The text size is given in scaled pixels, so it follows the user's font size setting.
        titleView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        ViewGroup.LayoutParams childParam = titleView2.getLayoutParams();
        // Only MarginLayoutParams carry a start margin; any other kind of layout params is left
        // untouched.
        if (childParam instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margLay = (ViewGroup.MarginLayoutParams) childParam;
            margLay.setMarginStart(DisplayUtil.dpToPx(2.0F));
        }
        View iconView = itemView.findViewById(R.id.view_title_icon);
        ViewGroup.LayoutParams iconParam = iconView.getLayoutParams();
        // Width and height are assigned together, and setLayoutParams below makes the 20dp square
        // take effect.
        iconParam.height = iconParam.width = DisplayUtil.dpToPx(20.0F);
        iconView.setLayoutParams(iconParam);
        iconView.setBackgroundResource(R.drawable.home_feed_toolbar);
        // The icon is made visible here once, and no bind changes it afterwards.
        iconView.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean isSyncMode() {
        return true;
    }

    @Override
    public boolean shouldBind(ViewHolderHost host, DataWrapper<TopicConverter> wrapper) {
        return true;
    }

    @Override
    public void bindData(ViewHolderHost host,
                         RequestFactory factory,
                         DataWrapper<TopicConverter> wrapper,
                         TopicConverter bannerConverter,
                         List<Object> payloads) {
        // The FullSpanViewHolder bind runs before the title and the toggles are applied.
        super.bindData(host, factory, wrapper, bannerConverter, payloads);

        // TextUtils.isEmpty treats null and "" alike, so both show the trending games string.
        if (TextUtils.isEmpty(bannerConverter.name)) {
            titleView2.setText(R.string.trending_games);
        } else {
            titleView2.setText(bannerConverter.name);
        }
        // pinned shows the add view and visible shows the more view; false for either removes that
        // view with GONE.
        addView.setVisibility(bannerConverter.pinned ? View.VISIBLE : View.GONE);
        moreView.setVisibility(bannerConverter.visible ? View.VISIBLE : View.GONE);
    }

}
