/*
 * Lets the user view and edit their profile (avatar, nickname, gender, birthday, phone, email) and
 * save the edits to the server. Saved values arrive from a LiveData of UserInfo and fill the
 * views, while each edit callback records a pending value, checks hasPendingChanges against the
 * saved data and shows or hides the Save menu item through setDirty. Saving sends one user-info
 * update built from pending values with saved fallbacks, plus a separate avatar upload when an
 * image was picked, and setUploadStatus waits for both before closing the progress dialog. Phone
 * edits come back by local broadcast, and pending edits survive recreation through the parcelable
 * ChangedData.
 */
package net.calnevio.store.view.activity;

import app.event.EventBuilder;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import app.context.AppContext;
import app.net.result.BaseResponse2;
import account.AvatarUploadViewModel;
import viewmodel.ViewModels;
import broadcast.BroadcastManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.PermissionHelper;
import net.calnevio.store.ahacomponent.ReadImagePermissionRunnable;
import net.calnevio.store.ahacomponent.view.AhaBaseActivity;
import net.calnevio.store.bean.ModifyPhoneArgument;
import net.calnevio.store.bean.AvatarUploadResponse;
import net.calnevio.store.bean.ModifyUserInfoBody;
import net.calnevio.store.login.repo.LoginRepository;
import net.calnevio.store.login.repo.LoginRepository2;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.repo.impl.ModifyUserRepoImpl;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.table.PhoneCodeTable;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.ToastUtil;
import net.calnevio.store.utils.UiUtils;
import net.calnevio.store.view.dialog.ModifyUserInfo;
import net.calnevio.store.widget.pickview.PickerLayoutListener;
import net.calnevio.store.widget.pickview.OnTimeSelectListener;
import net.calnevio.store.widget.pickview.TimePickerBuilder;
import net.calnevio.store.widget.pickview.TimePickerView;

/**
 * ps: modify info.
 */
public class UserInfoActivity extends AhaBaseActivity implements View.OnClickListener, ModifyUserInfo.UserInfoListener {

    private static final String TAG = UserInfoActivity.class.getSimpleName();

    private ImageView avatarView;
    private TextView nickNameView;
    private TextView sexView;
    private TextView birthdayView;
    private TextView phoneView;
    private TextView accountView;
    private TextView emailView;

    /**
     * Stays null until a profile update succeeds, when it takes the submitted birthday;
     * hasPendingChanges compares against it and setupBirthdayPicker preselects it.
     */
    private String originalBirthday;
    /**
     * Pending gender: 0 means no change, otherwise 1 or 2 as showGender maps them.
     */
    private int gender;

    /**
     * Pending birthday as "yyyy-MM-dd", or null when unchanged.
     */
    private String birthday;
    /**
     * phone, countryCode and mcc hold the saved values from the latest UserInfo, while the pending
     * fields hold unsaved edits that take priority over them.
     */
    private String phone;
    private String pendingPhone;
    private String countryCode;
    private String pendingPhoneCode;
    private String mcc;
    private String pendingMcc;

    private UserInfo userInfo;
    private BroadcastReceiver phoneCodeReceiver;
    /**
     * Id from the last phone-code broadcast, null when it carried none, handed back to the phone
     * editor on the next click.
     */
    private Integer phoneCodeId;

    /**
     * Rebuilt on every UserInfo emission and null until the first one, so birthday clicks open
     * nothing before then.
     */
    private TimePickerView picker;
    private String pendingNickname;
    /**
     * Set only when restored from saved state, and consumed once by a PIC_REQUEST_CODE result.
     */
    private String pendingAvatarUri;
    /**
     * URI string of a picked image waiting to be uploaded on save; while non-null it always counts
     * as a pending change.
     */
    private String avatarPath;
    private String pendingEmail;

    /**
     * Codes kept by setUploadStatus: 0 idle, STATUS_HAS_PROCESS in flight, or a final 200 or 500
     * held while the other request is still running.
     */
    private int profileStatus;
    private int avatarStatus;
    /**
     * Mirrors whether Save is shown; change it only through setDirty so the menu is refreshed.
     */
    private boolean hasChanges;

    private Dialog progressDialog;

    @Override
    public Object getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public String getAlias() {
        return null;
    }


