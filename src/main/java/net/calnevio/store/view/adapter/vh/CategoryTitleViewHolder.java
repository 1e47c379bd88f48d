/*
 * Binds one category tab in a tab strip and handles taps that change the selected category. The
 * selected index lives in each title's ShareMenuSelectedPosition object. bindData reads it to pick
 * the tab's typeface, background and selected state. A tap writes the new adapter position into
 * it, asks the adapter to rebind the old and new tabs with their neighbours, sends the position to
 * CategoryTitlesViewModel and then asks a hosting CategoryFragment to show that category.
 */
package net.calnevio.store.view.adapter.vh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.context.AppContext;
import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import app.list.BaseStatFragment;
import androidx.core.content.ContextCompat;
import viewmodel.ViewModels;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.datamanager.bean.CategoryTitle;
import net.calnevio.store.utils.UiUtils;
import net.calnevio.store.view.fragment.CategoryFragment;
import net.calnevio.store.viewcomponent.ViewContext;
import net.calnevio.store.viewmodel.CategoryTitlesViewModel;

public class CategoryTitleViewHolder extends BaseItemBinder<CategoryTitle> {

    private final TextView titleView;

    public CategoryTitleViewHolder(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
        titleView = itemView.findViewById(R.id.tv_category_title);
    }

    /**
     * Collects the tab plus whichever of its two neighbours fall inside range, in the order left,
     * centre, right. With range {0, 5} and centerTab 2 the slots hold 1, 2, 3. The array always
     * has length 3, so any slot not filled keeps the array's default value.
     */
    private int[] computeTabRange(int centerTab, int[] range) {
        int realTabNum = 0;
        int[] ret = new int[3];
        if (inRange(centerTab - 1, range)) {
            ret[realTabNum++] = centerTab - 1;
        }
        ret[realTabNum++] = centerTab;
        if (inRange(centerTab + 1, range)) {
            ret[realTabNum++] = centerTab + 1;
        }
        return ret;
    }

    /**
     * Both bounds are inclusive, so with range {0, 5} tabs 0 and 5 are in range and 6 is not.
     */
    private boolean inRange(int tab, int[] range) {
        return tab >= range[0] && tab <= range[1];
    }

    /**
     * A non-null payload lets RecyclerView rebind the existing row in place through bindData.
     * Positions outside range are skipped.
     */
    private void refreshTab(int tab, int[] range) {
        if (inRange(tab, range)) {
            boundHolder.getAdapter().notifyItemChanged(tab, "");
        }
    }

    /**
     * Moves the selection to this row and refreshes every tab whose look depends on it. The old
     * and new groups go into a set so that a tab in both is notified once. For example, moving
     * from 2 to 3 with eight tabs refreshes 1, 2, 3 and 4. Nothing is refreshed when there is no
     * selection object, no binding adapter, or only one item.
     */
    private void updateSharePosition(DataWrapper<CategoryTitle> data) {
        CategoryTitle title = data.getData();
        CategoryTitle.ShareMenuSelectedPosition menuPosition = title.shareMenuSelectedPosition;
        if (menuPosition == null) {
            return;
        }
        int oldPosition = menuPosition.position;
        // The index is written into the existing object rather than a new one, so any title
        // holding the same instance sees it the next time its row is bound.
        menuPosition.position = holder.getAdapterPosition();
        int newPosition = title.shareMenuSelectedPosition.position;
        int maxPosition = 0;
        if (holder.getBindingAdapter() != null) {
            maxPosition = holder.getBindingAdapter().getItemCount() - 1;
        }
        if (maxPosition <= 0) {
            return;
        }
        int[] range = new int[]{0, maxPosition};

        int[] oldTabRange = computeTabRange(oldPosition, range);
        int[] newTabRange = computeTabRange(newPosition, range);
        Set<Integer> tabRange = new HashSet<>();
        for (int tab : oldTabRange) {
            tabRange.add(tab);
        }
        for (int tab : newTabRange) {
            tabRange.add(tab);
        }
        for (int tab : tabRange) {
            refreshTab(tab, range);
        }
    }

