/*
 * Binds a list header: icon, title, an optional description and a two-colour gradient behind the
 * whole row, running from the parsed bgColor to the theme's instant_page_bg_color1.
 */
package net.calnevio.store.view.adapter.vh;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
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
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.bean2.DailyRecommendTopicListHeadData;

/**
 * 每日推荐列表的header
 */
public class TopicHeadViewHolder extends BaseItemBinder<DailyRecommendTopicListHeadData> {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView descView;

    public TopicHeadViewHolder(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
        iconView = itemView.findViewById(R.id.iv_head_icon);
        titleView = itemView.findViewById(R.id.tv_head_title);
        descView = itemView.findViewById(R.id.tv_head_desc);
    }

    /**
     * Created on the first bind and reused by later binds of this holder, like colors below.
     */
    private GradientDrawable gradientBg;
    private int[] colors;

    @Override
    public void bindData(ViewHolderHost host,RequestFactory requestManager,
                         DataWrapper<DailyRecommendTopicListHeadData> wrapper, DailyRecommendTopicListHeadData data,
                         List<Object> payloads) {

        Resources resources = HostActivityHelper.getHostFragmentActivity(host.getContext()).getResources();
        // The host activity's uiMode is passed as the request's context id. Unlike the text
        // fields, iconUrl is not checked before loading.
        requestManager.setContextId(resources.getConfiguration().uiMode).loadWithPlaceholder(12).loadUrl(data.iconUrl).into(iconView);

        titleView.setText(data.title);
        // An empty or null description hides the line rather than leaving a blank gap, and a later
        // bind with text shows it again.
        if (TextUtils.isEmpty(data.desc)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(data.desc);
        }

        if (gradientBg == null) {
            gradientBg = new GradientDrawable();
        }
        // bgColor should be a string Color.parseColor accepts, such as "#RRGGBB"; otherwise the
        // theme colour is used for the whole background.
        int color2 = resources.getColor(R.color.instant_page_bg_color1);
        int color1 = color2;
        if (!TextUtils.isEmpty(data.bgColor)) {
            try {
                color1 = Color.parseColor(data.bgColor);
            } catch (IllegalArgumentException e) {
                color1 = color2;
            }
        }
        if (colors == null) {
            colors = new int[2];
        }
        // For bgColor "#FF8800" the first stop is orange and the second is the theme colour.
        // GradientDrawable runs top to bottom by default, so the orange sits at the top of the
        // row.
        colors[0] = color1;
        colors[1] = color2;
        gradientBg.setColors(colors);
        itemView.setBackground(gradientBg);
    }

}
