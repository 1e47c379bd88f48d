/*
 * Renders a topic section: a titled toolbar with a More button above a horizontal list of the
 * topic's items. bindData sets visibility from the item count, fills the title and inner list, and
 * ties listHelper to the host's lifecycle. clear hides the section and unbinds listHelper, and
 * filterPayloads routes incoming payloads through the same helper. Tapping More logs a click event
 * and opens ListActivity with a vertical game list.
 */
package net.calnevio.store.view.adapter.vh;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.context.AppContext;
import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import list.ListItem;
import app.route.RouteRequest;
import app.viewmodel.GameListViewModel;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.HorizontalScrollOfRecyclerView;
import net.calnevio.store.ahacomponent.bean.ListArgument;
import net.calnevio.store.ahacomponent.view.ListActivity;
import net.calnevio.store.bean.TopicDataWrap;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.helpers.ItemFilterHelper;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.view.fragment.WidgetLandingFragment;
import net.calnevio.store.viewcomponent.ViewContext;

public class TopicViewHolder extends BaseItemBinder<TopicDataWrap> {

    private final View rootView;
    private final HorizontalScrollOfRecyclerView contentList;
    protected final TextView titleView;
    protected final View addButton;
    protected final View moreButton;
    private final View toolsView;
    private final ItemFilterHelper listHelper;

    public TopicViewHolder(RecyclerView.ViewHolder h) {
        super(h);
        rootView = this.itemView.findViewById(R.id.root);
        contentList = this.itemView.findViewById(R.id.rv_content);
        titleView = this.itemView.findViewById(R.id.tv_toolbar_title);
        // The title size is fixed at 18sp once per holder, not on each bind.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        addButton = this.itemView.findViewById(R.id.iv_toolbar_add);
        toolsView = itemView.findViewById(R.id.tv_tools);
        // The nonzero values are given in dp and converted to pixels through DisplayUtil.
        contentList.initDefaultView(DisplayUtil.dpToPx(16f),0,DisplayUtil.dpToPx(10f));
        moreButton = this.itemView.findViewById(R.id.ll_toolbar_more);
        listHelper = new ItemFilterHelper(false,null,this);
    }

    protected void bindContent(ViewHolderHost h, List<ListItem<?>> contentData) {
        contentList.bindData(h, contentData);
    }

    @Override
    public void bindData(ViewHolderHost h, RequestFactory imageBinder, DataWrapper<TopicDataWrap> root, TopicDataWrap wrap, List<Object> items) {
        // A null wrapDatas counts as zero items, so the root and tools views are hidden instead of
        // shown.
        int size = wrap.wrapDatas == null ? 0 : wrap.wrapDatas.size();
        if(size > 0) {
            rootView.setVisibility(View.VISIBLE);
            toolsView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
            toolsView.setVisibility(View.GONE);
        }
        // Holders are reused, so the add button is hidden and its listener cleared on every bind,
        // which leaves nothing from an earlier bind active.
        addButton.setVisibility(View.GONE);
        addButton.setOnClickListener(null);
        moreButton.setVisibility(View.VISIBLE);
        // The More button is the only view handed to bindClickListener here.
        bindClickListener(moreButton, h, root);
        titleView.setText(wrap.title);
        // wrapDatas is passed on as is, including when it is null or empty.
        this.bindContent(h, wrap.wrapDatas);
        listHelper.bind(h.getLifecycle());
    }

    @Override
    protected void onClick2(View v, ViewHolderHost holder, ViewContext ctx, DataWrapper<TopicDataWrap> root, TopicDataWrap wrap, EventBuilder builder) {
        // The event sets the header names Click and then Button and the root name More, on top of
        // the builder passed in.
        Event callingSource = builder.getHeaderElement().setName("Click").getBuilder().getHeaderElement().setName("Button").getRootElement().setName("More").buildEvent();
        // The target list is titled with the continue_playing string, shows GameListViewModel data
        // inside WidgetLandingFragment and is laid out vertically.
        ListArgument listArgument = new ListArgument()
                .setTitle(AppContext.getResources2().getString(R.string.continue_playing))
                .setFragmentClass(WidgetLandingFragment.class)
                .setViewModelClass(GameListViewModel.class)
                .setVertical();
        new RouteRequest.Builder(ctx).setCallingSource(callingSource)
                .setData(listArgument).navigateToClass(ListActivity.class);
    }

    @Override
    public void clear() {
        super.clear();
        rootView.setVisibility(View.GONE);
        toolsView.setVisibility(View.GONE);
        // This unbind pairs with the lifecycle bind done in bindData.
        listHelper.unbind();
    }

    @Override
    public List<Object> filterPayloads(List<Object> objects) {
        return listHelper.filter(objects);
    }
}
