/*
 * Shows a won prize and a form for consignee, phone and address, then submits the form through
 * BigTurntableRepo. setRewardAddress must run before bindData, which fills the views from that
 * reward; without a reward the screen closes itself. Text watchers on the three inputs keep each
 * clear icon and the submit button in step with the text. The submitting flag freezes the button
 * and blocks repeat taps until the repository callback arrives. An expired reward leaves the form
 * read-only.
 */
package net.calnevio.store.view.fragment;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.context.AppContext;
import net.calnevio.store.R;
import net.calnevio.store.bean.BigTurntableRewardContentAddress;
import net.calnevio.store.repo.impl.BigTurntableRepo;
import net.calnevio.store.util.DateUtil;
import net.calnevio.store.util.ToastUtil;
import net.calnevio.store.view.adapter.vh.BigTurntableRewardHolder;
import androidx.core.content.ContextCompat;

public class BigTurntableRewardAddressFragment extends BigTurnTableBaseFragment {

    private ImageView icon;
    private AppCompatTextView title;
    private AppCompatTextView validUntil;
    private AppCompatEditText consigneeInput;
    private AppCompatEditText phoneInput;
    private AppCompatEditText addressInput;
    private AppCompatTextView submitButton;
    private LinearLayout loadingView;

    private BigTurntableRewardContentAddress rewardAddress;
    /**
     * True from a submit tap until the callback arrives; while set, extra taps are ignored and
     * text edits leave the button as it is.
     */
    private boolean submitting;


    /**
     * Returns an empty string rather than null when the field has no Editable, so the repository
     * always receives text.
     */
    private String getTextString(AppCompatEditText button) {
        Editable content = button.getText();
        if (content != null) {
            return content.toString();
        }
        return "";
    }

    private void hideLoading() {
        submitting = false;
        loadingView.setVisibility(View.GONE);
    }

    private boolean isEmpty(AppCompatEditText button) {
        Editable content = button.getText();
        return content == null || TextUtils.isEmpty(content.toString());
    }

    /**
     * The button is enabled only when all three fields hold at least one character. Whitespace
     * counts, because TextUtils.isEmpty checks length only.
     */
    private void updateSubmitButton() {
        if (submitting) {
            return;
        }

        if (isEmpty(consigneeInput) || isEmpty(addressInput) || isEmpty(phoneInput)) {
            submitButton.setClickable(false);
            submitButton.setBackground(ContextCompat.getDrawable(AppContext.getApplication(), R.drawable.big_turntable_click_no_bg));
            return;
        }
        submitButton.setClickable(true);
        submitButton.setBackground(ContextCompat.getDrawable(AppContext.getApplication(), R.drawable.big_turntable_click_bg));
    }

