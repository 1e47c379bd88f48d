/*
 * Lets the user report an item, named by a string and an integer from the launch extras, by
 * picking one reason from a radio list and typing text of up to 1000 characters. onCreate reads
 * both values and closes the screen when the string is missing, then builds the toolbar, the text
 * input and the radio options. The submit menu item's enabled state is kept in submitEnabled and
 * applied in onPrepareOptionsMenu after each menu invalidation. Submitting checks the network,
 * shows a progress dialog the user cannot cancel, and sends the English reason text and the typed
 * content through ReportViewModel. The observed result goes to handleResult, which closes the
 * dialog and turns submit back on.
 */
package net.calnevio.store.moments.view.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;

import java.util.Locale;

import shared.core.base.model.Resource;
import shared.app.core.report.EventReporter;
import net.calnevio.store.thread.ThreadUtils;
import app.base.common.util.DimenUtils;
import net.calnevio.store.utils.KeyboardUtils;
import net.calnevio.store.util.ToastUtil;

import net.calnevio.store.ahacomponent.view.BaseActivity;
import viewmodel.ViewModels;
import app.context.AppContext;
import net.calnevio.store.moments.MomentsArrays;
import net.calnevio.store.moments.MomentsColors;
import net.calnevio.store.moments.MomentsDimens;
import net.calnevio.store.moments.MomentsDrawables;
import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.MomentsLayouts;
import net.calnevio.store.moments.MomentsMenus;
import net.calnevio.store.moments.MomentsStrings;
import net.calnevio.store.moments.viewmodel.ReportViewModel;
import network.NetworkMonitor;

public class ReportActivity extends BaseActivity {
    /**
     * Result codes passed to handleResult: stateLoading returns early, stateSuccess skips the
     * failure toast, and stateNetError or stateFailed picks which failure message is shown.
     */
    private final int stateLoading = 1;
    private final int stateSuccess = 200;
    private final int stateNetError = 3;
    private final int stateFailed = 4;
    /**
     * English text of the chosen reason, sent with the report; it is set to the last option at
     * startup when the reason array is not empty, and replaced on every radio selection.
     */
    private String reason;
    /**
     * Mirrors the submit menu item's enabled state; it starts false, so the item stays disabled
     * until text is typed or a reason is picked.
     */
    private boolean submitEnabled;
    /**
     * Required identifier read from the extras or saved state under "key.data"; an empty or
     * missing value finishes the activity in onCreate.
     */
    private String data;
    /**
     * Integer read under "key.data.second"; it is -1 when no bundle is available and is passed
     * unchanged to submit.
     */
    private int dataSecond;
    private NestedScrollView scrollView;
    private EditText contentInput;
    /**
     * Progress dialog shown while a report is sent, null when none is showing; ensureLoading and
     * dismissLoading keep at most one alive.
     */
    private Dialog loadingDialog;
    /**
     * Every final code ends the same way: submit is turned back on and the dialog is closed. Only
     * non-success codes show a toast, with the network message for stateNetError and the generic
     * report message for any other code.
     */
    private void handleResult(int state) {
        // A loading code leaves the dialog up and submit disabled while waiting for a final code.
        if (state == stateLoading) {
            return;
        }

        if (state != stateSuccess) {
            if (state == stateNetError) {
                ToastUtil.showToast(getApplicationContext(), MomentsStrings.request_failed, Toast.LENGTH_SHORT);
            } else {
                ToastUtil.showToast(getApplicationContext(), MomentsStrings.report_failed, Toast.LENGTH_SHORT);
            }
        }

        setSubmitEnabled(true);
        dismissLoading();
    }

    /**
     * Resetting the field to null lets a later ensureLoading create a fresh dialog, and a second
     * call here does nothing.
     */
    private void dismissLoading() {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.dismiss();
        loadingDialog = null;
    }

