/*
 * Builds AlertDialogs from layouts for confirming a save, editing an email, editing a nickname and
 * picking a gender, each as a static method taking the hosting activity. Results go to a
 * DialogInterface.OnClickListener for the confirm dialog and to UserInfoListener for the others.
 * The email and nickname dialogs share one input layout and validate the trimmed input with the
 * regex helpers. They record Show, InvalidHint, SubmitInvalid, SubmitValid and Cancel events under
 * the SetMail or SetNick header on the Edit page.
 */
package net.calnevio.store.view.dialog;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.thread.ThreadUtils;

public class ModifyUserInfo {

    /**
     * Fired once per accepted change, with the trimmed nickname or email text, or with gender 1 or
     * 2 as chosen in showGenderDialog.
     */
    public interface UserInfoListener {
        void onNickNameChanged(String nickName);
        void onEmailChanged(String email);
        void onGenderChanged(int gender);
    }

    public static boolean isValidEmail(String email) {
        String check = "^([A-Za-z0-9_\\-.])+@([A-Za-z0-9_\\-]+\\.)+([A-Za-z]{2,})$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(email);
        return matcher.matches();
    }


    private static boolean hasNoSpecialChars(String text){
        // Uses the same excluded character set as isValidNickName but with no length rule, so an
        // empty string also passes.
        String regex ="[^`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？]*";
        return Pattern.matches(regex, text);
    }

    private static boolean isValidNickName(String name) {
        // Accepts 2 to 20 characters, none of them from the excluded set. Example: Al passes, A
        // fails on length, and A!b fails on the exclamation mark.
        String regex = "[^`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？]{2,20}";
        return Pattern.matches(regex, name);
    }

