/*
 * Builds the category tab: a status-bar spacer, a toolbar title, a search bar, and a child
 * CategoryFragment that fills the frame layout. parseArguments creates the SearchManager.
 * observeData uses that manager to put the first hot keyword into the search hint. initView wires
 * the two search click targets and the hint switcher's view factory. Both click handlers and the
 * observer read the shared searchManager and searchHint fields, and onDestroy drops the manager.
 */
package net.calnevio.store.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.lifecycle.Observer;

import app.context.AppContext;
import font.FontLoader;

import java.util.List;

import net.calnevio.store.R;
import net.calnevio.store.bean.HotKeyword;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.DeviceUtil2;
import net.calnevio.store.widget.SearchManager;

/**
 * Category Fragment
 */
public class CategoryFragment3 extends BasePageFragment {

    /**
     * Hint switcher whose child TextViews come from the factory set in initView; the hot-keyword
     * observer writes into whichever child is current.
     */
    private TextSwitcher searchHint;

    /**
     * Created in parseArguments and set to null in onDestroy, so every user checks it for null
     * first.
     */
    private SearchManager searchManager;

    @Override
    public void observeData() {
        // Nothing is observed unless parseArguments has run. Only the first hot keyword is
        // used.
        if (searchManager != null) {
            searchManager.observeHotKeywords(new Observer<List<HotKeyword>>() {
                @Override
                public void onChanged(List<HotKeyword> hotKeywords) {
                    // A null or empty keyword list leaves the default hint text in place.
                    if (searchHint != null && hotKeywords != null && hotKeywords.size() > 0) {
                        HotKeyword hotKeyword = hotKeywords.get(0);
                        if (hotKeyword == null || TextUtils.isEmpty(hotKeyword.hotWord)) {
                            return;
                        }
                        // Writes into the visible child instead of calling setText on the
                        // switcher, so the hint changes without a switch animation.
                        View view = searchHint.getCurrentView();
                        if (view != null) {
                            ((TextView) view).setText(hotKeyword.hotWord);
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean parseArguments(Bundle prevState, Bundle args) {
        searchManager = new SearchManager(this);
        return false;
    }

    @Override
    public String getAlias() {
        return "Category";
    }

    @Override
    public void initView(View view) {
        // Sizes the status_bar placeholder view to the real status bar height, so the toolbar
        // below it is not covered.
        final int statusBarHeight = DeviceUtil2.getStatusBarHeight(AppContext.getApplication());
        ViewGroup.LayoutParams statusBarHeightParams = view.findViewById(R.id.status_bar).getLayoutParams();
        if (null != statusBarHeightParams) {
            statusBarHeightParams.height = statusBarHeight;
        }
        ((TextView) view.findViewById(R.id.tv_toolbar_title)).setText(R.string.category);
        View tvDiscover = view.findViewById(R.id.iv_discover);
        tvDiscover.setVisibility(View.GONE);
        // A failed child transaction is swallowed; the page then shows its toolbar and search bar
        // with an empty frame.
        try {
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frameLayout, CategoryFragment.newInstance())
                    .commit();
        } catch (Exception e) {
        }

        // The search icon goes through HomeFragment.submitSearch, which gets both the manager and
        // the hint switcher.
        view.findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeFragment.submitSearch(searchManager, searchHint);
            }
        });

        // Tapping the search box searches with the text currently shown in the hint; the query is
        // null when the switcher is not set.
        view.findViewById(R.id.view_search_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchManager != null) {
                    String hint = null;
                    if (searchHint != null) {
                        TextView currentView = (TextView) searchHint.getCurrentView();
                        hint = currentView.getText().toString();
                    }
                    searchManager.search(hint);
                }
                // The Click report is sent even when searchManager is already null.
                HomeFragment.reportSearchClick("Click", CategoryFragment3.this);
            }
        });
        // One Show report per initView call, sent whether or not a hot keyword ever arrives.
        HomeFragment.reportSearchClick("Show", CategoryFragment3.this);

        searchHint = view.findViewById(R.id.tv_search_hint);
        // The switcher builds its child views from this factory. Each child starts with the
        // default search text at 12sp on one line, ends with an ellipsis when too long, follows
        // the locale's text direction, and loads the Roboto font on the shared executor.
        searchHint.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView tvHint = new TextView(getContext());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                tvHint.setLayoutParams(params);
                tvHint.setGravity(Gravity.CENTER_VERTICAL);

                tvHint.setText(getResources().getString(R.string.appcenter_search_box_default_content));
                tvHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                tvHint.setLines(1);
                tvHint.setEllipsize(TextUtils.TruncateAt.END);

                tvHint.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                tvHint.setTextColor(getResources().getColor(R.color.instant_text_color3));

                FontLoader.loadFont(
                        AppContext.getApplication(), R.font.roboto, tvHint, ThreadUtils.getExecutor()
                );
                return tvHint;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchManager != null) {
            searchManager = null;
        }
    }

    @Override
    public Object getLayoutId() {
        return R.layout.fragment_main_categories;
    }
}
