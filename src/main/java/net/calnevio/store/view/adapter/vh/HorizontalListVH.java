/*
 * Binds a full-width section with a title, a horizontally scrolling item list and two optional
 * toolbar buttons. bindData first applies full span through the parent. It then shows or hides the
 * add and more buttons from flags on TopicDataWrap and reports an add-button Show event unless the
 * statistics policy already pairs that button's identity with the context. Finally it hands the
 * items to the horizontal list. A click on more opens a vertical list screen for the topic, and a
 * click on add requests pinning a home-screen widget only when none exists.
 */
package net.calnevio.store.view.adapter.vh;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.viewmodel.GameListViewModel;
import app.image.RequestFactory;
import list.ListItem;
import app.route.RouteRequest;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.HorizontalScrollOfRecyclerView;
import net.calnevio.store.ahacomponent.bean.ListArgument;
import net.calnevio.store.ahacomponent.view.ListActivity;
import net.calnevio.store.bean.TopicDataWrap;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.receiver.AZWidgetProvider;
import net.calnevio.store.receiver.AppWidgetHelper;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.view.fragment.WidgetLandingFragment;
import net.calnevio.store.viewcomponent.ViewContext;

public class HorizontalListVH extends FullSpanViewHolder<TopicDataWrap> {
    protected final HorizontalScrollOfRecyclerView horizontalList;
    protected final TextView titleView;
    protected final View addButton;
    protected final View moreButton;

    public HorizontalListVH(RecyclerView.ViewHolder holder) {
        super(holder);
        horizontalList = itemView.findViewById(R.id.rv_content);
        titleView = itemView.findViewById(R.id.tv_toolbar_title);
        addButton = itemView.findViewById(R.id.iv_toolbar_add);
        // The 12dp spacing and 16dp padding are converted to pixels once, and the same padding
        // value is passed for both padding arguments.
        int space = DisplayUtil.dpToPx(12f);
        int padding = DisplayUtil.dpToPx(16f);
        horizontalList.initDefaultView(padding, padding, space);

        moreButton = itemView.findViewById(R.id.ll_toolbar_more);
    }

    /**
     * Overridable hook; by default it follows the data's addBtnVisible flag.
     */
    protected boolean isAddButtonVisible(TopicDataWrap data) {
        return data.addBtnVisible;
    }

    /**
     * Overridable hook that binds the item list straight into the horizontal RecyclerView.
     */
    protected void bindList(ViewHolderHost holder, List<ListItem<?>> items) {
        horizontalList.bindData(holder, items);
    }

    /**
     * Overridable hook; by default it follows the data's moreVisible flag.
     */
    protected boolean isMoreVisible(TopicDataWrap data) {
        return data.moreVisible;
    }

    @Override
    public void bindData(ViewHolderHost holder, RequestFactory factory, DataWrapper<TopicDataWrap> model, TopicDataWrap data, List<Object> payloads) {
        super.bindData(holder, factory, model, data, payloads);

        if (isAddButtonVisible(data)) {
            addButton.setVisibility(View.VISIBLE);
            bindClickListener(addButton, holder, model);

            // A plain Object is stored on the data as the add button's identity, so rebinding the
            // same TopicDataWrap reuses that identity and the paired check can recognise an
            // earlier Show.
            if (data.addBtnData == null) {
                data.addBtnData = new Object();
            }

            if (!statistics.getPolicy().isPaired(holder.getContext(), data.addBtnData)) {
                createStatisticsEvent(holder.getContext(), model, "Show")
                        .getHeaderElement()
                        .setType("Button")
                        .setType("Add")
                        .setIdentityOf(data.addBtnData).buildEvent();
            }

        } else {
            addButton.setVisibility(View.GONE);
            // Clearing the listener keeps a hidden button on a recycled holder from holding a
            // click binding left over from a previous topic.
            addButton.setOnClickListener(null);
        }

        if (isMoreVisible(data)) {
            moreButton.setVisibility(View.VISIBLE);
            bindClickListener(moreButton, holder, model);
        } else {
            moreButton.setVisibility(View.GONE);
            moreButton.setOnClickListener(null);
        }

        // The title and item list are applied on every bind whatever the button flags are.
        titleView.setText(data.title);
        bindList(holder, data.wrapDatas);
    }

    @Override
    protected void onClick2(View view, ViewHolderHost holder, ViewContext viewContext, DataWrapper<TopicDataWrap> model,
                            TopicDataWrap data, EventBuilder builder) {
        // The More event is built first and becomes the calling source of the route to
        // ListActivity, which is configured with the topic title, WidgetLandingFragment,
        // GameListViewModel and a vertical layout.
        if (view == moreButton) {
            Event event = builder.setAction("Click")
                    .getHeaderElement()
                    .setType("Button")
                    .setValue("More")
                    .buildEvent();

            ListArgument argument = new ListArgument()
                    .setTitle(data.title)
                    .setFragmentClass(WidgetLandingFragment.class)
                    .setViewModelClass(GameListViewModel.class)
                    .setVertical();
            new RouteRequest.Builder(viewContext)
                    .setCallingSource(event)
                    .setData(argument)
                    .navigateToClass(ListActivity.class);
        } else if (view == addButton) {
            // When a widget already exists, neither the event nor the pin request happens, so
            // tapping add does nothing.
            if (AppWidgetHelper.isWidgetAbsent()) {
                builder.getHeaderElement()
                        .setType("Button")
                        .setType("Add")
                        .buildEvent();
                AZWidgetProvider.requestPinWidget(addButton.getContext(), false);
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public boolean shouldBind(ViewHolderHost holder, DataWrapper<TopicDataWrap> model) {
        return true;
    }

    @Override
    protected boolean isSyncMode() {
        return true;
    }
}
