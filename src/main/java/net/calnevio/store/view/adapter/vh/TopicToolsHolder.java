/*
 * Variant of ContinuePlayingViewHolder for the tools topic. It gives the tools label a 42dp
 * minimum height and always shows the more entry. The add button shows only while AppWidgetHelper
 * reports no widget, and binding is left entirely to the base class.
 */
package net.calnevio.store.view.adapter.vh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.image.RequestFactory;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.bean.TopicDataWrap;
import net.calnevio.store.receiver.AppWidgetHelper;
import net.calnevio.store.util.DisplayUtil;
import app.feed.registry.ViewHolderHost;

public class TopicToolsHolder extends ContinuePlayingViewHolder {
    public TopicToolsHolder(RecyclerView.ViewHolder holder) {
        super(holder);

        View tv = itemView.findViewById(R.id.tv_tools);
        // Converted from dp when the holder is built, so the height follows the device density.
        tv.setMinimumHeight(DisplayUtil.dpToPx(42.0F));

        holder.itemView.setMinimumHeight(1);
    }

    @Override
    protected boolean isAddButtonVisible(TopicDataWrap data) {
        return AppWidgetHelper.isWidgetAbsent();
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory factory, DataWrapper<TopicDataWrap> wrapper, TopicDataWrap dataWrap, List<Object> payloads) {
        super.bindData(host, factory, wrapper, dataWrap, payloads);
    }

    @Override
    protected boolean isMoreVisible(TopicDataWrap data) {
        return true;
    }
}
