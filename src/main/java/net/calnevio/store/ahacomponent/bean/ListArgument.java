package net.calnevio.store.ahacomponent.bean;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The arguments of a list screen (ListActivity) and of the list fragment it hosts, built up and
 * kept in one Bundle.
 */
public class ListArgument {

    private final Bundle bundle = new Bundle();

    public ListArgument() {
    }

    public Bundle getBundle() {
        return bundle;
    }

    public ListArgument setTitle(String title) {
        bundle.putString("title", title);
        return this;
    }

    public ListArgument setFragmentClass(Class<? extends Fragment> fragmentClass) {
        bundle.putSerializable("fragmentClass", fragmentClass);
        return this;
    }

    public ListArgument setViewModelClass(Class<?> viewModelClass) {
        bundle.putSerializable("viewModelClass", viewModelClass);
        return this;
    }

    public ListArgument setVertical() {
        bundle.putInt("orientation", RecyclerView.VERTICAL);
        return this;
    }

    public ListArgument setMayUpdateCache(boolean mayUpdateCache) {
        bundle.putBoolean("mayUpdateCache", mayUpdateCache);
        return this;
    }

    public ListArgument showGameBox(boolean showGameBox) {
        bundle.putBoolean("showGameBox", showGameBox);
        return this;
    }

    /** The list's background (BaseListFragment reads it). */
    public ListArgument setBackgroundColorRes(int colorRes) {
        bundle.putInt("backgroundColorRes", colorRes);
        return this;
    }

    public ListArgument setGridCount(int gridCount) {
        bundle.putInt("gridCount", gridCount);
        return this;
    }

    /**
     * Items of types[i] take spanSizes[i] columns of the grid.
     */
    public ListArgument setSpanSizeByType(int[] types, int[] spanSizes) {
        bundle.putIntArray("spanSizeByType_type", types);
        bundle.putIntArray("spanSizeByType_spanSize", spanSizes);
        return this;
    }
}
