/*
 * A horizontal bottom tab bar that gives each child tab an equal share of its width. setItems
 * rebuilds the tabs, and one shared click listener keeps exactly one child selected and reports
 * each click to the caller's listener. Both the initial tab and selectTab go through performClick,
 * so programmatic selection follows the same path as a tap. Lookups cast every child to
 * BottomTabView, so no other kind of child may be added.
 */
package net.calnevio.store.widget.moduleview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

import net.calnevio.store.ahacomponent.model.TabItemData;

public class MainBottomLayout extends ViewGroup {
    /**
     * Null until a tab is clicked, and reset by every setItems call.
     */
    private BottomTabView selectedItem;

    public MainBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An unknown tag is ignored.
     */
    public void setItemData(TabItemData data, String tag, boolean isBigImage, String imageUrl) {
        BottomTabView item = findItemByTag(tag);
        if (item != null) {
            item.bindData(data, isBigImage, imageUrl);
        }
    }

    public boolean isBadgeShown(Integer index, String tag) {
        BottomTabView modelView = findItemByTag(tag);
        if (modelView == null) {
            return false;
        }

        return modelView.isBadgeShown(index);
    }

    public boolean isBigImageShown(String tag) {
        BottomTabView modelView = findItemByTag(tag);
        if (modelView != null) {
            return modelView.getIsShowBigImage();
        }
        return false;
    }

    /**
     * Linear scan that returns the first child whose tag matches. Each child's tag must be
     * non-null, since equals is called on it; a null argument matches nothing.
     */
    public BottomTabView findItemByTag(String tag) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            BottomTabView view = (BottomTabView) getChildAt(i);
            if (view.tag.equals(tag)) {
                return view;
            }
        }

        return null;
    }

    /**
     * The old tabs and the selection are cleared before the empty check, so null or empty items
     * leave an empty bar with nothing selected.
     */
    public void setItems(TabItem[] items, String validateTag, final OnTabSelectedListener listener) {
        removeAllViews();
        selectedItem = null;
        int count = items == null ? 0 : items.length;
        BottomTabView invalidateView = null;
        if (count <= 0) {
            return;
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the already selected tab notifies the listener again without changing
                // any selection state.
                if (v == selectedItem) {
                    if (listener != null) {
                        listener.onTabSelected(selectedItem.title, selectedItem.tag);
                    }
                    return;
                }

                final int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = getChildAt(i);
                    view.setSelected(view == v);
                }

                selectedItem = (BottomTabView) v;
                if (listener != null) {
                    listener.onTabSelected(selectedItem.title, selectedItem.tag);
                }
            }
        };

        for (int i = 0; i < count; i++) {
            TabItem item = items[i];
            BottomTabView itemView = new BottomTabView(getContext(), item.title, item.tag, item.selectedIconRes, item.normalIconRes);
            // onMeasure overrides the width with an exact share anyway.
            itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            itemView.setOnClickListener(clickListener);
            addView(itemView);

            // With duplicate tags, the last matching item becomes the initial tab.
            if (Objects.equals(item.tag, validateTag)) {
                invalidateView = itemView;
            }
        }

        if (invalidateView != null) {
            // The click runs only after every tab is added, so the selection loop covers all
            // children and the listener is told about the initial tab.
            invalidateView.performClick();
        }
    }

    public String getCurrentSelectedTag() {
        if (selectedItem != null) {
            return selectedItem.tag;
        } else {
            return null;
        }
    }

    public BottomTabView getCurrentView() {
        return selectedItem;
    }

    /**
     * Does nothing when the tag is already selected or matches no child.
     */
    public void selectTab(String tag) {
        if (selectedItem != null && TextUtils.equals(selectedItem.tag, tag)) {
            return;
        }

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            BottomTabView view = (BottomTabView) getChildAt(i);
            if (TextUtils.equals(view.tag, tag)) {
                view.performClick();
                break;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int count = getChildCount();
        if (count <= 0) {
            return;
        }

        // Children are laid out in this view's own coordinates
        int x = 0;
        // In right-to-left layout x starts at the full width and moves left, so the first item
        // sits at the right edge.
        final int rtLayoutDirection = getLayoutDirection();
        if (rtLayoutDirection == View.LAYOUT_DIRECTION_RTL) {
            x = right - left;
        }

        // Every child spans from the top padding to the height minus the bottom padding;
        // horizontal padding is not applied.
        final int height = bottom - top;
        final int y = getPaddingTop();
        final int bottomY = height - getPaddingBottom();

        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            int w = view.getMeasuredWidth();
            if (rtLayoutDirection == View.LAYOUT_DIRECTION_RTL) {
                view.layout(x - w, y, x, bottomY);
                x -= w;
            } else {
                view.layout(x, y, x + w, bottomY);
                x += w;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();
        if (count > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int averageSize = width / count;
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                // The last child takes the remainder of the integer division, so the widths add up
                // exactly; with a width of 1080 and 7 children, six get 154 and the last gets 1080
                // - 924 = 156.
                int w = (i == count - 1) ? (width - (count - 1) * averageSize) : averageSize;
                view.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }

        // The children are measured above; super then sets this view's own size from the specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(String tabTitle, String tag);
    }

    public static class TabItem {
        private final String title;
        private final int normalIconRes;
        public final String tag;
        private final int selectedIconRes;

        /**
         * The constructor takes the normal icon before the selected one, while BottomTabView is
         * passed the selected icon first.
         */
        public TabItem(String title, int normalIconRes, int selectedIconRes, String tag) {
            this.title = title;
            this.normalIconRes = normalIconRes;
            this.selectedIconRes = selectedIconRes;
            this.tag = tag;
        }
    }
}
