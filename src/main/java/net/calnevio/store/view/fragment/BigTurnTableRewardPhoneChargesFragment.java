/*
 * Shows one phone-credit prize from the turntable and lets the user submit a phone number to claim
 * it. setReward must supply the prize, and initView must find the views, before bindData fills in
 * the title, expiry date and icon and wires up the input and submit button. The submit button is
 * enabled only while the field holds a valid phone number and no top-up has succeeded. Submitting
 * shows a loading view and queries BigTurntableRepo. It then shows a success or failure banner
 * that hides itself after three seconds.
 */
package net.calnevio.store.view.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import app.context.AppContext;
import net.calnevio.store.R;
import net.calnevio.store.thread.ThreadUtils;
import androidx.core.content.ContextCompat;
import app.account.FormValidator;

public class BigTurnTableRewardPhoneChargesFragment extends net.calnevio.store.view.fragment.BigTurnTableBaseFragment {
    private ImageView iconView;
    private AppCompatTextView titleView;
    private AppCompatTextView validUntilView;
    /**
     * Set through setReward; bindData does nothing while it is null.
     */
    private net.calnevio.store.bean.BigTurntableRewardContentPhoneCharges reward;

    private AppCompatEditText phoneInput;
    private AppCompatTextView submitButton;
    private ImageView clearButton;
    private LinearLayout loadingView;

    private LinearLayout toastLayout;
    private android.widget.ImageView toastIcon;
    private AppCompatTextView toastText;
    /**
     * The pending task that hides the banner, kept so that a newer banner can cancel it.
     */
    private Runnable hideToastTask;
    /**
     * Set after a successful top-up; from then on, text changes never re-enable the submit button.
     */
    private boolean topUpDone;

