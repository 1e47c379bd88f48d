/*
 * Styles and handles the header row of a horizontal list. The constructor adjusts the inherited
 * title icon and title text once per holder. A click on the inherited more button builds a click
 * event and routes to ListActivity, carrying a ListArgument from buildListArgument. That argument
 * pairs the section title with GridListFragment, FreeHomeTabViewModel, a grid count of 3 and a
 * span of 1 for the vh_data_free_item layout.
 */
package net.calnevio.store.view.adapter.vh;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.ListArgument;
import net.calnevio.store.ahacomponent.view.ListActivity;
import net.calnevio.store.bean.TopicDataWrap;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.viewcomponent.ViewContext;
import net.calnevio.store.viewmodel.FreeHomeTabViewModel;
import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.list.GridListFragment;
import app.route.RouteRequest;

public class DataFreeTitleViewHolder extends HorizontalListVH {

    public DataFreeTitleViewHolder(RecyclerView.ViewHolder holder) {
        super(holder);

        //icon
        View iconView = this.itemView.findViewById(R.id.view_title_icon);
        // The icon's layout params are changed in place and then set back with setLayoutParams,
        // which asks the view to lay out again at the new size. Width and height get one value, 20
        // dp passed through DisplayUtil.dpToPx, so the icon is square.
        ViewGroup.LayoutParams params = iconView.getLayoutParams();
        params.width = params.height = DisplayUtil.dpToPx(20.0F);
        iconView.setLayoutParams(params);
        iconView.setBackgroundResource(R.drawable.home_data_free_title_icon);
        iconView.setVisibility(View.VISIBLE);

        //title
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        ViewGroup.LayoutParams layoutParams = this.titleView.getLayoutParams();
        // Only margin-aware layout params can hold a start margin; with any other params type the
        // 2 dp margin is skipped instead of failing on a cast.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams)
                    .setMarginStart(DisplayUtil.dpToPx(2.0F));
        }
    }

    public static ListArgument buildListArgument(String title) {
        // The layout array and the spans array are handed over side by side, so each has exactly
        // one entry: vh_data_free_item with span 1 in a grid of 3.
        int[] childLayoutRes = new int[]{R.layout.vh_data_free_item};
        int[] spans = new int[]{1};
        return new ListArgument()
                .setTitle(title)
                .setFragmentClass(GridListFragment.class)
                .setViewModelClass(FreeHomeTabViewModel.class)
                .setGridCount(3)
                .setSpanSizeByType(childLayoutRes, spans);
    }

    @Override
    protected void onClick2(final View view,
                            final ViewHolderHost holder,
                            final ViewContext context,
                            final DataWrapper<TopicDataWrap> wrapper,
                            final TopicDataWrap wrap,
                            final EventBuilder builder) {
        // Clicks on any other view do nothing here. The event is built first so that it can be
        // passed as the calling source of the route request.
        if (view == this.moreButton) {
            Event event = builder
                    .setAction("Click")
                    .getHeaderElement()
                    .setType("Button")
                    .setValue("More")
                    .buildEvent();
            ListArgument argument = buildListArgument(wrap.title);

            new RouteRequest.Builder(context)
                    .setCallingSource(event)
                    .setData(argument)
                    .navigateToClass(ListActivity.class);
        }
    }
}