    /**
     * Each input gets its own clear icon, hidden until there is text. Clicking the icon empties
     * the input, which fires the watcher again, hides the icon and disables the button.
     */
    private void bindClearButton(final AppCompatEditText input, final View clearButton) {
        clearButton.setVisibility(View.GONE);
        input.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isEmpty(input)) {
                    clearButton.setVisibility(View.GONE);
                    updateSubmitButton();
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    updateSubmitButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input.setText("");
            }
        });
    }

    @Override
    public void bindData() {
        // Without a reward there is nothing to show, so the fragment closes instead of binding.
        BigTurntableRewardContentAddress rewardAddress = this.rewardAddress;
        if (rewardAddress == null) {
            close();
            return;
        }
        title.setText(rewardAddress.name);
        // validTime is formatted with the pattern yyyy.MM.dd and placed into the valid_until
        // string.
        String dateS = DateUtil.formatDate("yyyy.MM.dd", rewardAddress.validTime);
        validUntil.setText(String.format(AppContext.requireParams().application.getString(R.string.valid_until), dateS));
        try {
            // Icon load failures are dropped so the rest of the form still binds.
            getPresenter().loadWithPlaceholder(8).loadUrl(rewardAddress.icon).into(icon);
        } catch (Exception e) {

        }
        // Filling the inputs fires their watchers, which may enable the button; the steps below
        // reset it to the disabled look.
        consigneeInput.setText(rewardAddress.consignee);
        phoneInput.setText(rewardAddress.phone);
        addressInput.setText(rewardAddress.address);

        String button;
        // An expired reward makes the inputs read-only and labels the button view; otherwise the
        // button reads save.
        if (BigTurntableRewardHolder.isExpired(rewardAddress.validTime)) {
            button = AppContext.getApplication().getString(R.string.view);
            consigneeInput.setFocusable(false);
            consigneeInput.setFocusableInTouchMode(false);
            phoneInput.setFocusable(false);
            phoneInput.setFocusableInTouchMode(false);
            addressInput.setFocusable(false);
            addressInput.setFocusableInTouchMode(false);
        } else {
            button = AppContext.getApplication().getString(R.string.save);
        }
        submitButton.setBackground(ContextCompat.getDrawable(AppContext.getApplication(), R.drawable.big_turntable_click_no_bg));
        submitButton.setText(button);
        // setOnClickListener makes a view clickable, so the button is made unclickable again after
        // it. It becomes active only once a watcher sees all three fields filled.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitting) {
                    return;
                }
                // The flag and loading overlay are set before the request, so a second tap while
                // it runs returns early.
                submitting = true;
                loadingView.setVisibility(View.VISIBLE);

                // The reward id is read from the field at tap time, not from the local copy taken
                // when binding.
                BigTurntableRepo.submitAddress(BigTurntableRewardAddressFragment.this.rewardAddress.id, getTextString(consigneeInput), getTextString(phoneInput), getTextString(addressInput), new BigTurntableRepo.SubmitCallback() {
                    @Override
                    public void onResult(boolean success, int code) {
                        // The callback may arrive after the screen has gone, so views are touched
                        // only while the activity exists and is neither finishing nor destroyed.
                        Activity activity = getActivity();
                        if ((activity != null) && (!activity.isFinishing()) && (!activity.isDestroyed())) {
                            if (success) {
                                hideLoading();
                                ToastUtil.showToast(AppContext.getApplication(), "Submission successful, prize will be arranged soon .", Toast.LENGTH_SHORT);
                                // After success the button stays disabled and the phone field
                                // loses any error look.
                                submitButton.setClickable(false);
                                submitButton.setBackground(ContextCompat.getDrawable(AppContext.getApplication(), R.drawable.big_turntable_click_no_bg));
                                phoneInput.setBackground(ContextCompat.getDrawable(AppContext.getApplication(), R.drawable.big_turntable_claim_input_bg));
                            } else {
                                hideLoading();
                                ToastUtil.showToast(AppContext.getApplication(), AppContext.getApplication().getString(R.string.failed), Toast.LENGTH_SHORT);
                                // A failure code of 1 gives the phone field the error background;
                                // any other code restores the normal one.
                                if (code == 1) {
                                    phoneInput.setBackground(ContextCompat.getDrawable(AppContext.getApplication(), R.drawable.big_turntable_claim_input_error_bg));
                                } else {
                                    phoneInput.setBackground(ContextCompat.getDrawable(AppContext.getApplication(), R.drawable.big_turntable_claim_input_bg));
                                }
                            }
                        }
                    }
                });
            }
        });
        submitButton.setClickable(false);
    }

    public void setRewardAddress(BigTurntableRewardContentAddress rewardAddress) {
        this.rewardAddress = rewardAddress;
    }

    @Override
    public void initView(View v) {
        super.initView(v);

        icon = v.findViewById(R.id.icon);
        title = v.findViewById(R.id.title);
        validUntil = v.findViewById(R.id.valid_until);
        consigneeInput = v.findViewById(R.id.et_consignee);
        ImageView consigneeClose = v.findViewById(R.id.iv_consignee_close);
        loadingView = v.findViewById(R.id.ll_loading);
        bindClearButton(consigneeInput, consigneeClose);

        phoneInput = v.findViewById(R.id.et_phone_number);
        phoneInput.setBackground(ContextCompat.getDrawable(AppContext.getApplication(), R.drawable.big_turntable_claim_input_bg));
        ImageView numberClose = v.findViewById(R.id.iv_phone_number_close);
        bindClearButton(phoneInput, numberClose);

        addressInput = v.findViewById(R.id.et_detail_address);
        ImageView addressClose = v.findViewById(R.id.iv_detail_address_close);
        bindClearButton(addressInput, addressClose);

        submitButton = v.findViewById(R.id.bt);
        // A clickable root consumes taps on the layout's empty areas, so they do not reach views
        // underneath.
        v.setClickable(true);
    }

    @Override
    public Object getLayoutId() {
        return R.layout.fragment_big_turn_table_reward_address;
    }

    @Override
    public String getAlias() {
        return "BigTurnTableRewardAddress";
    }
}
