/*
 * Search screen: a text box plus a SearchFragment that switches between a "Default" tab and a
 * "Result" tab carrying a SearchArgument. The keyword and direct-search flag arrive from a route
 * URI through parseSearchIntent, or from saved state in parseArguments. initData relies on the
 * fragment and input created in initView and picks the starting tab. Submitting through the
 * button, the Enter key or setKeyword falls back to the hint when the box is empty, then moves to
 * "Result". Emptying the box returns to "Default".
 */
package net.calnevio.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.notification.ActionRecord;

import app.route.RouteRequest;

import viewmodel.ViewModels;

import java.util.List;

import net.calnevio.store.R;
import net.calnevio.store.bean.HotKeyword;
import net.calnevio.store.bean2.SearchArgument;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.runtime.service.GamePlayHelper;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.util.ToastUtil;
import net.calnevio.store.utils.KeyboardUtils;
import net.calnevio.store.view.fragment.SearchFragment;
import net.calnevio.store.viewmodel.SearchDefaultViewModel;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SearchActivity";
    /**
     * Keys shared by intent extras and saved state: KEY_DATA holds the keyword, KEY_DATA_2 the
     * direct-search flag, KEY_DATA_3 the current tab and KEY_DATA_4 the Parcelable argument.
     */
    public static final String KEY_DATA = "key.data";
    public static final String KEY_DATA_2 = "key.data.second";
    public static final String KEY_DATA_3 = "key.data.third";
    public static final String KEY_DATA_4 = "key.data.fourth";

    private EditText searchInput;
    private View backButton;
    private View searchButton;
    private String keyword;
    private boolean directSearch;
    /**
     * When true, the next afterTextChanged only updates the delete button and skips the keyboard
     * and tab handling, then clears itself.
     */
    private boolean suppressTextWatch;
    private SearchFragment searchFragment;
    /**
     * Either "Default" or "Result". Together with currentArgument it is passed to switchTo at the
     * end of initData.
     */
    private String currentTab = "Default";
    private SearchArgument currentArgument = null;

    public static Intent parseSearchIntent(final RouteRequest routeRequest, final Intent intent) {
        Uri uri = routeRequest.uri;
        if (uri == null) {
            return null;
        }
        // The keyword extra is added only when present, and directSearch is true only for the
        // exact string "1". For example, "?keyword=chess&directSearch=1" gives KEY_DATA "chess"
        // and KEY_DATA_2 true, while "directSearch=true" gives false.
        String keyWord = uri.getQueryParameter("keyword");
        String isDirect = uri.getQueryParameter("directSearch");
        if (keyWord != null) {
            intent.putExtra(SearchActivity.KEY_DATA, keyWord);
        }
        intent.putExtra(SearchActivity.KEY_DATA_2, TextUtils.equals(isDirect, "1"));

        return intent;
    }

    @Override
    public void initWindow(Window window) {
        window.setStatusBarColor(getResources().getColor(R.color.instant_page_bg_color1));
    }

    @Override
    public boolean parseArguments(final Bundle intentArguments, final Bundle savedInstanceState) {
        // A fresh start reads the launching intent; a restore reads the bundle written by
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            keyword = intent.getStringExtra(SearchActivity.KEY_DATA);
            directSearch = intent.getBooleanExtra(SearchActivity.KEY_DATA_2, false);
        } else {
            keyword = savedInstanceState.getString(SearchActivity.KEY_DATA);
            // Only a non-empty restored keyword arms the suppression of the next text-change
            // callback.
            suppressTextWatch = TextUtils.isEmpty(keyword) == false;
            directSearch = savedInstanceState.getBoolean(SearchActivity.KEY_DATA_2, false);
            currentTab = savedInstanceState.getString(SearchActivity.KEY_DATA_3, "Default");
            currentArgument = savedInstanceState.getParcelable(SearchActivity.KEY_DATA_4);
        }

        return false;
    }

    @Override
    public void initData() {
        // When the keyword equals the default search box text, the first non-null hot keyword
        // replaces it and becomes the hint once the list arrives. RESULT_OK is then set with an
        // empty intent.
        if (TextUtils.equals(getResources().getString(R.string.appcenter_search_box_default_content), keyword)) {
            SearchDefaultViewModel viewModel = ViewModels.of(this).get(SearchDefaultViewModel.class);
            viewModel.getHotKeywords().observe(this, new Observer<List<HotKeyword>>() {
                @Override
                public void onChanged(List<HotKeyword> hotKeywords) {
                    if (hotKeywords != null && hotKeywords.size() > 0) {
                        HotKeyword defaultKeyword = hotKeywords.get(0);
                        if (defaultKeyword != null) {
                            keyword = defaultKeyword.hotWord;
                            if (searchInput != null) {
                                searchInput.setHint(keyword);
                            }
                        }
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                    }
                }
            });
        } else if (!TextUtils.isEmpty(keyword)) {
            // Otherwise a non-empty keyword sets RESULT_OK at once. With no keyword, no result is
            // set here.
            Intent data = new Intent();
            setResult(Activity.RESULT_OK, data);
        }

        // A direct search needs a non-empty keyword. It starts on "Result" with that keyword and
        // also writes it into the box.
        if (directSearch && keyword != null && !keyword.isEmpty()) {
            currentTab = "Result";
            currentArgument = new SearchArgument(keyword);
            searchInput.setText(keyword);
        }

        // After a restore, currentTab and currentArgument come from saved state, so the fragment
        // reopens on the tab it was showing.
        searchFragment.switchTo(currentTab, currentArgument);
    }

    public void setKeyword(String keyword) {
        if (searchInput != null) {
            searchInput.setText(keyword);
            // Moves the cursor to the end. performClick then runs the search button listener, so
            // the search and its click event both happen.
            searchInput.setSelection(searchInput.getText().length());
        }

        if (searchButton != null) {
            searchButton.performClick();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved for an empty keyword. A later restore then falls back to "Default" with
        // a null argument.
        if (TextUtils.isEmpty(keyword) == false) {
            outState.putString(SearchActivity.KEY_DATA, keyword);
            outState.putBoolean(SearchActivity.KEY_DATA_2, directSearch);
            outState.putString(SearchActivity.KEY_DATA_3, searchFragment.getCurrentTab());
            Parcelable argument = searchFragment.getArgument();
            outState.putParcelable(SearchActivity.KEY_DATA_4, argument);
        }
    }

    @Override
    public void initView(final View savedInstanceState) {
        // Reports a browse record with action id "Search" and the current time each time the view
        // is built.
        GamePlayHelper.reportEvent(new ActionRecord.Builder("browse").setStartTime(System.currentTimeMillis()).setActionId("Search").build());
        searchFragment = new SearchFragment(this);

        initViews();
    }

    private void initViews() {
        // 返回键
        backButton = findViewById(R.id.iv_toolbar_back);
        backButton.setOnClickListener(this);

        // 清除输入框内容
        View deleteButton = findViewById(R.id.search_iv_delete);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearInput();
            }
        });

        // 输入框
        searchInput = (EditText) findViewById(R.id.search_et_input);
        if (!TextUtils.isEmpty(keyword)) {
            searchInput.setHint(keyword);
        }

        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only Enter's key-up submits and is consumed. Key-down returns false and passes
                // through.
                if (keyCode == KeyEvent.KEYCODE_ENTER && (event.getAction() == KeyEvent.ACTION_UP)) {
                    submitSearch();
                    return true;
                }
                return false;
            }
        });

        // 输入监听
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String rawText = s.toString();
                Log.d(SearchActivity.TAG, "afterTextChanged() -> rawText:" + rawText);
                // Delete button visibility tracks emptiness on every change, even while
                // suppression is armed.
                if (rawText.length() == 0) {
                    deleteButton.setVisibility(View.GONE);
                } else {
                    deleteButton.setVisibility(View.VISIBLE);
                }

                if (suppressTextWatch) {
                    suppressTextWatch = false;
                    return;
                }


                // Emptying the box, including through clearInput, reopens the keyboard and returns
                // the fragment to "Default" with no argument.
                if (rawText.length() == 0) {
                    KeyboardUtils.showKeyboard(searchInput);
                    if (searchFragment != null) {
                        searchFragment.switchTo("Default", null);
                    }
                }
            }
        });

        searchButton = findViewById(R.id.search_btn);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                submitSearch();

                EventClientProvider.getClient().newEvent().attachTo(SearchActivity.this).setAction("Click")
                        .element().setType("Button").setName("Search").buildEvent();
            }
        });
    }

    private void submitSearch() {
        Editable editText = searchInput.getText();
        CharSequence hintText = searchInput.getHint();
        String keyWord = editText != null ? editText.toString() : null;

        // An empty box falls back to the hint. For example, empty text with hint "chess" writes
        // "chess" into the box and searches it; that write triggers afterTextChanged, which only
        // shows the delete button because the text is non-empty.
        if (TextUtils.isEmpty(keyWord) && hintText != null) {
            keyWord = hintText.toString();
            searchInput.setText(keyWord);
            searchInput.setSelection(searchInput.getText().length());
        }
        // With both text and hint empty, a toast is shown and the tab does not change.
        if (TextUtils.isEmpty(keyWord)) {
            ToastUtil.showResToast(this, R.string.search_content_can_not_be_empty, Toast.LENGTH_SHORT);
        } else {
            if (searchFragment != null) {
                SearchArgument argument = new SearchArgument(keyWord);
                searchFragment.switchTo("Result", argument);
            }
            KeyboardUtils.hideKeyboard(this);
        }
    }

    @Override
    public Object getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public String getAlias() {
        return "Search";
    }

    // 清除输入框内容
    public void clearInput() {
        Log.d(SearchActivity.TAG, "clearEt() -> ");
        if (searchInput != null) {
            // setText("") fires afterTextChanged, which switches to "Default" before focus is
            // requested.
            searchInput.setText("");
            searchInput.setFocusable(true);
            searchInput.requestFocus();
            KeyboardUtils.showKeyboard(searchInput);
        }
    }
}
