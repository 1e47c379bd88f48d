/*
 * Shows a horizontal list of items to continue, and is bound only when the wrapper holds at least
 * one item. An ItemFilterHelper, attached to the host lifecycle on bind and detached on clear,
 * filters incoming payloads.
 */
package net.calnevio.store.view.adapter.vh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.bean.TopicDataWrap;
import net.calnevio.store.helpers.ItemFilterHelper;

public class ContinuePlayingViewHolder extends HorizontalListVH {

    private final View rootView;
    private final ItemFilterHelper continuePlayingHelper;

    public ContinuePlayingViewHolder(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
        rootView = itemView.findViewById(R.id.root);
        continuePlayingHelper = new ItemFilterHelper(false, "ContinuePlayingVH", this);
    }

    @Override
    protected boolean isMoreVisible(TopicDataWrap wrapData) {
        return true;
    }

    /**
     * Returns false for a null or empty wrapDatas list.
     */
    @Override
    public boolean shouldBind(ViewHolderHost host, DataWrapper<TopicDataWrap> wrapper) {
        TopicDataWrap data = wrapper.getData();
        List<?> datas = data.wrapDatas;
        int count;
        if (datas == null) {
            count = 0;
        } else {
            count = datas.size();
        }
        return count > 0;
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory requestFactory, DataWrapper<TopicDataWrap> wrapData,
            TopicDataWrap data, List<Object> payloads) {
        List<?> datas = data.wrapDatas;
        int count;
        if (datas == null) {
            count = 0;
        } else {
            count = datas.size();
        }
        // This repeats the shouldBind test, so a bind with an empty list still hides the root.
        if (count > 0) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
        super.bindData(host, requestFactory, wrapData, data, payloads);
        // The helper is attached after the parent bind and detached in clear, so its filtering
        // runs only while a bind is live.
        continuePlayingHelper.attach(host.getLifecycle());
    }

    @Override
    public List<Object> filterPayloads(List<Object> items) {
        return continuePlayingHelper.filter(items);
    }

    @Override
    public void clear() {
        super.clear();
        // The root is hidden after the parent reset, so a recycled holder shows nothing until its
        // next bind.
        rootView.setVisibility(View.GONE);
        continuePlayingHelper.detach();
    }
}
