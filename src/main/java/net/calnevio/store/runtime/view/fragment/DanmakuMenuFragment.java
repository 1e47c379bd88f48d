package net.calnevio.store.runtime.view.fragment;

/** The menu of a danmaku game (gameAttribute 5): as the game menu, under its own name. */
public class DanmakuMenuFragment extends MoreMenuFragment {
}
