package net.calnevio.store.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.list.BaseStatFragment;

/**
 * Page base for fragments that name their layout in getLayout (a layout id or a ready view), set
 * their views up in initView and start loading in initData, in that order, once the view exists.
 */
public abstract class BaseFragment extends BaseStatFragment {

    /** The app's URI scheme, set once at start-up from the app info. */
    private static String scheme;

    public static void setScheme(String value) {
        scheme = value;
    }

    public abstract Object getLayout();

    public abstract void initView(View rootView);

    public abstract void initData();

    public abstract String getPageName();

    public String getPageTag() {
        return getPageName();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object layout = getLayout();
        if (layout instanceof View) {
            return (View) layout;
        }
        return inflater.inflate((Integer) layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // the base runs initView (and bindData, observeData) first
        super.onViewCreated(view, savedInstanceState);
        initData();
    }
}