    @Override
    public void bindData() {
        final net.calnevio.store.bean.BigTurntableRewardContentPhoneCharges content = reward;
        if (content == null) {
            return;
        }
        titleView.setText(content.name);
        // validTime is compared with System.currentTimeMillis below, so it is used as epoch
        // milliseconds; here it is formatted as year.month.day.
        final String date = net.calnevio.store.util.DateUtil.formatDate("yyyy.MM.dd", content.validTime);
        validUntilView.setText(String.format(AppContext.requireParams().application.getString(R.string.valid_until), date));
        try {
            // Icon loading failures are ignored, so the rest of the binding still runs.
            getPresenter().loadWithPlaceholder(8).loadUrl(content.icon).into(iconView);
        } catch (Exception ignored) {
        }
        // A prize past its validity stops the field from taking focus, so no number can be typed,
        // and the button stays disabled from the call at the end of bindData.
        final boolean expired = System.currentTimeMillis() > reward.validTime;
        if (expired) {
            phoneInput.setFocusable(false);
            phoneInput.setFocusableInTouchMode(false);
        }
        phoneInput.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final android.text.Editable content = phoneInput.getText();
                boolean empty = true;
                // A non-empty field shows the clear button. It enables submit only for a valid
                // number before any successful top-up. For example, a valid number typed after a
                // success still falls through to disableSubmit.
                if (content != null && !TextUtils.isEmpty(content.toString())) {
                    empty = false;
                    if (clearButton.getVisibility() == android.view.View.GONE) {
                        clearButton.setVisibility(android.view.View.VISIBLE);
                    }
                    if (!topUpDone && FormValidator.isValidPhoneNumber(content.toString())) {
                        enableSubmit();
                        return;
                    }
                }
                // An empty field hides the clear button; every path that does not return above
                // ends by disabling submit.
                if (empty) {
                    clearButton.setVisibility(android.view.View.GONE);
                }
                disableSubmit();
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        });


        submitButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                final android.text.Editable text = phoneInput.getText();
                if (text == null) {
                    return;
                }
                final String phoneNumber = text.toString();
                // The loading view shows and submit is disabled before the request, so a second
                // tap cannot send a duplicate while the first is waiting.
                loadingView.setVisibility(android.view.View.VISIBLE);
                disableSubmit();
                net.calnevio.store.repo.impl.BigTurntableRepo.queryTopUpStatus(content.id, phoneNumber, new net.calnevio.store.repo.impl.BigTurntableRepo.TopUpCallback() {
                    @Override
                    public void onResult(boolean isSuccess, int result) {
                        loadingView.setVisibility(android.view.View.GONE);
                        // Only isSuccess together with result 1 counts as a top-up. For example,
                        // isSuccess true with result 0 re-enables submit and shows the failure
                        // banner.
                        if (isSuccess && result == 1) {
                            topUpDone = true;
                            disableSubmit();
                            showSuccessToast();
                        } else {
                            enableSubmit();
                            showFailureToast();
                        }
                    }
                });
            }
        });

        // The button starts disabled until the watcher sees a valid number.
        disableSubmit();
    }

    public void setReward(net.calnevio.store.bean.BigTurntableRewardContentPhoneCharges reward) {
        this.reward = reward;
    }

    /**
     * The enabled and disabled states differ only in background drawable and clickability.
     */
    private void enableSubmit() {
        submitButton.setBackground(ContextCompat.getDrawable(AppContext.getApplication(), R.drawable.big_turntable_click_bg));
        submitButton.setClickable(true);
    }

    private void disableSubmit() {
        submitButton.setBackground(ContextCompat.getDrawable(AppContext.getApplication(), R.drawable.big_turntable_click_no_bg));
        submitButton.setClickable(false);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        iconView = rootView.findViewById(R.id.icon);
        titleView = rootView.findViewById(R.id.title);
        validUntilView = rootView.findViewById(R.id.valid_until);
        phoneInput = rootView.findViewById(R.id.et_phone);
        submitButton = rootView.findViewById(R.id.bt);
        loadingView = rootView.findViewById(R.id.ll_loading);
        toastLayout = rootView.findViewById(R.id.ll_toast);
        toastIcon = rootView.findViewById(R.id.ll_toast_icon);
        toastText = rootView.findViewById(R.id.ll_toast_text);
        clearButton = rootView.findViewById(R.id.iv_phone_close);
        // Hidden until text is typed. Clearing sets empty text, which makes the watcher hide the
        // button again and disable submit.
        clearButton.setVisibility(android.view.View.GONE);
        clearButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                phoneInput.setText("");
            }
        });

    }

    private void showFailureToast() {
        // Cancelling the earlier hide gives each banner the full three seconds. For example, a
        // failure at 0 s followed by another at 2 s stays visible until 5 s.
        if (null != hideToastTask) {
            ThreadUtils.removeCallbacks(hideToastTask);
        }
        toastIcon.setImageResource(R.mipmap.turntable_warning);
        toastText.setText(R.string.submission_failed);
        toastLayout.setVisibility(android.view.View.VISIBLE);
        scheduleHideToast();
    }

    private void showSuccessToast() {
        if (null != hideToastTask) {
            ThreadUtils.removeCallbacks(hideToastTask);
        }
        toastIcon.setImageResource(R.mipmap.turntable_success);
        toastText.setText(R.string.top_up_successful);
        toastLayout.setVisibility(android.view.View.VISIBLE);
        scheduleHideToast();
    }

    /**
     * Replaces hideToastTask with a new task and posts it with a 3000 ms delay.
     */
    private void scheduleHideToast() {
        hideToastTask = new Runnable() {
            @Override
            public void run() {
                final Activity activity = getActivity();
                // The task runs after a delay and may outlive the screen, so it does nothing once
                // the activity is gone or finishing.
                if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                toastLayout.setVisibility(android.view.View.GONE);
            }
        };
        ThreadUtils.postDelayed(hideToastTask, 3000);
    }

    @Override
    public Object getLayoutId() {
        return R.layout.fragment_big_turn_table_reward_phone_charges;
    }

    @Override
    public String getAlias() {
        return "BigTurnTableRewardPhoneCharges";
    }
}
