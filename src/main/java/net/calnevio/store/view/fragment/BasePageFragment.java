package net.calnevio.store.view.fragment;

/**
 * 页面基类
 */
public abstract class BasePageFragment extends StartStopFragment {
}
