/*
 * Builds and drives a row of bottom navigation tabs inside a LinearLayout. setTabs clears the row
 * and creates one equally weighted MainItemBottomLayout per TabInfo. It wires every tab to one
 * shared click listener, then selects the tab for a fallback fragment class by simulating a click.
 * That listener is where selection changes: it updates each child's selected state, stores the
 * index, notifies the caller and swaps the row background. The select methods only find a tab by
 * fragment class and click it.
 */
package app.ui.tabs;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.image.RequestFactory;

import net.calnevio.store.bean.TabOperationInfo;
import net.calnevio.store.widget.moduleview.MainItemBottomLayout;

/**
 * Manages the bottom navigation tabs.
 */
public class BottomTabManager {

    /**
     * Holds only the tabs created in setTabs. The helpers cast every child to
     * MainItemBottomLayout, so any other child view would make them throw ClassCastException.
     */
    private final LinearLayout container;

    /**
     * Index of the selected child, or -1 before any tab has been selected. Only the click listener
     * writes it.
     */
    private int selectedIndex = -1;
    /**
     * Holds color resource ids, not ARGB values. currentBgColorRes remembers the applied one, so
     * selecting tabs that share a color skips repeat setBackgroundColor calls.
     */
    private final int defaultBgColorRes;
    private int currentBgColorRes;


    /**
     * Applies the default color at once, so the row is colored before any tab is selected.
     */
    public BottomTabManager(LinearLayout container, int defaultBgColorRes) {
        this.container = container;
        this.defaultBgColorRes = defaultBgColorRes;
        this.currentBgColorRes = defaultBgColorRes;
        container.setBackgroundColor(ContextCompat.getColor(container.getContext(), defaultBgColorRes));
    }


    /**
     * A null argument falls back to the default resource. The value is resolved through
     * ContextCompat on each change, so it must be a color resource id even though the local
     * variable is named argb.
     */
    private void setBackgroundColorRes(Integer bgColorRes) {

        int argb;

        if (bgColorRes == null) {
            argb = defaultBgColorRes;
        } else {
            argb = bgColorRes;
        }

        if (argb != currentBgColorRes) {

            container.setBackgroundColor(ContextCompat.getColor(container.getContext(), argb
            ));
            currentBgColorRes = argb;
        }

    }


    /**
     * Bounds-checked lookup: -1, or any index past the last child, returns null. This lets callers
     * pass selectedIndex before anything has been selected.
     */
    private MainItemBottomLayout getTabAt(int index) {
        final int count = container.getChildCount();
        if (index >= 0 && index < count) {
            return (MainItemBottomLayout) container.getChildAt(index);
        }
        return null;
    }

    /**
     * Forwards the level to the first tab whose fragment class matches. Nothing happens when no
     * tab matches.
     */
    public void setTabImageLevel(Class<? extends Fragment> fragmentClz, int level) {
        MainItemBottomLayout tab = findTabByFragment(fragmentClz);
        if (tab != null) {
            tab.changeImageLevel(level);
        }
    }


