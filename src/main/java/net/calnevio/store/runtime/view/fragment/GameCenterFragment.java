package net.calnevio.store.runtime.view.fragment;

/**
 * The games lobby's page (both GameCenterActivity screens show it): the quick-game tabs.
 */
public class GameCenterFragment extends GameTabsFragment {
}