    public static void showConfirmDialog(BaseActivity activity, DialogInterface.OnClickListener listener) {
        View v = LayoutInflater.from(activity).inflate(R.layout.layout_modify_user_info_confirm, null);
        // Not cancelable, so the back key and outside touches do not close it; only the two
        // buttons react.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.dialogTheme)
                .setView(v).setCancelable(false).create();
        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.save:
                        // The dialog itself is passed on and is not dismissed here, so closing it
                        // is left to the listener.
                        if (listener != null) {
                            listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        break;
                    case R.id.cancel:
                        if(listener != null) {
                            listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                        break;
                }
            }
        };
        v.findViewById(R.id.cancel).setOnClickListener(ocl);
        v.findViewById(R.id.save).setOnClickListener(ocl);
        dialog.show();
    }

    public static void showEmailDialog(BaseActivity activity, UserInfoListener listener, String email) {
        View v = LayoutInflater.from(activity).inflate(R.layout.layout_modify_nick_name, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.InputDialogTheme)
                .setView(v).setCancelable(true).create();
        TextView title = v.findViewById(R.id.title);
        final EditText editText = v.findViewById(R.id.et_nick_name);
        final TextView hint = v.findViewById(R.id.hint);
        final TextView submit = v.findViewById(R.id.submit_nick_name);
        String sub = submit.getResources().getString(R.string.submit).toUpperCase();
        submit.setText(sub);
        title.setText(R.string.set_your_email);
        editText.setHint(R.string.set_your_email);
        hint.setText(R.string.hint_invalid_email);
        // Input is capped at 254 characters, and the field grows to at most 3 lines.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(254)});
        editText.setMaxLines(3);
        if (!TextUtils.isEmpty(email)) {
            editText.setText(email);
        }
        editText.requestFocus();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the invalid hint again, and submit stays disabled while the
                // trimmed text is empty, for example when only spaces are typed.
                String str = s.toString().trim();
                int visible = hint.getVisibility();
                if(visible != View.GONE) {
                    hint.setVisibility(View.GONE);
                }
                if(str.length() < 1) {
                    submit.setEnabled(false);
                } else {
                    submit.setEnabled(true);
                }
            }
        });
        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag;
                // Only cancel and submit are wired to this listener; the default branch returns
                // without closing anything.
                switch (v.getId()) {
                    case R.id.cancel:
                        tag = "Cancel";
                        break;
                    case R.id.submit_nick_name:
                        String email = editText.getText().toString().trim();
                        if(!isValidEmail(email)) {
                            int visible = hint.getVisibility();
                            // InvalidHint is logged only when the hint turns visible. Repeated
                            // failed submits therefore log SubmitInvalid each time but InvalidHint
                            // only once, until an edit hides the hint.
                            if(visible != View.VISIBLE) {
                                hint.setVisibility(View.VISIBLE);
                                EventClientProvider.getClient().newEvent()
                                        .getHeaderElement().setName("InvalidHint").getBuilder().getHeaderElement().setName("SetMail")
                                        .getBuilder().getPageElement().setName("Edit")
                                        .getBuilder().buildEvent();
                            }
                            // The dialog stays open, and submit stays disabled until the next edit
                            // re-enables it through the text watcher.
                            submit.setEnabled(false);
                            EventClientProvider.getClient().newEvent()
                                    .getHeaderElement().setName("SubmitInvalid").getBuilder().getHeaderElement().setName("SetMail")
                                    .getBuilder().getPageElement().setName("Edit")
                                    .getBuilder().buildEvent();
                            return;
                        }
                        hint.setVisibility(View.GONE);
                        if(listener != null) {
                            listener.onEmailChanged(email);
                        }
                        // Clearing the text runs the watcher, which disables submit because the
                        // text is now empty.
                        editText.setText(null);
                        tag = "SubmitValid";
                        break;
                    default:
                        return;
                }

                // Reached only by cancel and by a valid submit; both close the dialog and log
                // their tag.
                dialog.dismiss();
                EventClientProvider.getClient().newEvent()
                        .getHeaderElement().setName(tag).getBuilder().getHeaderElement().setName("SetMail")
                        .getBuilder().getPageElement().setName("Edit")
                        .getBuilder().buildEvent();

            }
        };

        v.findViewById(R.id.cancel).setOnClickListener(ocl);
        submit.setOnClickListener(ocl);
        dialog.show();
        EventClientProvider.getClient().newEvent()
                .getHeaderElement().setName("Show").getBuilder().getHeaderElement().setName("SetMail")
                .getBuilder().getPageElement().setName("Edit")
                .getBuilder().buildEvent();
    }

    public static void showNickNameDialog(BaseActivity activity, UserInfoListener listener, String nickName) {
        View v = LayoutInflater.from(activity).inflate(R.layout.layout_modify_nick_name, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.InputDialogTheme)
                .setView(v).setCancelable(true).create();
        final EditText editText = v.findViewById(R.id.et_nick_name);
        // The title and hint texts are not set here, so the layout's own texts are used.
        editText.setHint(R.string.set_a_nick_name);
        editText.requestFocus();
        final TextView hint = v.findViewById(R.id.hint);
        final TextView submit = v.findViewById(R.id.submit_nick_name);
        String sub = submit.getResources().getString(R.string.submit).toUpperCase();
        submit.setText(sub);
        if (!TextUtils.isEmpty(nickName)) {
            editText.setText(nickName);
            // A prefilled nickname sets submit from its validity; with no prefill, the layout's
            // own enabled state applies.
            submit.setEnabled(isValidNickName(nickName));
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                int visible = hint.getVisibility();
                // The hint reflects only forbidden characters. B shows no hint yet leaves submit
                // disabled on length, while Bob! shows the hint and disables submit.
                if(hasNoSpecialChars(str)) {
                    if (visible != View.GONE) {
                        hint.setVisibility(View.GONE);
                    }
                } else {
                    if(visible != View.VISIBLE) {
                        hint.setVisibility(View.VISIBLE);
                        // InvalidHint is logged only on the change to visible, not on every
                        // keystroke while the hint stays visible.
                        EventClientProvider.getClient().newEvent()
                                .getHeaderElement().setName("InvalidHint").getBuilder().getHeaderElement().setName("SetNick")
                                .getBuilder().getPageElement().setName("Edit")
                                .getBuilder().buildEvent();
                    }
                }

                if(str.length() < 1) {
                    submit.setEnabled(false);
                } else {
                    submit.setEnabled(isValidNickName(str));
                }
            }
        });
        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag;
                switch (v.getId()) {
                    case R.id.submit_nick_name:
                        String nickName = editText.getText().toString().trim();
                        // A failed submit only logs SubmitInvalid; the dialog stays open and the
                        // hint is left as the watcher set it.
                        if(!isValidNickName(nickName)) {
                            EventClientProvider.getClient().newEvent()
                                    .getHeaderElement().setName("SubmitInvalid").getBuilder().getHeaderElement().setName("SetNick")
                                    .getBuilder().getPageElement().setName("Edit")
                                    .getBuilder().buildEvent();
                            return;
                        }
                        hint.setVisibility(View.GONE);
                        if(listener != null) {
                            // The listener gets the trimmed text, so input with spaces around Al
                            // is reported as Al.
                            listener.onNickNameChanged(nickName);
                        }
                        editText.setText(null);
                        tag = "SubmitValid";
                        break;
                    case R.id.cancel:
                        tag = "Cancel";
                        break;
                    default:
                        return;
                }

                dialog.dismiss();
                EventClientProvider.getClient().newEvent()
                        .getHeaderElement().setName(tag).getBuilder().getHeaderElement().setName("SetNick")
                        .getBuilder().getPageElement().setName("Edit")
                        .getBuilder().buildEvent();
            }
        };

        v.findViewById(R.id.cancel).setOnClickListener(ocl);
        submit.setOnClickListener(ocl);
        dialog.show();
        EventClientProvider.getClient().newEvent()
                .getHeaderElement().setName("Show").getBuilder().getHeaderElement().setName("SetNick")
                .getBuilder().getPageElement().setName("Edit")
                .getBuilder().buildEvent();
    }

    public static void showGenderDialog(BaseActivity activity, int gender, UserInfoListener listener) {
        View v = LayoutInflater.from(activity).inflate(R.layout.layout_modify_gender, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.dialogTheme)
                .setView(v).setCancelable(true).create();
        RadioButton male = v.findViewById(R.id.male);
        RadioButton female = v.findViewById(R.id.female);
        // Gender 1 checks male and 2 checks female; any other value leaves both unchecked. This
        // runs before the change listener is attached, so the preselection fires no callback.
        if(gender == 1) {
            male.setChecked(true);
        } else if (gender == 2) {
            female.setChecked(true);
        }
        RadioGroup radioGroup = v.findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Male reports 1 and female reports 2; any other id reports nothing but still
                // closes the dialog.
                switch (checkedId) {
                    case R.id.male:
                        if(listener != null) {
                            listener.onGenderChanged(1);
                        }
                        break;
                    case R.id.female:
                        if(listener != null) {
                            listener.onGenderChanged(2);
                        }
                        break;
                }
                // The dialog closes 100 ms after any checked change, through
                // ThreadUtils.postDelayed.
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 100);
            }
        });

        dialog.show();
    }

}