    /**
     * Finds the tab showing the given fragment class.
     *
     * @param fragmentClz fragment class
     * @return the tab, or null if there is none
     */
    public MainItemBottomLayout findTabByFragment(Class<? extends Fragment> fragmentClz) {
        final int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            MainItemBottomLayout tabLayout = (MainItemBottomLayout) container.getChildAt(i);
            // Classes are compared by identity, so when several tabs share a class, the first one
            // wins.
            if (tabLayout.fragmentClz == fragmentClz) {
                return tabLayout;
            }
        }
        return null;
    }


    /**
     * Set tabs
     *
     * @param tabs                  tabs or null to remove all tabs
     * @param fallbackFragmentClz   fragment class of the tab to select initially
     * @param onTabSelectedListener Tab select listener
     */
    public void setTabs(RequestFactory requestFactory, TabInfo[] tabs, Class<? extends Fragment> fallbackFragmentClz,
                        final OnTabSelectedListener onTabSelectedListener) {
        // Old tabs are dropped before the null or empty check, so passing null leaves an empty
        // row.
        container.removeAllViews();
        final int tabCount = tabs == null ? 0 : tabs.length;
        if (tabCount <= 0) {
            return;
        }


        // A single listener is shared by every tab, and it is the only code that changes the
        // selection.
        final View.OnClickListener onTabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final int selectedIndex = BottomTabManager.this.selectedIndex;
                final MainItemBottomLayout oldSelected = getTabAt(selectedIndex);

                // Clicking the tab that is already selected only reports a reselect with the same
                // index. Selection and background stay unchanged.
                if (view == oldSelected) {
                    if (onTabSelectedListener != null) {
                        onTabSelectedListener.onTabSelected(oldSelected, selectedIndex);
                    }
                    return;
                }

                // Marks the clicked child as selected and every other child as unselected,
                // recording the clicked child's position. For example, clicking the third of four
                // tabs gives index 2.
                int newSelectedIndex = -1;
                final int count = container.getChildCount();
                for (int i = 0; i < count; i++) {
                    final View v = container.getChildAt(i);

                    final boolean s = v == view;

                    v.setSelected(s);

                    if (s) {
                        newSelectedIndex = i;
                    }
                }


                BottomTabManager.this.selectedIndex = newSelectedIndex;

                MainItemBottomLayout newSelected = (MainItemBottomLayout) view;

                if (onTabSelectedListener != null) {
                    onTabSelectedListener.onTabSelected(newSelected, BottomTabManager.this.selectedIndex);

                    // The new background comes from the tab's own color resource, or from the
                    // default when that resource is null.
                    setBackgroundColorRes(newSelected.selectedBgColorRes);

                }

            }
        };


        LinearLayout linearLayoutParent = container;
        // The cast assumes the row's parent is a FrameLayout. More than four tabs get 10dp side
        // margins, otherwise 16dp; the value is converted to pixels and truncated, so 10dp at
        // density 2.0 becomes 20px.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) linearLayoutParent.getLayoutParams();
        if (tabCount > 4) {

            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, container.getResources().getDisplayMetrics());

            layoutParams.setMarginStart(margin);
            layoutParams.setMarginEnd(margin);


        } else {

            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, container.getResources().getDisplayMetrics());

            layoutParams.setMarginStart(margin);
            layoutParams.setMarginEnd(margin);

        }
        linearLayoutParent.setLayoutParams(layoutParams);


        MainItemBottomLayout fallbackTabLayout = null;

        for (int i = 0; i < tabCount; i++) {
            final Class<? extends Fragment> fragmentClz = tabs[i].fragmentClz;
            final Integer selectedBgColorRes = tabs[i].selectedBgColorRes;
            final MainItemBottomLayout tabLayout = new MainItemBottomLayout(requestFactory,
                    container.getContext(),
                    fragmentClz,
                    tabs[i].title,
                    tabs[i].textResId,
                    tabs[i].iconResId,
                    selectedBgColorRes,
                    tabs[i].titleArgs,
                    tabs[i].tag,
                    tabs[i].sortOrder);

            // The operation info is read from the TabInfo at this point, so later setOperationInfo
            // calls on that TabInfo don't reach this tab.
            tabLayout.setTabOperationInfo(tabs[i].operationInfo);


            // Set LayoutParams
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            // Zero width with weight 1 splits the row equally, so five tabs each get a fifth of
            // the width left after the margins.
            linearLayoutParams.weight = 1f;

            // Set params and listener
            tabLayout.setLayoutParams(linearLayoutParams);
            tabLayout.setOnClickListener(onTabClickListener);

            // Add to parent
            container.addView(tabLayout);

            // If several tabs use the fallback class, the last one created is kept.
            if (fragmentClz == fallbackFragmentClz) {
                fallbackTabLayout = tabLayout;
            }
        }

        // Clicking only after every tab is added lets the listener's loop see the full row. If no
        // tab matches the fallback class, no tab is marked selected.
        if (fallbackTabLayout != null) {
            fallbackTabLayout.performClick();
        }
    }


    /**
     * Resolves the index to a fragment class and selects by class. When classes repeat, the first
     * tab with that class is clicked, and an index whose class is already selected returns false.
     */
    public boolean selectTab(int index) {


        MainItemBottomLayout tabView = getTabAt(index);

        if (tabView != null) {
            return selectTabByFragment(tabView.fragmentClz);
        }


        return false;
    }


    /**
     * Selects the tab for the given fragment class.
     *
     * @param fragmentClz tab fragmentClz to be selected
     * @return true if another tab was found and clicked
     */
    public boolean selectTabByFragment(Class<? extends Fragment> fragmentClz) {

        // No click happens when the current selection already shows this class, so no reselect
        // callback fires and the method returns false. An unknown class also returns false.
        MainItemBottomLayout tabView = getTabAt(selectedIndex);

        boolean result = false;

        if (tabView == null || tabView.fragmentClz != fragmentClz) {
            final int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                MainItemBottomLayout tabLayout = (MainItemBottomLayout) container.getChildAt(i);
                if (tabLayout.fragmentClz == fragmentClz) {
                    tabLayout.performClick();
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Interface definition for a callback to be invoked when a tab is selected
     */
    public interface OnTabSelectedListener {

        /**
         * Called when a tab is selected (or selected tab is reselected)
         *
         * @param tabLayout {@link MainItemBottomLayout} in which the click happened
         * @param index     the index number that selected
         */
        void onTabSelected(MainItemBottomLayout tabLayout, int index);
    }

    /**
     * Describes one tab for setTabs. Every field is read once when the tab view is built, so later
     * changes to sortOrder, tag or operationInfo don't affect tabs that already exist.
     */
    public static class TabInfo {

        public final int[] titleArgs;
        /**
         * Null means the row uses the default background when this tab is selected.
         */
        public final Integer selectedBgColorRes;

        public int sortOrder;
        public String tag;
        public TabOperationInfo operationInfo;


        private final int iconResId;
        private final int textResId;
        public final Class<? extends Fragment> fragmentClz;
        public final String title;

        public TabInfo(int iconResId, int textResId, Class<? extends Fragment> fragmentClz, String title) {
            this(iconResId, textResId, fragmentClz, title, null, null);
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setOperationInfo(TabOperationInfo operationInfo) {
            this.operationInfo = operationInfo;
        }

        public TabInfo(int iconResId, Class<? extends Fragment> fragmentClz, String title, Integer selectedBgColorRes, int[] titleArgs) {
            this(iconResId, 0, fragmentClz, title, selectedBgColorRes, titleArgs);
        }

        /**
         * Both public constructors end here. The four-argument form passes a null color and null
         * title args, and the five-argument form passes 0 as textResId.
         */
        private TabInfo(int iconResId, int textResId, Class<? extends Fragment> fragmentClz, String title, Integer selectedBgColorRes, int[] titleArgs) {
            this.iconResId = iconResId;
            this.textResId = textResId;
            this.fragmentClz = fragmentClz;
            this.title = title;
            this.selectedBgColorRes = selectedBgColorRes;
            this.titleArgs = titleArgs;
        }
    }
}