    /**
     * With shareMenuPosition 3, tab 2 gets the behind shape, tab 3 gets the selected shape and the
     * medium typeface, and tab 4 gets the after shape. The other tabs keep the normal shape and
     * regular typeface. Right-to-left layouts use the reversed variants of the behind and after
     * shapes.
     */
    private void applyTabBackground(Context context, int thisPosition, Integer shareMenuPosition) {
        Drawable background = ContextCompat.getDrawable(context, R.drawable.shape_categories_tab_normal_bg);
        Typeface typeface = UiUtils.getRegularTypeface();

        if (shareMenuPosition != null) {
            if (thisPosition == shareMenuPosition - 1) {
                if (AppContext.getResources2().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    background = ContextCompat.getDrawable(context, R.drawable.shape_categories_tab_behind_bg_reverse);
                } else {
                    background = ContextCompat.getDrawable(context, R.drawable.shape_categories_tab_behind_bg);
                }
            } else if (thisPosition == shareMenuPosition) {
                typeface = UiUtils.getMediumTypeface();
                background = ContextCompat.getDrawable(context, R.drawable.shape_categories_tab_selected_bg);
            } else if (thisPosition == shareMenuPosition + 1) {
                if (AppContext.getResources2().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    background = ContextCompat.getDrawable(context, R.drawable.shape_categories_tab_after_bg_reverse);
                } else {
                    background = ContextCompat.getDrawable(context, R.drawable.shape_categories_tab_after_bg);
                }
            }
        }
        titleView.setTypeface(typeface);
        titleView.setBackground(background);
    }

    /**
     * The selected category is published only when the view context is a LifecycleOwner; otherwise
     * nothing is reported.
     */
    private void reportSelectedTab() {
        ViewContext context = boundHolder.getContext();
        if (context instanceof LifecycleOwner) {
            ViewModels.from(context)
                    .get(CategoryTitlesViewModel.class)
                    .getSelectedCategory().setValue(holder.getAdapterPosition());
        }
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory requestFactory, DataWrapper<CategoryTitle> wrapData,
            CategoryTitle data, List<Object> payloads) {
        int thisPosition = holder.getAdapterPosition();
        CategoryTitle.ShareMenuSelectedPosition menuPosition = data.shareMenuSelectedPosition;
        // With no selection object the position is null, so no tab is selected and every tab takes
        // the normal background.
        Integer shareMenuPosition = menuPosition == null ? null : Integer.valueOf(menuPosition.position);
        applyTabBackground(HostActivityHelper.toStatFragment(host.getContext()).getContext(), thisPosition,
                shareMenuPosition);
        // The selected flag sets the view's selected state and is also what onClick2 checks to
        // ignore taps on the current tab.
        boolean select = shareMenuPosition != null && shareMenuPosition == thisPosition;
        titleView.setSelected(select);
        titleView.setText(data.name);
        bindClickListener(itemView, host, wrapData);
    }

    @Override
    protected void onClick2(View v, ViewHolderHost host, ViewContext viewContext,
            DataWrapper<CategoryTitle> wrapper, CategoryTitle wrapData, EventBuilder pre) {
        // Only taps on the whole row count. A tap on the tab that is already selected does
        // nothing, so it neither reports again nor reopens the category.
        if (v != itemView) {
            return;
        }
        if (titleView.isSelected()) {
            return;
        }
        // The tab is marked selected at once, before the adapter rebinds, so a second quick tap on
        // this row is stopped by the check above.
        titleView.setSelected(true);
        updateSharePosition(wrapper);
        reportSelectedTab();
        pre.buildEvent();
        openCategory(host.getContext(), wrapData);
    }

    /**
     * Acts only when the host fragment is a CategoryFragment, passing its current category id with
     * the tapped title. In any other host the tap changes the selection but opens nothing.
     */
    public void openCategory(ViewContext context, CategoryTitle title) {
        BaseStatFragment fragment = HostActivityHelper.toStatFragment(context);
        if (fragment instanceof CategoryFragment) {
            CategoryFragment host = ((CategoryFragment) fragment);
            host.showCategory(host.getCurrentCategoryId(), title);
        }
    }

}
