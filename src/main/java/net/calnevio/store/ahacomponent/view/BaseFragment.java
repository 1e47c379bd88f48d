package net.calnevio.store.ahacomponent.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import net.calnevio.store.viewcomponent.ViewContext;

/**
 * Fragment base (a page views are shown in): reads its arguments and registers its statistics when created, inflates
 * getLayoutId, then initView, initData and loadData once the view is there.
 */
public abstract class BaseFragment extends Fragment implements ViewContext {

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected void parseArguments(Bundle arguments) {
    }

    protected void initStat() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    @Override
    public String getName2() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments(getArguments() == null ? new Bundle() : getArguments());
        initStat();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        loadData();
    }
}
