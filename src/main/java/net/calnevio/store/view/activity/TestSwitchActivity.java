/*
 * Provides a test screen with two switches: the API environment and the country code. Tapping the
 * environment text opens a popup menu; the choice is written to "key.mock.env" and echoed in
 * switchText, and initView reads the same key to show the current value. The country list is built
 * as radio buttons with ids 1 to N, matched by index to a code array. The checked button writes
 * its code to "key.current.country.code" and to CountryProvider.
 */
package net.calnevio.store.view.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.CountryProvider;
import net.calnevio.store.ahacomponent.KvStore;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.util.DisplayUtil;

import app.context.AppContext;

/**
 * 测试开关
 */
public class TestSwitchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in initView before its click listener is set, and rewritten by the environment
     * menu.
     */
    private TextView switchText;

    private static void createRadioButton(RadioGroup parent,
                                          int height, String text, int id, int margin) {
        Context context = parent.getContext();

        // Bounds are set by hand because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, draws with the drawable's current bounds; here they are a dp14 square. If the
        // drawable is null, no indicator is drawn.
        int radioSize = context.getResources()
                .getDimensionPixelSize(R.dimen.dp14);
        Drawable selectDrawable = ContextCompat.getDrawable(context,
                R.drawable.selector_radio_button_bg);
        if (selectDrawable != null) {
            selectDrawable.setBounds(0, 0, radioSize, radioSize);
        }
        RadioButton radioButton = new RadioButton(context);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.leftMargin = margin;
        params.rightMargin = margin;
        radioButton.setLayoutParams(params);
        radioButton.setText(text);
        // The background and the default button are cleared, so the selector drawable is the only
        // check indicator.
        radioButton.setBackground(null);
        radioButton.setButtonDrawable(null);
        radioButton.setId(id);
        radioButton.setTextColor(Color.parseColor("#424242"));
        radioButton.setTextSize(14);
        radioButton.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.dp14));
        // In RTL layouts the indicator sits on the left, otherwise on the right, so it always ends
        // up on the end side of the text.
        if (DisplayUtil.isRtl(AppContext.getResources2())) {
            radioButton.setCompoundDrawables(selectDrawable, null, null, null);
        } else {
            radioButton.setCompoundDrawables(null, null, selectDrawable, null);
        }

        parent.addView(radioButton);
    }

    private void initCountryList() {
        // labels and countries run in parallel, 16 entries each: index 0 is the system country,
        // followed by the fixed codes in the same order.
        String[] labels = {"跟随系统" + CountryProvider.getSystemCountry(), // 跟随系统位置
                "TH泰国", "PH菲律宾", "ID印度尼西亚", "EG埃及", "IN印度", "NG尼日利亚", //6个国家
                "KE肯尼亚", "PK巴基斯坦", "GH加纳", "CI科特迪瓦", "MA摩洛哥",
                "ET埃塞俄比亚", "CN中国", "CD刚果金", "CG刚果布"};

        String[] countries = {CountryProvider.getSystemCountry(),
                "TH", "PH", "ID", "EG", "IN", "NG", //6个国家
                "KE", "PK", "GH", "CI", "MA",
                "ET", "CN", "CD", "CG"};

        RadioGroup radioGroup = findViewById(R.id.container);

        populateRadioGroup(radioGroup, labels);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Button ids start at 1, so the id minus 1 is the array index; for example, id 3
                // maps to "PH".
                String countryCode = countries[checkedId - 1];
                KvStore.putString("key.current.country.code", countryCode);
                CountryProvider.setCountry(countryCode);
            }
        });

        // Finds the first code equal to the current country. If the current country equals the
        // system country, index 0 (follow system) wins over the fixed entry with the same code.
        int checkedIndex = -1;
        for (int i = 0; i < countries.length; i++) {
            if (countries[i].equals(CountryProvider.getCurrentCountryCode())) {
                checkedIndex = i;
                break;
            }
        }
        if (checkedIndex >= 0 && checkedIndex < countries.length) {
            // The listener is already installed, so this initial check also runs it and writes the
            // current code to the store and to CountryProvider again. Example: a current code of
            // "PH" gives index 2, which checks id 3. With no match, nothing is checked.
            radioGroup.check(checkedIndex + 1);
        }
    }

    private void showEnvMenu(View anchor) {
        // The menu is not shown while a monkey test is driving the UI.
        if (ActivityManager.isUserAMonkey()) {
            return;
        }

        PopupMenu popup = new PopupMenu(this, anchor);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.data_manager_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                // Each item writes its environment value and updates the text; an unmatched item
                // returns false, so the click is not consumed.
                if (id == R.id.api_prepare) {
                    KvStore.putString("key.mock.env", "_pre");
                    switchText.setText("当前切换到了预发布服");
                    return true;
                } else if (id == R.id.api_real) {
                    KvStore.putString("key.mock.env", "release");
                    switchText.setText("当前切换到了正式服");
                    return true;
                } else if (id == R.id.api_test) {
                    KvStore.putString("key.mock.env", "test");
                    switchText.setText("当前切换到了测试服");
                    return true;
                }
                return false;
            }
        });
        popup.show();
    }

    private static void populateRadioGroup(RadioGroup container, String[] labels) {
        container.removeAllViews();
        Context context = container.getContext();
        Resources resources = context.getResources();
        int buttonHeight = resources.getDimensionPixelSize(R.dimen.dp_44);
        int dividerHeight = resources.getDimensionPixelSize(R.dimen.dp_0_5);
        int margin = resources.getDimensionPixelSize(R.dimen.dp_20);
        int color = ContextCompat.getColor(context, R.color.divider_color);

        // For N labels this adds N buttons and N minus 1 dividers, with none after the last
        // button; the ids are i + 1, matching the lookup in initCountryList.
        final int N = labels.length;
        int i = 0;
        for (String label : labels) {
            createRadioButton(container, buttonHeight, label, i + 1, margin);
            if (i != N - 1) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
                View divider = new View(context);
                divider.setBackgroundColor(color);
                divider.setLayoutParams(params);
                container.addView(divider);
            }
            ++i;
        }
    }

    @Override
    public void initView(View view) {
        switchText = (TextView) findViewById(R.id.tv_api_switch);
        switchText.setOnClickListener(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(R.string.app_name_instant);
        setupToolbar(toolbar);

        // Defaults to "release"; any value other than "release" or "_pre" is shown as the test
        // environment.
        String env = KvStore.getString("key.mock.env", "release");
        if ("release".equals(env)) {
            switchText.setText("当前切换到了正式服");
        } else if ("_pre".equals(env)) {
            switchText.setText("当前切换到了预发布服");
        } else {
            switchText.setText("当前切换到了测试服");
        }

        initCountryList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_api_switch) {
            showEnvMenu(v);
        }
    }

    @Override
    public Object getLayoutId() {
        return R.layout.activity_test_switch;
    }

    @Override
    public void onPreInit() {

    }

    @Override
    public String getAlias() {
        return null;
    }
}