    @Override
    public void initView(View rootView) {


        setupToolbar((Toolbar) findViewById(R.id.aha_tool_bar));

        avatarView = findViewById(R.id.my_icon);
        findViewById(R.id.layout_avatar).setOnClickListener(this);

        View nickNameLine = findViewById(R.id.layout_nick_name);
        nickNameView = nickNameLine.findViewById(R.id.nick_name);
        nickNameLine.setOnClickListener(this);

        View sexLine = findViewById(R.id.layout_sex);
        sexView = sexLine.findViewById(R.id.sex);
        sexLine.setOnClickListener(this);

        View birthdayLine = findViewById(R.id.layout_birthday);
        birthdayView = birthdayLine.findViewById(R.id.set_birthday);
        birthdayLine.setOnClickListener(this);

        View phoneNumberLine = findViewById(R.id.layout_phone_number);
        phoneView = phoneNumberLine.findViewById(R.id.set_phone);
        phoneNumberLine.setOnClickListener(this);

        // The account row gets no click listener, so it is display only.
        View accountLine = findViewById(R.id.layout_account);
        accountView = accountLine.findViewById(R.id.account);

        View email = findViewById(R.id.layout_user_email);
        emailView = email.findViewById(R.id.email);
        email.setOnClickListener(this);

    }

    @Override
    public void onLoadData() {
        // Observed with this activity as lifecycle owner, so each later change of the stored user
        // info refreshes the views and rebuilds the picker; a null value leaves the views as they
        // are.
        LoginRepository.getInstance().getUserInfoData().observe(this, new Observer<UserInfo>() {
            @Override
            public void onChanged(UserInfo userInfo) {
                UserInfoActivity.this.userInfo = userInfo;
                if (userInfo != null) {
                    if (!TextUtils.isEmpty(userInfo.avatar)) {
                        getHelper().avatarPlaceholder().loadUrl(userInfo.avatar).into(avatarView);
                    }

                    nickNameView.setText(userInfo.nickname);

                    // formatEpochToDate treats values below 10^10 as seconds; a negative value
                    // leaves the birthday text unchanged.
                    long birthdayEpoch = userInfo.birthday;
                    if (birthdayEpoch >= 0) {
                        String birthday = formatEpochToDate(birthdayEpoch);
                        if (birthdayView != null && birthday != null) {
                            if (birthday.contains(" ")) {
                                birthday = birthday.split(" ")[0];
                            }
                            birthdayView.setText(birthday);
                        }
                    }

                    // Rebuilt each time, so the picker's range ends at the current date as of this
                    // emission.
                    setupBirthdayPicker();

                    // These saved values are what the phone editor falls back to and what
                    // hasPendingChanges compares a new number against.
                    UserInfoActivity.this.phone = userInfo.phone;
                    UserInfoActivity.this.countryCode = userInfo.phoneCode;
                    UserInfoActivity.this.mcc = userInfo.mcc;

                    if (phone != null && !TextUtils.isEmpty(phone)) {
                        phoneView.setText(phone);
                    }

                    if (!TextUtils.isEmpty(userInfo.email)) {
                        emailView.setText(userInfo.email);
                    }


                    if (!TextUtils.isEmpty(userInfo.accountName)) {
                        accountView.setText(userInfo.accountName);
                    }

                    showGender(userInfo.gender);
                }
            }
        });
    }

    @Override
    public boolean onRestoreChangedData(Bundle inState, Bundle earlier) {
        // Restores the edits that onSaveInstanceState wrote; when nothing was pending no
        // ChangedData was stored and every field keeps its default. The stored mcc goes into the
        // saved-mcc field, not pendingMcc.
        ChangedData data = null;
        if (earlier != null && (data = earlier.getParcelable(KEY_DATA)) != null){
            pendingAvatarUri = data.avatarUri;
            pendingNickname = data.nickname;
            avatarPath = data.avatarPath;
            gender = data.gender;
            // -1 marks a birthday that was not changed
            birthday = data.birthdayEpochSeconds < 0 ? null : formatEpochToDate(data.birthdayEpochSeconds);
            mcc = data.mcc;
            pendingEmail = data.email;
        }
        return false;
    }

