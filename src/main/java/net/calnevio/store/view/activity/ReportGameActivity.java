/*
 * Lets the user report a game by picking one reason from a radio list and/or writing free text,
 * then sends it through ReportViewModel and closes on success. The AppDetailArguments from the
 * launching intent or saved state supply the icon, name, id and version; without them the activity
 * finishes at once. Reason labels are shown in the device language, but the submitted reason is
 * looked up by the same index in the English string array, so both arrays must keep the same
 * order. Submitting disables the button and shows a loading dialog, and showSubmitResult
 * re-enables the button for every non-loading result.
 */
package net.calnevio.store.view.activity;

import android.app.Dialog;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;

import java.util.Locale;

import shared.core.base.model.Resource;
import com.bumptech.glide.Glide;
import shared.app.core.report.EventReporter;
import net.calnevio.store.thread.ThreadUtils;
import app.base.common.util.DimenUtils;
import net.calnevio.store.util.ToastUtil;
import shared.app.core.viewmodel.ReportViewModel;

import net.calnevio.store.R;
import viewmodel.ViewModels;
import net.calnevio.store.ahacomponent.bean.AppDetailArguments;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import app.context.AppContext;
import network.NetworkMonitor;
import net.calnevio.store.utils.KeyboardUtils;
import net.calnevio.store.utils.DialogUtils;
import net.calnevio.store.utils.UiUtils;

