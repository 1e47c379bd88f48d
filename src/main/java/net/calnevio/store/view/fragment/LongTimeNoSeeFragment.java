package net.calnevio.store.view.fragment;

/**
 * The long-time-no-see page of RecommendGameActivity (show type everShowed 3): the new
 * recommendation page, under the new theme the activity gives both.
 */
public class LongTimeNoSeeFragment extends RecommendGameNewFragment {
}