    /**
     * Maximum number of characters kept in the input. previousLength holds the last length seen,
     * so the too-long toast fires once per crossing of the limit, not on every edit.
     */
    int maxLength = 1000;
    int previousLength;
    private void initInput() {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is disabled only when the trimmed text is empty and no reason is set;
                // text made only of whitespace counts as empty.
                if (TextUtils.isEmpty(s.toString().trim()) && TextUtils.isEmpty(reason)) {
                    setSubmitEnabled(false);
                } else {
                    setSubmitEnabled(true);
                }
                // Example: at 1000 characters with previousLength 1000, pasting 5 gives 1005, so
                // the toast shows, previousLength becomes 1005 and the text is cut back to 1000.
                // The cut runs this method again with length 1000, which matches neither branch,
                // so previousLength stays 1005 and another paste shows no toast until the text
                // drops below 1000.
                if (s.length() > maxLength) {
                    if (previousLength <= maxLength) {
                        ToastUtil.showToast(AppContext.getApplication(), MomentsStrings.text_too_long, Toast.LENGTH_SHORT);
                    }
                    previousLength = s.length();
                    // Deleting from index maxLength to the end cuts the Editable in place, which
                    // fires this watcher again with the shorter length.
                    s.delete(maxLength, s.length());
                }else {
                    // A length of exactly maxLength is left out here, so the over-limit value
                    // recorded before the cut is kept.
                    if (s.length() < maxLength) {
                        previousLength = s.length();
                    }
                }

            }
        };

       contentInput = findViewById(MomentsIds.report_edit);
       contentInput.addTextChangedListener(watcher);
        contentInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter is consumed, and it hides the keyboard; key-down and
                // all other keys fall through to default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        KeyboardUtils.hide(ReportActivity.this);
                        return true;
                    }
                }
                return false;
            }
        });
        contentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
               if(hasFocus){
                   // The scroll is posted 100 ms later instead of run at once, so it happens after
                   // the focus change has been handled.
                   ThreadUtils.postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           scrollView.fullScroll(View.FOCUS_DOWN);
                       }
                   }, 100);
               }
            }
        });
        contentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap clears focus first, then scrolls to the bottom after the same 100 ms delay
                // the focus listener uses.
                contentInput.clearFocus();
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                }, 100);
            }
        });

    }

    private void initViews() {
        Toolbar toolbar = findViewById(MomentsIds.toolbar);
        toolbar.setTitle(MomentsStrings.report_title);
        setupToolbar(toolbar);
        // setElevation exists only from API 21; the pixel size is converted to a float.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            toolbar.setElevation(1F * getResources().getDimensionPixelSize(MomentsDimens.toolbar_elevation));
        }
        Resources resources = getResources();
        scrollView = findViewById(MomentsIds.report_scroll);
        // initInput must run before the radio listener is set, because picking the last option
        // uses contentInput and scrollView.
        initInput();
        RadioGroup optionGroup = findViewById(MomentsIds.report_reason_group);
        int optionsRes = MomentsArrays.report_reasons;
        final String[] optionsCurrent = resources.getStringArray(optionsRes);
        populateOptions(optionGroup, optionsCurrent);

        // Keep the English reason
        Configuration configuration = new Configuration();
        // Localized strings only fill the labels; the reason is taken by position from the same
        // array resolved in English, so both arrays must list the options in the same order.
        configuration.setLocale(Locale.ENGLISH);
        Resources englishResources = createConfigurationContext(configuration).getResources();
        final String[] options = englishResources.getStringArray(optionsRes);
        // The reason defaults to the last option.
        if (options.length > 0) {
            reason = options[options.length - 1];
        }

        // Button ids are position plus one, so checkedId 1 maps to options[0]. Checking the last
        // id, which equals options.length, also focuses the input, opens the keyboard and scrolls
        // down after 100 ms.
        optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                reason = options[checkedId - 1];
                setSubmitEnabled(true);
                if (checkedId == options.length) {
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            contentInput.requestFocus();
                            KeyboardUtils.show(contentInput);
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * Rebuilds the group from scratch, giving button i the id i + 1 and placing a divider view
     * between neighbours but not after the last one. Example: three options give button 1,
     * divider, button 2, divider, button 3. The dividers are plain Views, so the RadioGroup does
     * not treat them as options.
     */
    private static void populateOptions(RadioGroup optionGroup, String[] options) {
        optionGroup.removeAllViews();
        Context context = optionGroup.getContext();
        Resources resources = context.getResources();
        int minHeight = resources.getDimensionPixelSize(MomentsDimens.option_min_height);
        int lineHeight = resources.getDimensionPixelSize(MomentsDimens.divider_height);
        int optionPaddingHorizontal = resources.getDimensionPixelSize(MomentsDimens.option_margin);
        int lineColor = ContextCompat.getColor(context, MomentsColors.divider);
        for (int i = 0, length = options.length; i < length; i++) {
            int id = i + 1;
            // Add option
            addOption(optionGroup, minHeight, options[i], id, optionPaddingHorizontal);
            // Add line
            if (i != (length - 1)) {
                ViewGroup.LayoutParams lineParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, lineHeight);
                View line = new View(context);
                line.setBackgroundColor(lineColor);
                line.setLayoutParams(lineParams);
                optionGroup.addView(line);
            }
        }
    }

    private static void addOption(RadioGroup optionGroup, int minHeight,
                                  String option, int id, int optionPaddingHorizontal) {
        Context context = optionGroup.getContext();

        // The selector is set as a compound drawable, since the default button drawable is cleared
        // below; its bounds are set by hand because setCompoundDrawables does not apply the
        // intrinsic size.
        Drawable drawable = ContextCompat.getDrawable(context, MomentsDrawables.radio_selector);
        if (drawable != null) {
            int drawableSize = context.getResources().getDimensionPixelSize(MomentsDimens.radio_icon_size);
            drawable.setBounds(0, 0, drawableSize, drawableSize);
        }

        RadioButton option1 = new RadioButton(context);

        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = optionPaddingHorizontal;
        params.rightMargin = optionPaddingHorizontal;

        option1.setLayoutParams(params);
        option1.setMinHeight(minHeight);
        option1.setText(option);
        option1.setBackground(null);
        option1.setButtonDrawable(null);
        option1.setId(id);
        option1.setTextColor(option1.getResources().getColor(MomentsColors.text_primary));
        // setTextSize without a unit reads 14 as scaled pixels.
        option1.setTextSize(14);
        option1.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(MomentsDimens.radio_icon_size));
        // The indicator goes on the left in right-to-left layouts and on the right otherwise, so
        // it sits at the end of the text.
        boolean isRtl = DimenUtils.isRtl(AppContext.getApplication());
        if (isRtl) {
            option1.setCompoundDrawables(drawable, null, null, null);
        } else {
            option1.setCompoundDrawables(null, null, drawable, null);
        }
        optionGroup.addView(option1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The keyboard is hidden after the default back handling has run.
        KeyboardUtils.hide(ReportActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Saved state is preferred over the launch extras so the values survive recreation; both
        // reads use the same source.
        Bundle args = savedInstanceState != null ? savedInstanceState : intent.getExtras();
        data = readData(args);

        dataSecond = readDataSecond(savedInstanceState == null ? intent.getExtras() : savedInstanceState);
        // Returns before setContentView, so no views are built when the identifier is missing.
        if (TextUtils.isEmpty(data)) {
            finish();
            return;
        }
        setContentView(MomentsLayouts.activity_report);

        initViews();
        initData();



    }

    public void initData() {

    }

    private int readDataSecond(Bundle args) {
        // Bundle.getInt returns 0 when the key is absent, so -1 only means there was no bundle at
        // all.
        return args == null ? -1 : args.getInt("key.data.second");
    }

    private String readData(Bundle args) {
        return args == null ? null : args.getString("key.data");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MomentsMenus.menu_report, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items handled by the base class take priority over the submit item.
        if (super.onOptionsItemSelected(item)) {
            return true;
        }

        if (item.getItemId() == MomentsIds.report_submit) {
            // Disable submit button immediately.
            setSubmitEnabled(false);
            KeyboardUtils.hide(ReportActivity.this);
            // Submit was disabled first, so a second tap cannot send a duplicate before the result
            // arrives; the analytics event then records the submit action.
            submitReport();
            EventReporter.getInstance().newEvent().setAction("Submit").getPageElement().setName("Main").getBuilder().attachTo(this).buildEvent();
            return true;
        }
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem submit = menu.findItem(MomentsIds.report_submit);
        // Reads the flag set through setSubmitEnabled, after each invalidateOptionsMenu call.
        submit.setEnabled(submitEnabled);
        return super.onPrepareOptionsMenu(menu);
    }

    private void setSubmitEnabled(boolean submitEnabled) {
        // Skipping unchanged values avoids rebuilding the menu on every keystroke seen by the text
        // watcher.
        if (submitEnabled == this.submitEnabled) {
            return;
        }
        this.submitEnabled = submitEnabled;

        invalidateOptionsMenu();
    }

    private Dialog showLoading(BaseActivity activity) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(MomentsStrings.submitting));
        // Cannot be dismissed by the user. It stays until handleResult receives a final code or
        // the screen is destroyed.
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    private void ensureLoading() {
        // Keeps a single dialog even if submission starts again while one is showing.
        if (loadingDialog != null) {
            return;
        }
        loadingDialog = showLoading(this);
    }

    private void submitReport() {
        // A net type of -1 counts as offline: submit is turned back on and nothing is sent.
        if (NetworkMonitor.getNetType() == -1) {
            ToastUtil.showToast(getApplicationContext(), MomentsStrings.no_network, Toast.LENGTH_SHORT);
            setSubmitEnabled(true);
            return;
        }

        ensureLoading();
        // This call returns at once; the dialog shown above stands for the loading state.
        handleResult(stateLoading);

        ReportViewModel model = ViewModels.of(this).get(ReportViewModel.class);
        Observer<Resource<Object>> observer = new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> result) {
                // On success the screen finishes after handleResult has closed the dialog. On
                // failure the network is checked again to pick the message, and the screen stays
                // open with submit enabled for another try.
                if (Resource.isSuccess(result)) {
                    ToastUtil.showToast(getApplicationContext(), MomentsStrings.report_success,
                            Toast.LENGTH_LONG);
                    handleResult(stateSuccess);
                    finish();
                } else {
                    if (NetworkMonitor.getNetType() == -1) {
                        handleResult(stateNetError);
                    } else {
                        handleResult(stateFailed);
                    }
                }
            }
        };
        String targetData = data;
        String reasonData = reason;
        // The text is captured at this moment; it is null only if the EditText returns no
        // Editable.
        String contentData = contentInput.getText() != null ? contentInput.getText().toString() : null;
        model.submit(targetData,dataSecond,reasonData, contentData).observe(this,observer);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are the ones readData and readDataSecond look up in onCreate.
        outState.putString("key.data", data);
        outState.putInt("key.data.second", dataSecond);
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the activity's window goes away, so it is not left attached
        // to a destroyed activity.
        dismissLoading();
        super.onDestroy();
    }
}