public class ReportGameActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Required: onCreate finishes when it is null, so later methods can read it. It is saved in
     * onSaveInstanceState under "key.data".
     */
    private AppDetailArguments arguments;

    /**
     * Treated as disabled through alpha 0.5 and not being clickable rather than setEnabled; see
     * setSubmitEnabled.
     */
    private View submitView;

    private ImageView iconView;
    private TextView nameView;

    /**
     * Non-null only while the loading dialog is showing; showLoading and dismissLoading use it to
     * avoid stacking a second dialog or dismissing twice.
     */
    private Dialog loadingDialog;
    private EditText feedbackInput;
    /**
     * English text of the chosen reason, or of the last reason before any choice; it leads the
     * submitted message.
     */
    private String reason;
    private NestedScrollView scrollView;

    /**
     * Rebuilds the group from scratch: removeAllViews drops earlier buttons, then each reason gets
     * a button, with a 0.5dp divider between neighbours but none after the last. For three reasons
     * the children are button 1, divider, button 2, divider, button 3. Dividers are plain Views
     * without ids, so they take no part in checking.
     */
    private static void addReasonButtons(RadioGroup container, String[] reasons) {
        container.removeAllViews();

        Context context = container.getContext();
        Resources resources = context.getResources();

        int height = resources.getDimensionPixelSize(R.dimen.dp_44);
        int dividerHeight = resources.getDimensionPixelSize(R.dimen.dp_0_5);
        int leftMargin = resources.getDimensionPixelSize(R.dimen.dp_20);
        int dividerColor = ContextCompat.getColor(context, R.color.divider_color);
        for (int i = 0, count = reasons.length; i < count; ++i) {
            final String text = reasons[i];
            // button ids start at 1 so they map to reason index + 1
            int id = i + 1;
            addReasonButton(container, height, text, id, leftMargin);

            if (i != count - 1) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
                View v = new View(context);
                v.setBackgroundColor(dividerColor);
                v.setLayoutParams(layoutParams);
                container.addView(v);
            }
        }
    }

    private static void addReasonButton(RadioGroup container, int height,
                                        String text, int id, int leftMargin) {
        Context context = container.getContext();

        // setCompoundDrawables uses the drawable's current bounds, so the bounds are set here to a
        // 14dp square; without them the drawable would have empty bounds.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.selector_radio_button_bg);
        if (drawable != null) {
            int drawableSize = context.getResources().getDimensionPixelSize(R.dimen.dp14);
            drawable.setBounds(0, 0, drawableSize, drawableSize);
        }

        RadioButton radioButton = new RadioButton(context);

        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = leftMargin;
        radioButton.setLayoutParams(layoutParams);
        radioButton.setMinHeight(height);
        radioButton.setText(text);
        // The default background and radio circle are removed, leaving the selector drawable as
        // the only check indicator.
        radioButton.setBackground(null);
        radioButton.setButtonDrawable(null);
        radioButton.setId(id);
        radioButton.setTextColor(radioButton.getResources().getColor(R.color.text_primary_color));
        radioButton.setTextSize(14f);
        radioButton.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.dp14));
        // Places the indicator at the start edge: on the left for left-to-right layouts, on the
        // right otherwise.
        if (DimenUtils.isLeftToRight(AppContext.getApplication())) {
            radioButton.setCompoundDrawables(drawable, null, null, null);
        } else {
            radioButton.setCompoundDrawables(null, null, drawable, null);
        }

        container.addView(radioButton);
    }

    private void bindAppInfo() {
        Glide.with(this)
                .asDrawable()
                .load(arguments.appIcon)
                .into(iconView);
        nameView.setText(arguments.name);
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setupToolbar(toolbar);
        toolbar.setTitle(R.string.report);

        scrollView = findViewById(R.id.scroll_view);

        submitView = findViewById(R.id.submit);
        submitView.setOnClickListener(this);
        // Starts disabled; choosing a reason or typing non-blank text enables it.
        setSubmitEnabled(false);
        iconView = findViewById(R.id.icon);
        nameView = findViewById(R.id.name);
        // On Android 10 and later, force dark is turned off for the icon so the app icon keeps its
        // own colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (iconView != null) {
                iconView.setForceDarkAllowed(false);
            }
        }

        TextView titleTextView = findViewById(R.id.tv_title);
        titleTextView.setTypeface(UiUtils.getMediumTypeface());

        // user feedback
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit stays disabled only when both the trimmed text and reason are empty; text
                // made only of whitespace counts as empty.
                final String content = s.toString().trim();
                if (TextUtils.isEmpty(content) && TextUtils.isEmpty(reason)) {
                    setSubmitEnabled(false);
                } else {
                    setSubmitEnabled(true);
                }

                // Caps input at maxLength. Example: pasting from 990 up to 1005 characters shows
                // the toast once (990 ≤ 1000), records 1005 and trims to 1000. The delete
                // re-enters this method at exactly 1000, which changes nothing, so typing past the
                // cap again stays silent until the text drops below 1000 and lastValidLength
                // resets.
                if (s.length() > maxLength) {
                    if (lastValidLength <= maxLength) {
                        ToastUtil.show(AppContext.getApplication(), R.string.moments_post_exceeded, 0);
                    }
                    lastValidLength = s.length();
                    s.delete(maxLength, s.length());
                } else if (s.length() < maxLength) {
                    lastValidLength = s.length();
                }
            }
        };
        feedbackInput = findViewById(R.id.et_user_feedback);
        feedbackInput.addTextChangedListener(textWatcher);

        feedbackInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter is consumed, and it hides the keyboard; the key-down
                // and every other key reach the EditText as usual.
                if (keyCode == KeyEvent.KEYCODE_ENTER &&
                        event.getAction() == KeyEvent.ACTION_UP) {
                    KeyboardUtils.hideKeyboard(ReportGameActivity.this);
                    return true;
                }
                return false;
            }
        });

        feedbackInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Scrolls the scroll view to its bottom 100 ms after the input gains focus.
                if (hasFocus) {
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    }, 100);
                }
            }
        });

        feedbackInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking also requests focus and schedules the same scroll. This covers clicks
                // while the input already has focus, which bring no focus change.
                feedbackInput.requestFocus();
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                }, 100);
            }
        });


        RadioGroup container = findViewById(R.id.container);
        addReasonButtons(container, getResources().getStringArray(R.array.array_report_game_reasons));
        // the submitted reason is always taken from the English resources
        final Configuration configuration = new Configuration();
        configuration.setLocale(Locale.ENGLISH);
        // createConfigurationContext returns a context whose resources resolve in English, leaving
        // this activity's own locale unchanged.
        Context englishContext = createConfigurationContext(configuration);
        final String[] localizedReasons = englishContext.getResources()
                .getStringArray(R.array.array_report_game_reasons);
        // Preselects the last English reason, so a text-only report still starts with that reason;
        // an empty array leaves reason null.
        if (localizedReasons.length > 0) {
            reason = localizedReasons[localizedReasons.length - 1];
        }

        container.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the button id, so subtracting 1 gives the reason index; e.g.
                // checking the third button selects localizedReasons[2].
                reason = localizedReasons[checkedId - 1];
                setSubmitEnabled(true);

                // The last reason, whose id equals the array length, also focuses the input, opens
                // the keyboard and scrolls to the bottom after 100 ms.
                if (checkedId == localizedReasons.length) {
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            feedbackInput.requestFocus();
                            KeyboardUtils.showKeyboard(feedbackInput);
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    }, 100);
                }
            }
        });
    }

    private void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            submitView.setAlpha(1f);
            submitView.setClickable(true);
        } else {
            submitView.setAlpha(0.5f);
            submitView.setClickable(false);
        }
    }

    /**
     * Status codes passed to showSubmitResult; only their equality is used here.
     */
    private final int statusLoading = 1;
    private final int statusSuccess = 200;
    private final int statusNoNetwork = 3;
    private final int statusFailed = 4;

    /**
     * Loading changes nothing. Success and both failure kinds re-enable submit and dismiss the
     * loading dialog. A no-network failure shows the retry toast, and any other non-success status
     * shows the generic failure toast.
     */
    private void showSubmitResult(int status) {
        if (status == statusLoading) {

        } else if (status == statusSuccess) {

        } else {
            if (status == statusNoNetwork) {
                ToastUtil.show(getApplicationContext(), R.string.check_network_retry, 0);
            } else {
                ToastUtil.show(getApplicationContext(), R.string.submit_fail, 0);
            }
        }
        if (status != statusLoading) {
            setSubmitEnabled(true);
            dismissLoading();
        }
    }

    /**
     * Character limit enforced by the feedback TextWatcher; lastValidLength holds the length seen
     * at the previous check and decides whether the over-limit toast fires.
     */
    int maxLength = 1000;
    int lastValidLength;

    /**
     * Returns early while a dialog is already showing, so repeated calls create only one.
     */
    private void showLoading() {
        if (loadingDialog != null) {
            return;
        }
        loadingDialog = DialogUtils.showLoadingDialog(this);
    }

    private void dismissLoading() {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.dismiss();
        loadingDialog = null;
    }

    /**
     * Entry point: the arguments travel as a Parcelable extra under "key.data", the key onCreate
     * reads.
     */
    public static void start(Context context, AppDetailArguments appDetailArguments) {
        Intent intent = new Intent(context, ReportGameActivity.class);
        intent.putExtra("key.data", appDetailArguments);
        context.startActivity(intent);
    }

    private void submitReport() {
        // Checked before any dialog is shown. Offline, it toasts, re-enables the button that
        // onClick just disabled and sends nothing.
        if (NetworkMonitor.getNetType() == -1) {
            ToastUtil.show(getApplicationContext(), R.string.appcenter_no_network, 0);
            setSubmitEnabled(true);
            return;
        }
        showLoading();
        showSubmitResult(statusLoading);
        ReportViewModel reportViewModel = ViewModels.of(this)
                .get(ReportViewModel.class);

        Observer<Resource<Object>> observer = new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> bean) {
                // On success the activity finishes after the result handling. On failure the
                // current network type picks the toast, so a connection lost during the request is
                // reported as no network.
                if (Resource.isSuccess(bean)) {
                    ToastUtil.show(getApplicationContext(), R.string.submitted, 1);
                    showSubmitResult(statusSuccess);
                    finish();
                } else {
                    if (NetworkMonitor.getNetType() == -1) {
                        showSubmitResult(statusNoNetwork);
                    } else {
                        showSubmitResult(statusFailed);
                    }
                }
            }
        };
        String feedbackContext = feedbackInput.getText() != null ?
                feedbackInput.getText().toString() : null;
        // Message layout: "<reason>\n\n<feedback>\n\n Version: <appVersion>", with the reason
        // always first.
        String submitContext = reason + "\n\n" + feedbackContext;
        submitContext = submitContext + "\n\n Version: "
                + (arguments != null ? arguments.appVersion : "unknown");
        // The app id falls back to 0 and the version to "unknown" when arguments is null, a case
        // onCreate already ends by finishing.
        reportViewModel.submit(arguments != null ? arguments.appId : 0, submitContext, null)
                .observe(this, observer);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // hideKeyboard runs after super.onBackPressed, which normally starts finishing the
        // activity.
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            // Disabled first so that repeated taps cannot send twice; showSubmitResult or the
            // offline branch re-enables it. The event below is reported on every tap, offline ones
            // included.
            setSubmitEnabled(false);
            KeyboardUtils.hideKeyboard(this);
            submitReport();
            EventReporter.getInstance()
                    .newEvent()
                    .setAction("Submit")
                    .getPageElement().setName("Main").getBuilder()
                    .attachTo(this)
                    .buildEvent();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null == savedInstanceState) {
            arguments = getIntent().getParcelableExtra("key.data");
        } else {
            arguments = savedInstanceState.getParcelable("key.data");
        }

        // Without arguments there is nothing to report on, so the activity closes before inflating
        // any views.
        if (arguments == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_report_game);
        initViews();
        bindAppInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("key.data", arguments);
    }

}
