/*
 * Collects a feedback text and an optional email and sends them through FeedbackViewModel. The
 * submit button stays dimmed and unclickable until the feedback field holds non-whitespace text. A
 * click hides the button and keyboard, then checks the network and the email format before showing
 * a loading dialog and observing the submit result. Success shows a toast, closes the dialog and
 * finishes. Failure shows a retry toast, brings the button back and closes the dialog.
 * progressDialog is shared by the show and dismiss helpers, so at most one loading dialog is open
 * at a time.
 */
package net.calnevio.store.view.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import shared.core.base.model.Resource;
import shared.app.core.report.EventReporter;
import net.calnevio.store.util.ToastUtil;
import shared.core.base.viewmodel.FeedbackViewModel;

import net.calnevio.store.R;
import viewmodel.ViewModels;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import app.context.AppContext;
import network.NetworkMonitor;
import net.calnevio.store.utils.DialogUtils;
import net.calnevio.store.utils.KeyboardUtils;
import net.calnevio.store.view.validate.EmailValidator;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private EditText feedbackInput;
    private EditText emailInput;
    private View submitButton;
    private Dialog progressDialog;

    // Whether the text of the given field can still scroll vertically.
    private boolean canScroll(EditText editText) {
        // The scroll range is the laid-out text height minus the visible content height. For
        // example, a layout 600 high in a view 400 high with paddings 20 and 20 gives 600 - 360 =
        // 240.
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight() -
                (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        boolean result = false;

        // A zero range means the text exactly fits, so there is nothing to scroll.
        if (scrollRange == 0)
            return false;

        // Example with range 240: at scrollY 0 the second test passes (0 < 239), so the result is
        // true.
        if (scrollY > 0 || scrollY < scrollRange - 1)
            result = true;

        return result;
    }

    // 1 marks the start of a submit, 200 a success; any other code is a failure.
    private void handleSubmitResult(int code) {
        // Code 1 returns at once and leaves open the dialog that showProgressDialog just opened.
        if (code == 1) {
            return;
        }

        // onClick hid the button, so every failure must make it visible again. A success skips
        // this because the activity finishes.
        if (code != 200) {
            ToastUtil.show(AppContext.getApplication(), R.string.check_network_retry, Toast.LENGTH_SHORT);
            submitButton.setVisibility(View.VISIBLE);
        }
        // Runs for both success and failure codes.
        dismissProgressDialog();
    }

    private void dismissProgressDialog() {
        if (progressDialog == null) {
            return;
        }
        progressDialog.dismiss();
        // Clearing the reference lets the next showProgressDialog call create a fresh dialog.
        progressDialog = null;
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        // The button starts disabled. In this method, only the watcher below enables it, and only
        // the feedback field has that watcher, so the email never gates submitting.
        submitButton.setAlpha(0.5f);
        submitButton.setClickable(false);
        feedbackInput = findViewById(R.id.et_user_feedback);
        emailInput = findViewById(R.id.et_user_email);

        TextWatcher submitListener = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input such as "   " count as empty, so the button
                // stays disabled.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    submitButton.setAlpha(0.5f);
                    submitButton.setClickable(false);
                } else {
                    submitButton.setAlpha(1.f);
                    submitButton.setClickable(true);
                }
            }
        };
        feedbackInput.addTextChangedListener(submitListener);
        feedbackInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter is consumed to hide the keyboard. The key-down returns
                // false and is handled normally.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    KeyboardUtils.hideSoftInput(FeedbackActivity.this);
                    return true;
                }
                return false;
            }
        });
        emailInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    KeyboardUtils.hideSoftInput(FeedbackActivity.this);
                    return true;
                }
                return false;
            }
        });

        // While the feedback text can scroll, the parent is told not to intercept touches, so a
        // drag scrolls the text rather than the enclosing container. The parent gets them back on
        // ACTION_UP. Returning false still lets the EditText process the event.
        feedbackInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (view.getId() == R.id.et_user_feedback) {
                    if (canScroll(feedbackInput)) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });
    }

    private void showProgressDialog() {
        if (progressDialog != null) {
            return;
        }
        progressDialog = DialogUtils.showLoadingDialog(this);
    }

    private void submitFeedback() {
        // A net type of -1 is treated as no connection. The button is restored fully (visible,
        // opaque, clickable) because onClick hid it.
        if (NetworkMonitor.getNetType() == -1) {
            ToastUtil.show(AppContext.getApplication(), R.string.appcenter_no_network, Toast.LENGTH_SHORT);
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setAlpha(1.f);
            submitButton.setClickable(true);
            return;
        }

        // email stays null when the field has no Editable. A null or empty email skips validation,
        // so only a non-empty address must pass EmailValidator.
        String email = null;
        Editable editable = emailInput.getText();
        if (editable != null) {
            email = emailInput.getText().toString();
        }
        if (!TextUtils.isEmpty(email) && !EmailValidator.isValid(email)) {
            ToastUtil.show(AppContext.getApplication(), R.string.hint_invalid_email, Toast.LENGTH_SHORT);
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setAlpha(1.f);
            submitButton.setClickable(true);
            return;
        }
        // The dialog opens before the request starts. The code-1 call that follows has no further
        // effect.
        showProgressDialog();
        handleSubmitResult(1);
        FeedbackViewModel viewModel = ViewModels.of(this).get(FeedbackViewModel.class);
        // Each submit registers a new observer on the LiveData that submit returns, bound to this
        // activity's lifecycle.
        Observer<Resource<Object>> observer = new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> objectResource) {
                // Any resource for which isSuccess is false is handled as code 500: a retry toast,
                // a visible button and a closed dialog.
                if (Resource.isSuccess(objectResource)) {
                    ToastUtil.show(AppContext.getApplication(), R.string.submitted, Toast.LENGTH_LONG);
                    handleSubmitResult(200);
                    finish();
                } else {
                    handleSubmitResult(500);
                }
            }
        };
        viewModel.submit(feedbackInput.getText() != null ? feedbackInput.getText().toString() : null, email)
                .observe(this, observer);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            // Hiding the button first blocks a second tap while a submit is pending. Each early
            // return in submitFeedback shows it again. The event below is reported whatever the
            // outcome.
            submitButton.setVisibility(View.GONE);
            KeyboardUtils.hideSoftInput(this);
            submitFeedback();
            EventReporter.getInstance().newEvent().getHeaderElement().setName("Submit").getBuilder()
                    .getModuleElement().setName("Main").getBuilder()
                    .attachTo(this)
                    .buildEvent();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_feedback);
        initViews();
    }
}
