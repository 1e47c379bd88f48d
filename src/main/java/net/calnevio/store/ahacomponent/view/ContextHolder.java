package net.calnevio.store.ahacomponent.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import net.calnevio.store.viewcomponent.ViewContext;

/**
 * A page fragment: reads its arguments (or its saved state) and registers its statistics when
 * created, inflates getLayoutId(), then sets up its views and loads its data; it is the page its
 * rows live in (ViewContext, named by getPageName()).
 */
public abstract class ContextHolder extends Fragment implements ViewContext {

    protected abstract int getLayoutId();

    public abstract String getPageName();

    protected void readArguments(Bundle bundle) {
    }

    protected void initStat() {
    }

    protected void initViews(View view) {
    }

    protected void loadData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        readArguments(bundle == null ? new Bundle() : bundle);
        initStat();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadData();
    }

    @Override
    public String getName2() {
        return getPageName();
    }
}