    /**
     * Joins the two save requests: the first code comes from the user-info update and is kept in
     * avatarStatus, the second from the avatar upload and is kept in profileStatus. While either
     * is STATUS_HAS_PROCESS the codes are only stored; once neither is, 200 or 0 (request not
     * started) counts as success. Example: a save with only a nickname edit leaves (1, 0), and the
     * 200 reply calls (200, 0), so both succeed and the dialog closes.
     */
    private void setUploadStatus(int aCode, int pCode) {
        if (aCode == STATUS_HAS_PROCESS || pCode == STATUS_HAS_PROCESS) {
            avatarStatus = aCode;
            profileStatus = pCode;
            return;
        }

        boolean aSuccess = (aCode == 200 || aCode == 0);
        boolean pSuccess = (pCode == 200 || pCode == 0);
        // Any failure shows a retry toast and turns Save back on, since saveChanges hid it before
        // sending.
        if (!(aSuccess && pSuccess)) {
            ToastUtil.show(getApplicationContext(), R.string.check_network_retry, Toast.LENGTH_SHORT);
            setDirty(true);
        }
        dismissProgress();
        // Reset to idle so the next save starts from (0, 0).
        avatarStatus = 0;
        profileStatus = 0;
    }

    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The chosen image comes back in onActivityResult under PICK_IMAGE_REQUEST_CODE.
        startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
    }

    /**
     * Parses "yyyy-MM-dd" as midnight GMT and returns seconds, so "2000-01-01" gives 946684800.
     * Empty input and any parse error both give 0, the same value as 1970-01-01. The parser is
     * lenient, so out-of-range fields roll over: "2000-13-01" becomes 2001-01-01.
     */
    public static long parseDateToEpochSeconds(String dateStr) {
        if (TextUtils.isEmpty(dateStr) || dateStr == null) {
            return 0;
        }
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        inputFormat.setTimeZone(TimeZone.getTimeZone("GMT0"));
        try {
            Date date = inputFormat.parse(dateStr);
            long epochSecond = date.getTime() / 1000;
            return epochSecond;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Records the image for the next save instead of uploading it. Once user info is loaded, a
     * non-null avatar path always makes hasPendingChanges true, so avatarPath is set and Save
     * appears. Before user info arrives the path is not kept and Save is hidden, yet the preview
     * still loads.
     */
    private void uploadAvatar(String uri) {
        if (hasPendingChanges(userInfo, pendingNickname, uri,
                gender, birthday, pendingPhone, pendingEmail)) {
            avatarPath = uri;
            setDirty(true);
        } else {
            setDirty(false);
        }
        getHelper().avatarPlaceholder().loadUrl(uri).into(avatarView);
    }

    /**
     * Nulling the field lets showProgress open a new dialog next time; with no dialog open the
     * call does nothing.
     */
    private void dismissProgress() {
        if (progressDialog == null) {
            return;
        }
        progressDialog.dismiss();
        progressDialog = null;
    }

    /**
     * Uses the device's default time zone, unlike the GMT formatters here; callers keep the part
     * before the space as the date.
     */
    public static String formatDateTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
        String dataStr = format.format(date);
        return dataStr;
    }

    /**
     * Limits picking to 1970-01-01 through today. Calendar.set keeps the current time of day, and
     * months are zero-based.
     */
    private void setupBirthdayPicker() {
        Calendar startDate = Calendar.getInstance();
        startDate.set(1970, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        Calendar selectedDate = Calendar.getInstance();
        if (originalBirthday != null) {
            String targetDate = originalBirthday;
            if (originalBirthday.contains(" ")) {
                targetDate = originalBirthday.split(" ")[0];
            }
            // For "1995-07-20" this sets (1995, 6, 20); with no saved birthday the picker opens at
            // 1999-01-01.
            selectedDate.set(Integer.parseInt(targetDate.split("-")[0]),
                    Integer.parseInt(targetDate.split("-")[1]) - 1,
                    Integer.parseInt(targetDate.split("-")[2]));
        } else {
            selectedDate.set(1999, 0, 1);
        }
        picker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = formatDateTime(date);
                if (time == null) {
                    return;
                }
                // Keeps only the "yyyy-MM-dd" part and routes it through onBirthdayChanged, which
                // updates Save and the label.
                birthday = formatDateTime(date).split(" ")[0];
                onBirthdayChanged(birthday);
            }
        }).setDate(selectedDate).setRangDate(startDate, endDate)
            .setLayoutRes(R.layout.pickerview_custom_lunar, new PickerLayoutListener() {
                @Override
                public void customLayout(View v) {
                    TextView submitTextView = v.findViewById(R.id.tv_finish);
                    submitTextView.setText(getString(R.string.submit).toUpperCase());

                    TextView cancelTextView = v.findViewById(R.id.iv_cancel);

                    submitTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventClientProvider.getClient().newEvent()
                                    .getHeaderElement()
                                    .setName("Birth")
                                    .getBuilder()
                                    .setAction("SubmitSuccess")
                                    .attachTo(UserInfoActivity.this)
                                    .buildEvent();
                            picker.returnData();
                            picker.dismiss();
                        }
                    });
                    cancelTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventClientProvider.getClient().newEvent()
                                    .getHeaderElement()
                                    .setName("Birth")
                                    .getBuilder()
                                    .setAction("Cancel")
                                    .attachTo(UserInfoActivity.this)
                                    .buildEvent();
                            picker.dismiss();
                        }
                    });
                }
            })
            .setType(new boolean[]{true, true, true, false, false, false})
            .isDialog(true)
            .setBgColor(getResources().getColor(R.color.dialog_background_color))
            .setDividerColor(Color.parseColor("#F5A623"))
            .setTextColorCenter(getResources().getColor(R.color.text_primary_color))
            .setTextColorOut(getResources().getColor(R.color.text_secondary_color))
            .setOutSideCancelable(true)
            .build();
    }

    /**
     * Checks dirtiness with the new number before storing it. Unlike nickname and email, the
     * pending number, code and mcc are kept even when the number equals the saved one.
     */
    private void applyPhoneChange(String number, String code, String mcc) {
        if (hasPendingChanges(userInfo, pendingNickname, avatarPath, gender,
                birthday, number, pendingEmail)){
            setDirty(true);
        }else {
            setDirty(false);
        }
        this.pendingPhoneCode = code;
        this.pendingPhone = number;
        this.pendingMcc = mcc;
        phoneView.setText(number);
    }

    private void showGender(int currentGender) {
        // 1 shows male, 2 female, and any other value, including 0, shows not set.
        int showText = currentGender == 1 ? R.string.male
                : currentGender == 2 ? R.string.female : R.string.not_set;
        sexView.setText(showText);
    }

    /**
     * Only a real change calls invalidateOptionsMenu, which re-runs onPrepareOptionsMenu to show
     * or hide Save.
     */
    private void setDirty(boolean dirty) {
        if (dirty == hasChanges) {
            return;
        }
        hasChanges = dirty;
        invalidateOptionsMenu();
    }

    /**
     * Keeps at most one progress dialog; a call while one is showing does nothing.
     */
    private void showProgress() {
        if (progressDialog != null) {
            return;
        }
        progressDialog = UiUtils.showProgressDialog(UserInfoActivity.this);
    }

    private void saveChanges() {
        // Hides Save before sending; setUploadStatus shows it again if a request fails.
        setDirty(false);
        showProgress();
        submitChanges(userInfo);
        EventClientProvider.getClient().newEvent()
                .setAction("Save")
                .getHeaderElement()
                .setName("Main")
                .getBuilder()
                .attachTo(this)
                .buildEvent();
    }

    /**
     * Accepts seconds or milliseconds and formats the date in GMT. Values under 10^10 are taken as
     * seconds and multiplied by 1000, so 946684800 and 946684800000 both give "2000-01-01".
     * Negative values are multiplied too, so -1 gives "1969-12-31".
     */
    public static String formatEpochToDate(long epoch) {
        // values below this are seconds, not milliseconds
        if (epoch < 10000000000L) {
            epoch = epoch * 1000;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        format.setTimeZone(TimeZone.getTimeZone("GMT0"));
        return format.format(new Date(epoch));
    }

    /**
     * Builds a user-info body only when some edit is pending and user info is loaded, then sends
     * it and, separately, any picked avatar; both report back through setUploadStatus with the
     * same view model instance.
     */
    private void submitChanges(UserInfo userInfo) {
        int genderSubmit = gender;
        ModifyUserInfoBody body = null;
        if (!(genderSubmit == 0 && pendingNickname == null &&
                birthday == null && pendingPhone == null && pendingPhoneCode == null && pendingMcc == null && pendingEmail == null)) {
            if (userInfo != null) {

                // Unchanged gender, nickname and phone code fall back to the saved values, while
                // phone and email stay null unless edited.
                genderSubmit = genderSubmit == 0 ? userInfo.gender : genderSubmit;
                String targetNickName = pendingNickname != null ? pendingNickname : userInfo.nickname;
                // originalBirthday is null until a save succeeds, so before that an unchanged
                // birthday is sent as a null epoch.
                String targetBirthday = birthday != null ? birthday : originalBirthday;
                String targetPhone = pendingPhone != null ? pendingPhone : null;
                String targetPhoneCode = pendingPhoneCode != null ? pendingPhoneCode : countryCode;
                String targetEmail = pendingEmail != null ? pendingEmail : null;
                // Without a pending mcc the device configuration's mcc is used as text, so 310
                // becomes "310"; Configuration.mcc is 0 when the device reports none.
                String targetMcc = pendingMcc != null ? pendingMcc : "" + AppContext.getApplication().getResources().getConfiguration().mcc;

                Long bEpoch = null;
                if (targetBirthday != null) {
                    bEpoch = parseDateToEpochSeconds(targetBirthday);
                }
                body = new ModifyUserInfoBody(targetNickName, genderSubmit, bEpoch,
                        targetPhone, targetPhoneCode, targetMcc);
                body.email = targetEmail;
            }
        }
        AvatarUploadViewModel model = ViewModels.of(this).get(AvatarUploadViewModel.class);
        if (body != null) {
            // A separate variable for the anonymous observer, since body is reassigned above and
            // so cannot be captured.
            ModifyUserInfoBody submittedBody = body;
            Observer<BaseResponse2<Object>> observer = new Observer<BaseResponse2<Object>>() {
                @Override
                public void onChanged(BaseResponse2<Object> modifyUserInfoBodyBaseResponse) {

                    if (BaseResponse2.isSuccess(modifyUserInfoBodyBaseResponse)) {
                        ToastUtil.show(getApplicationContext(), R.string.modify_success, Toast.LENGTH_SHORT);

                        // Applies the accepted body through LoginRepository2, then clears the
                        // pending values it carried.
                        LoginRepository2.modifyUserInfo(submittedBody);

                        pendingNickname = null;
                        gender = 0;

                        pendingPhoneCode = null;
                        pendingPhone = null;
                        pendingEmail = null;

                        // The submitted birthday becomes the baseline, so hasPendingChanges no
                        // longer counts it as a change; pendingMcc is left as it is.
                        originalBirthday = birthday;
                        setUploadStatus(200, profileStatus);
                    } else {
                        setUploadStatus(500, profileStatus);
                    }
                }
            };
            // Marking the update in flight before observing means a reply to the avatar upload
            // cannot close the dialog while this request is pending.
            setUploadStatus(STATUS_HAS_PROCESS, profileStatus);
            model.updateUserInfo(body).observe(this, observer);
        }

        // On success the avatar value from the response is stored through LoginRepository2 and the
        // picked path is cleared, so it no longer counts as pending.
        if (avatarPath != null) {
            Observer<BaseResponse2<AvatarUploadResponse>> observer = new Observer<BaseResponse2<AvatarUploadResponse>>() {
                @Override
                public void onChanged(BaseResponse2<AvatarUploadResponse> avatarUploadResponseBaseResponse) {
                    if (BaseResponse2.isSuccess(avatarUploadResponseBaseResponse)) {
                        AvatarUploadResponse avatarUploadResponse = BaseResponse2.extractData(avatarUploadResponseBaseResponse);
                        LoginRepository2.modifyUserInfo(new ModifyUserInfoBody(avatarUploadResponse.avatar));

                        avatarPath = null;
                        setUploadStatus(avatarStatus, 200);
                    } else {
                        setUploadStatus(avatarStatus, 500);
                    }
                }
            };
            // Keeps the update's code from above and marks the upload in flight, giving (1, 1)
            // when both requests run.
            setUploadStatus(avatarStatus, STATUS_HAS_PROCESS);
            model.uploadAvatar(avatarPath).observe(this, observer);
        }
    }

    /**
     * Returns true when any edited value differs from the saved one or an avatar is waiting. Each
     * argument is checked only when set (non-null, or gender non-zero); birthday is compared with
     * originalBirthday and the number with the saved phone field, not with userInfo. With no user
     * info nothing can be compared, so it returns false. Example: nickname "Ann" against a saved
     * "Ann" is no change, but gender 2 against a saved 1 is.
     */
    private boolean hasPendingChanges(UserInfo userInfo, String nickname, String avatarPath, int gender, String birthday,
                                      String number, String email) {
        if (userInfo == null) {
            return false;
        }
        if (nickname != null && !TextUtils.equals(nickname, userInfo.nickname)) {
            return true;
        }
        if (gender != 0 && gender != userInfo.gender) {
            return true;
        }
        if (birthday != null && !TextUtils.equals(originalBirthday, birthday)) {
            return true;
        }
        if (number != null && !TextUtils.equals(phone, number)) {
            return true;
        }
        if (email != null && !TextUtils.equals(email, userInfo.email)) {
            return true;
        }

        return avatarPath != null;
    }

    @Override
    public void onNickNameChanged(String nickname) {
        // If anything is pending the nickname is kept, even when it equals the saved one;
        // otherwise it is cleared and Save hides. The label shows the typed value either way.
        if (hasPendingChanges(userInfo, nickname, avatarPath,
                gender, birthday, pendingPhone, pendingEmail)) {
            pendingNickname = nickname;
            setDirty(true);
        } else {
            pendingNickname = null;
            setDirty(false);
        }
        nickNameView.setText(nickname);
    }

    @Override
    public void onGenderChanged(int gender) {
        // The parameter shadows the field: the new gender is checked and shown, and the field
        // keeps it only while something is pending.
        if (hasPendingChanges(userInfo, pendingNickname, avatarPath,
                gender, birthday, pendingPhone, pendingEmail)) {
            this.gender = gender;
            setDirty(true);
        } else {
            this.gender = 0;
            setDirty(false);
        }
        showGender(gender);
    }


    /**
     * Called from the birthday picker; unlike the other edit callbacks it always keeps the new
     * value, even when Save ends up hidden.
     */
    public void onBirthdayChanged(String s) {
        if (hasPendingChanges(userInfo, pendingNickname, avatarPath,
                gender, s, pendingPhone, pendingEmail)) {
            setDirty(true);
        } else {
            setDirty(false);
        }
        birthdayView.setText(s);
        this.birthday = s;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                // the picked image is shown and kept for the next save
                uploadAvatar(data.getData().toString());
            }
        }else if (requestCode == PIC_REQUEST_CODE){
            // Uploads only a URI restored into pendingAvatarUri, clearing it first so it is used
            // once.
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (TextUtils.isEmpty(pendingAvatarUri)) {
                    return;
                }
                String targetUri = pendingAvatarUri;
                pendingAvatarUri = null;
                uploadAvatar(targetUri);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With pending edits a confirm dialog asks first: the positive button saves and keeps this
        // screen open, and any other button leaves without saving. Events are logged when the
        // prompt shows and when a choice is made.
        if (hasPendingChanges(userInfo, pendingNickname,
                avatarPath, gender, birthday, pendingPhone, pendingEmail)) {
            ModifyUserInfo.showConfirmDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String element = "";
                    dialog.dismiss();
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        saveChanges();
                        element = "Save";
                    } else {
                        UserInfoActivity.super.onBackPressed();
                        element = "Cancel";
                    }
                    EventClientProvider.getClient().newEvent()
                            .setAction(element)
                            .getHeaderElement()
                            .setName("SavePrompt")
                            .getBuilder()
                            .attachTo(UserInfoActivity.this)
                            .buildEvent();
                }
            });
            EventClientProvider.getClient().newEvent()
                    .setAction("Show")
                    .getHeaderElement()
                    .setName("SavePrompt")
                    .getBuilder()
                    .attachTo(UserInfoActivity.this)
                    .buildEvent();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The event builder is prepared for every click and then named and sent in the matching
        // branch; an unmatched id sends nothing.
        EventBuilder.ElementBuilder builder = EventClientProvider.getClient().newEvent()
                .setAction("Click")
                .attachTo(UserInfoActivity.this)
                .getHeaderElement();
        if (id == R.id.layout_avatar) {
            String targetPage = "Avatar";
            // The click event is logged whether or not permission is granted; only a grant opens
            // the gallery.
            PermissionHelper.request(UserInfoActivity.this, new ReadImagePermissionRunnable() {
                @Override
                public void deniedRun(boolean checkSelfPermission) {
                    ToastUtil.show(getApplicationContext(), R.string.permission_needed, Toast.LENGTH_SHORT);
                }

                @Override
                public void grantedRun() {
                    pickImageFromGallery();
                }
            });
            builder.setName(targetPage).getBuilder().buildEvent();
        } else if (id == R.id.layout_nick_name) {
            ModifyUserInfo.showNickNameDialog(this, this, pendingNickname);
            builder.setName("Nickname").getBuilder().buildEvent();
        } else if (id == R.id.layout_sex) {
            // Preselects the pending gender, else the saved one, else 0 when user info has not
            // arrived.
            int sexShow = userInfo == null ? 0 : userInfo.gender;
            sexShow = gender != 0 ? gender : sexShow;
            ModifyUserInfo.showGenderDialog(this, sexShow, this);
            builder.setName("Gender").getBuilder().buildEvent();
        } else if (id == R.id.layout_birthday) {
            builder.setName("Birth").getBuilder().buildEvent();
            if (picker != null) {
                picker.show(v);
            }
        } else if (id == R.id.layout_phone_number) {
            // Opens the phone editor with pending values, falling back to saved ones; the result
            // returns through the phone-code broadcast registered in onCreate.
            String targetPhoneCode = pendingPhoneCode != null ? pendingPhoneCode : countryCode;
            String targetPhone = pendingPhone != null ? pendingPhone : phone;
            String targetMcc = pendingMcc != null ? pendingMcc : mcc;
            ModifyPhoneNumberDialogActivity.start(UserInfoActivity.this, new ModifyPhoneArgument(phoneCodeId, targetPhoneCode,
                    targetPhone, targetMcc));
            builder.setName("Phone").getBuilder().buildEvent();
        } else if (id == R.id.layout_user_email) {
            // Passes only the pending email, so the dialog gets null while the email is unchanged.
            ModifyUserInfo.showEmailDialog(this, this, pendingEmail);
            builder.setName("mail").getBuilder().buildEvent();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Receives phone edits: the KEY_DATA int is a phone-code id (-1 when absent, stored as
        // null) and "key.data.second" the number; a broadcast with neither is ignored.
        phoneCodeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int dbId = intent.getIntExtra(KEY_DATA, -1);
                String number = intent.getStringExtra("key.data.second");
                phoneCodeId = dbId < 0 ? null : dbId;
                if (phoneCodeId == null && TextUtils.isEmpty(number)) {
                    return;
                }
                // looks up the phone code off the main thread, then applies it on the main thread
                ThreadUtils.execute(new Runnable() {
                    // Carries the looked-up row from the background pass to the main-thread pass
                    // of this same runnable; it stays null when no row is found.
                    private PhoneCodeTable phoneCode;

                    @Override
                    public void run() {
                        if (ThreadUtils.isMainThread()) {
                            // With no row found, the code stays the pending one and the mcc comes
                            // from the device configuration.
                            String targetPhoneCode = phoneCode == null ? pendingPhoneCode : "" + phoneCode.pcc;
                            String targetMcc = phoneCode == null ? "" + AppContext.getApplication().getResources().getConfiguration().mcc : phoneCode.mcc;
                            applyPhoneChange(number, targetPhoneCode, targetMcc);
                        } else {
                            PhoneCodeTable pcc = ModifyUserRepoImpl.findPhoneCodeById(phoneCodeId);
                            if (pcc != null) {
                                phoneCode = pcc;
                            }
                            ThreadUtils.post(this);
                        }
                    }
                });
            }
        };

        // Registered here and unregistered in onDestroy, so phone edits are received for the
        // activity's whole lifetime, including while it is stopped.
        BroadcastManager.getInstance(UserInfoActivity.this).register(phoneCodeReceiver, new IntentFilter("action.phone.code.changed"));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user_info_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (phoneCodeReceiver != null) {
            BroadcastManager.getInstance(UserInfoActivity.this).unregister(phoneCodeReceiver);
            phoneCodeReceiver = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class gets the first chance at the item; only items it leaves unhandled reach
        // Save.
        if (super.onOptionsItemSelected(item)){
            return true;
        }
        if (item.getItemId() == R.id.save) {
            saveChanges();
            return true;
        }
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Save shows only while hasChanges is set; setDirty triggers this method through
        // invalidateOptionsMenu.
        menu.findItem(R.id.save).setVisible(hasChanges);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ChangedData changedData = null;
        // Writes ChangedData only when some edit is pending, storing the birthday as epoch seconds
        // and -1 for none. The phone edit is not in the check or the data, and mcc is the saved
        // value.
        if (!(pendingAvatarUri == null && avatarPath == null && gender == 0 && pendingNickname == null && birthday == null
            && pendingEmail == null)) {
            changedData = new ChangedData();
            changedData.avatarPath = avatarPath;
            changedData.gender = gender;
            changedData.nickname = pendingNickname;
            changedData.avatarUri = pendingAvatarUri;
            changedData.birthdayEpochSeconds = birthday == null ? -1 : parseDateToEpochSeconds(birthday);
            changedData.mcc = mcc;
            changedData.email = pendingEmail;
            outState.putParcelable(KEY_DATA, changedData);
        }
    }

    /**
     * Parcels pending edits across recreation; writeToParcel and the Parcel constructor must use
     * the same field order, which differs from the declaration order.
     */
    private static class ChangedData implements Parcelable {

        private String avatarPath;
        private String nickname;
        private String avatarUri;
        private int gender;
        /**
         * spareText and spareTextTwo are never set, so they are written as null, but they still
         * take slots that both write and read must keep.
         */
        private String spareText;
        private long birthdayEpochSeconds;
        private String spareTextTwo;
        private String mcc;
        private String email;

        @Override
        public int describeContents() {
            // 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(nickname);
            dest.writeString(avatarUri);
            dest.writeInt(gender);
            dest.writeString(avatarPath);
            dest.writeString(spareText);
            dest.writeLong(birthdayEpochSeconds);
            dest.writeString(spareTextTwo);
            dest.writeString(mcc);
            dest.writeString(email);
        }

        private ChangedData() {

        }

        protected ChangedData(Parcel in) {
            nickname = in.readString();
            avatarUri = in.readString();
            gender = in.readInt();
            avatarPath = in.readString();
            spareText = in.readString();
            birthdayEpochSeconds = in.readLong();
            spareTextTwo = in.readString();
            mcc = in.readString();
            email = in.readString();
        }

        /**
         * Required so getParcelable can rebuild the object through the Parcel constructor.
         */
        public static final Creator<ChangedData> CREATOR = new Creator<ChangedData>() {
            @Override
            public ChangedData createFromParcel(Parcel in) {
                return new ChangedData(in);
            }

            @Override
            public ChangedData[] newArray(int size) {
                return new ChangedData[size];
            }
        };
    }

    @Override
    public void onEmailChanged(String e) {
        // Same rule as nickname: the email is kept only while something is pending, yet the label
        // always shows it.
        if (hasPendingChanges(userInfo, pendingNickname, avatarPath,
                gender, birthday, pendingPhone, e)) {
            pendingEmail = e;
            setDirty(true);
        } else {
            pendingEmail = null;
            setDirty(false);
        }
        emailView.setText(e);
    }

    /**
     * Used both as the saved-state bundle key and as the id extra of the phone-code broadcast.
     */
    static final String KEY_DATA = "key.data";

    /**
     * Must differ from 0 (idle) and from the final codes 200 and 500 that setUploadStatus checks.
     */
    private static final int STATUS_HAS_PROCESS = 1;
    /**
     * The two request codes tell gallery picks apart from PIC_REQUEST_CODE results in
     * onActivityResult.
     */
    private static final int PICK_IMAGE_REQUEST_CODE = 1004;
    private static final int PIC_REQUEST_CODE = 1005;
}
