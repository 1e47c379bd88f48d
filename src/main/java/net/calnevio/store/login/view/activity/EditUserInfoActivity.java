/*
 * Lets a user edit their profile (nickname, gender, birth year and avatar), save it, and then move
 * on to another page. initView binds the views, then initData loads any UserInfo from the
 * launching intent into the ProfileEditViewModel and the screen, and registers LiveData observers
 * that react to the model's results. Clicks go through onClick to pickers, popups, the avatar
 * picker and saveUserInfo. The nickname is checked on every edit, and the result enables or
 * disables the Done button. A loading dialog covers each request and is dismissed by the
 * observers, and most actions also send an event tagged with the first-bind flag.
 */
package net.calnevio.store.login.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;

import app.list.ProgressDialogFragment;
import app.dialog.BirthYearDialog;
import app.dialog.ConfirmDialog;
import app.dialog.ConfirmListener;
import resources.ColorIds;
import app.account.DrawableResources;
import app.account.FormValidator;
import resources.LayoutIds;
import app.account.PopCheckListener;
import app.account.StringRes;
import resources.ViewIds;
import app.context.AppContext;
import app.event.EventBuilder;
import app.route.RouteRequest;
import account.ProfileEditViewModel;
import viewmodel.ViewModels;
import popups.CheckAdapter;
import popups.CheckPopup;
import popups.RandomNickPopup;

import java.util.List;

import net.calnevio.store.ahacomponent.PageStatsTracker;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.login.bean.CheckPopBean;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.utils.KeyboardUtils;
import net.calnevio.store.util.ToastUtil;
import net.calnevio.store.util.WindowUtil;
import net.calnevio.store.viewcomponent.ComponentHost;

/**
 * The activity is its own click listener for every clickable view, so onClick tells the views
 * apart by comparing references.
 */
public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private EditText nameEdit;
    private TextView genderView;
    private TextView birthView;
    private TextView doneView;
    private ImageView randomView;
    private ImageView avatarView;
    private TextView nickErrorView;
    /**
     * Visibility given back to the nickname hint once a nickname passes validation.
     */
    private int defaultErrorVisibility;
    /**
     * Holds at most one loading dialog at a time; it is null when none is showing.
     */
    private ProgressDialogFragment loadingDialog;
    private BirthYearDialog birthDialog;
    private RandomNickPopup randomNickPopup;
    private CheckPopup genderPopup;
    private ProfileEditViewModel userViewModel;

    /**
     * Registered in a field initializer so that registration happens while the activity is being
     * constructed, before it is started, as the Activity Result API requires.
     */
    private ActivityResultLauncher<Intent> avatarPickLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    Intent data = result.getData();
                    if (data != null) {
                        // The result code is not checked, so any result that carries data updates
                        // the avatar. A result without the index extra falls back to avatar 0.
                        int idx = data.getIntExtra(
                                "extra.avatar.index",
                                0
                        );
                        showAvatar(idx);
                    }
                }
            }
    );

    @Override
    public void initData() {
        userViewModel = ViewModels.of(this)
                .get(ProfileEditViewModel.class);

        Intent intent = getIntent();
        // With no user extra the form stays empty and only the default avatar 0 is shown.
        UserInfo user = intent.getParcelableExtra("extra.user.info");

        if (user != null) {
            userViewModel.setUserInfo(user);
            // fillUserInfo runs before the text watcher is attached, so setting the stored
            // nickname here does not trigger validateNickname.
            fillUserInfo(user);
        } else {
            showAvatar(0);
        }

        // The LiveData from getNicknameError carries a year string here. A new observer receives
        // the latest value once the activity is started, so a year set by fillUserInfo is turned
        // into birthday milliseconds in the model.
        userViewModel.getNicknameError().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String year) {
                userViewModel.setBirthday(FormValidator.parseYearToMillis(year));
                birthView.setText(year);
                birthView.setTextColor(getResources().getColor(ColorIds.color_text1));
            }
        });

        userViewModel.getUpdateResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                // A null value counts as a failure, the same as false.
                boolean done = success != null && success;
                if (done) {
                    dismissLoadingDialog();
                    openNextPage();
                    // Runs after navigation starts; this activity is not finished here.
                    userViewModel.cancelPendingUpdate();
                } else {
                    dismissLoadingDialog();
                    ToastUtil.show(
                            EditUserInfoActivity.this,
                            StringRes.edit_user_info_failed,
                            Toast.LENGTH_LONG
                    );
                }
            }
        });

        userViewModel.getErrorMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String msg) {
                // Any message, even an empty one, closes the loading dialog, such as the one
                // opened by the random-nickname button. A non-empty message replaces the nickname
                // text, which also triggers the watcher's validation.
                dismissLoadingDialog();
                if (!TextUtils.isEmpty(msg)) {
                    nameEdit.setText(msg);
                    userViewModel.setNickname(msg);
                }
            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String nick = s.toString();
                validateNickname(nick);
            }
        });
    }

    @Override
    public void initView(View rootView) {
        // These views must be bound before initData runs, since initData's observers and watcher
        // use them.
        randomView   = (ImageView) findViewById(ViewIds.iv_random);
        nickErrorView= (TextView) findViewById(ViewIds.tv_nick_name_error);
        avatarView   = (ImageView) findViewById(ViewIds.iv_avatar);
        ivBack       = (ImageView) findViewById(ViewIds.iv_back);
        ivBack.setOnClickListener(this);

        nameEdit   = (EditText) findViewById(ViewIds.et_name);
        genderView = (TextView) findViewById(ViewIds.tv_gender);
        birthView  = (TextView) findViewById(ViewIds.tv_birth);
        doneView   = (TextView) findViewById(ViewIds.tv_done);

        genderView.setOnClickListener(this);
        birthView.setOnClickListener(this);
        doneView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        randomView.setOnClickListener(this);
    }

    @Override
    protected ComponentHost createComponentHost(final Bundle bundle) {

        return new PageStatsTracker() {
            @Override
            public void addShowParams(EventBuilder builder) {
                // The page-show event is named "Page" and its result is the first-bind flag.
                builder.getPageElement()
                        .getRootElement().setName("Page")
                        .setResult(getFirstBindState());
            }
        };
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press before initData has created the model. Unsaved
        // changes ask for confirmation instead of leaving.
        if (userViewModel != null && userViewModel.hasChanges()) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (ivBack == v) {
            onBackPressed();
        } else if (nameEdit == v) {
            // Only reachable when fillUserInfo registered this listener, which happens when
            // canEditNickname is not 1.
            nickErrorView.setText(StringRes.nick_edit_next_month);
            nickErrorView.setTextColor(getResources().getColor(ColorIds.color_text2));
        } else if (genderView == v) {
            // Makes sure the popup opens with a gender checked: an unset gender becomes male (1).
            setDefaultGender();
            KeyboardUtils.hideKeyboard(this);
            // The popup opens 100 ms after the keyboard is asked to hide, on the main thread, not
            // within the same click.
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGenderPopup();
                }
            }, 100L);
        } else if (avatarView == v) {
            KeyboardUtils.hideKeyboard(this);
            Intent pick = new Intent(this, PickImageAvatarActivity.class);

            // The current avatar index is passed so the picker starts from it; the picker returns
            // its choice under the same key.
            pick.putExtra("extra.avatar.index", userViewModel.getAvatarId());
            avatarPickLauncher.launch(pick);

            EventClientProvider.getClient()
                    .newEvent()
                    .attachTo(this)
                    .setAction("Click")
                    .getPageElement()
                    .getRootElement().setName("Avatar")
                    .setResult(getFirstBindState())
                    .buildEvent();
        } else if (birthView == v) {
            // An unset birthday becomes 1995 before the year dialog opens; a birthday that is
            // already set is kept.
            setDefaultBirthday();
            showBirthPicker();
        } else if (doneView == v) {
            // The event below is sent even when saveUserInfo returns early on an invalid nickname.
            // Its detail joins the shown texts, so birth 1995 and gender Male give "1995#Male".
            saveUserInfo();

            String gender = genderView.getText().toString();
            String birth  = birthView.getText().toString();

            EventClientProvider.getClient()
                    .newEvent()
                    .attachTo(this)
                    .setAction("Click")
                    .getPageElement()
                    .getRootElement().setName("Done")
                    .setResult(getFirstBindState())
                    .setDetail(birth + "#" + gender)
                    .buildEvent();
        } else if (randomView == v) {
            // This loading dialog is closed by the getErrorMessage observer when it emits.
            showLoadingDialog();
            userViewModel.fetchPopState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the launcher registered in the field initializer.
        avatarPickLauncher.unregister();
    }

    @Override
    public Object getLayoutId() {
        return LayoutIds.activity_edit_user_info;
    }

    @Override
    public void initWindow(Window window) {
        WindowUtil.setStatusBarColor(this, Color.TRANSPARENT);
        WindowUtil.setStatusBarTransparent(window);
    }

    @Override
    public String getAlias() {
        return "YourInfo";
    }


    private void openNextPage() {
        Intent intent = getIntent();
        String from = intent.getStringExtra("extra.user.login.from");

        if (!TextUtils.isEmpty(from)) {
            new RouteRequest.Builder(this).navigateToUri(
                    new Uri.Builder().scheme(AppContext.getScheme()).authority(from).build()
            );
        } else {
            new RouteRequest.Builder(this).navigateToUri(
                    new Uri.Builder().scheme(AppContext.getScheme()).authority("main").build()
            );
        }
    }

    private void setDefaultBirthday() {
        Long birthDate = userViewModel.getBirthday();
        // Integer.MAX_VALUE marks a birthday that has not been set
        if (birthDate != null && birthDate != Integer.MAX_VALUE) return;

        // The model gets 1995 as milliseconds from FormValidator, while the view shows the plain
        // year text.
        userViewModel.setBirthday(FormValidator.parseYearToMillis("1995"));
        birthView.setText("1995");
        birthView.setTextColor(getResources().getColor(ColorIds.color_text1));
    }

    private void setDefaultGender() {
        Integer gender = userViewModel.getGender();

        // Null and 0 both count as unset. A gender that is already chosen is never overwritten.
        if (gender == null || gender == 0) {
            userViewModel.setGender(1);
            genderView.setText(StringRes.gender_male);
            genderView.setTextColor(getResources().getColor(ColorIds.color_text1));
        }
    }

    private void validateNickname(String nickname) {
        // On failure, the hint turns into a red special-character error, the random-nickname popup
        // shows, and Done is disabled. On success, all three are reversed.
        boolean valid = FormValidator.isValidNickname(nickname);
        if (!valid) {
            nickErrorView.setVisibility(View.VISIBLE);
            nickErrorView.setText(StringRes.contains_special_characters);
            nickErrorView.setTextColor(getResources().getColor(ColorIds.color_error));

            showNickErrorPopup(true);
            doneView.setClickable(false);
            doneView.setBackgroundResource(DrawableResources.shape_fill10_r8);

            // Sent on each edit that leaves the nickname invalid, not just once per error.
            EventClientProvider.getClient()
                    .newEvent()
                    .attachTo(this)
                    .setAction("Click")
                    .getPageElement()
                    .getRootElement().setName("Nick_Error")
                    .setResult(getFirstBindState())
                    .buildEvent();
        } else {
            showNickErrorPopup(false);
            nickErrorView.setVisibility(defaultErrorVisibility);
            nickErrorView.setTextColor(getResources().getColor(ColorIds.color_text2));
            nickErrorView.setText(StringRes.nick_edit_count_alert);

            doneView.setClickable(true);
            doneView.setBackgroundResource(DrawableResources.shape_email_login_bg);
        }
        // The nickname is stored even when invalid; saveUserInfo is what stops an invalid one from
        // being submitted.
        userViewModel.setNickname(nickname);
    }

    private void saveUserInfo() {
        String nick = nameEdit.getText().toString();
        // validateNickname refreshes the hint and popup; the second check alone decides whether to
        // submit.
        validateNickname(nick);
        if (!FormValidator.isValidNickname(nick)) {
            return;
        }
        KeyboardUtils.hideKeyboard(this);
        userViewModel.submitUserInfo();
        // The loading dialog stays until the update-result or error-message observer closes it.
        showLoadingDialog();
    }

    private String getFirstBindState() {
        Intent intent = getIntent();
        // Returns "1" only when the launching intent sets the first-bind extra to true; a missing
        // intent or extra gives "0".
        return intent != null && intent.getBooleanExtra("extra.is.first.bind", false) ? "1" : "0";
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void showAvatar(int idx) {
        // Negative indices are clamped, so -1 becomes 0. Index 3 looks up the mipmap resource
        // "default_avatar_3"; getIdentifier returns 0 when no resource has that name.
        if (idx < 0) idx = 0;

        int resId = getResources().getIdentifier(
                "default_avatar_" + idx,
                "mipmap",
                getPackageName()
        );

        Glide.with(avatarView)
                .load(resId)
                .circleCrop()
                .into(avatarView);

        // The index is stored so that the next avatar pick starts from it.
        userViewModel.setAvatarId(idx);
    }

    private void fillUserInfo(UserInfo user) {
        if (!TextUtils.isEmpty(user.nickname)) {
            nameEdit.setText(user.nickname);
        }

        // 2: the nickname can no longer be edited
        nameEdit.setFocusable(user.canEditNickname != 2);
        // The random-nickname button is hidden when the nickname is locked (2). This also keeps
        // the error popup from showing, since that popup needs the button to be visible.
        if (user.canEditNickname != 2) {
            randomView.setVisibility(View.VISIBLE);
        } else {
            randomView.setVisibility(View.GONE);
        }

        int gender = user.gender;
        // Gender codes: 1 male, 2 female, 3 others. Any other value keeps the layout's text in the
        // secondary color.
        if (gender == 2) {
            genderView.setText(StringRes.gender_female);
            genderView.setTextColor(getResources().getColor(ColorIds.color_text1));
        } else if (gender == 3) {
            genderView.setText(StringRes.gender_others);
            genderView.setTextColor(getResources().getColor(ColorIds.color_text1));
        } else if (gender == 1) {
            genderView.setText(StringRes.gender_male);
            genderView.setTextColor(getResources().getColor(ColorIds.color_text1));
        } else {
            genderView.setTextColor(getResources().getColor(ColorIds.color_text2));
        }

        showAvatar(user.avatarId);
        long birth = user.birthday;

        // Integer.MAX_VALUE means no birthday; any other value is reduced to its year.
        if (birth != Integer.MAX_VALUE) {
            int year = FormValidator.getYearFromTimestamp(birth);
            // Sending the year through this LiveData lets the observer from initData store the
            // birthday in the model as well.
            userViewModel.getNicknameError().setValue("" + year);
            birthView.setText("" + year);
            birthView.setTextColor(getResources().getColor(ColorIds.color_text1));
        } else {
            birthView.setTextColor(getResources().getColor(ColorIds.color_text2));
        }

        // With 1, the edit-count hint stays visible. Any other value instead makes tapping the
        // field show the next-month hint.
        if (user.canEditNickname == 1) {
            nickErrorView.setVisibility(View.VISIBLE);
            nickErrorView.setText(StringRes.nick_edit_count_alert);
            nickErrorView.setTextColor(getResources().getColor(ColorIds.color_text2));
        } else {
            nameEdit.setOnClickListener(this);
        }
    }

    private void showBirthPicker() {
        // Any previous dialog is closed first, so only one year dialog is ever open.
        if (birthDialog != null) {
            birthDialog.dismiss();
            birthDialog = null;
        }

        birthDialog = new BirthYearDialog();
        birthDialog.show(getSupportFragmentManager(), null);
    }

    private void showGenderPopup() {
        CheckAdapter adapter;
        // The first open builds options checked by the current gender and sizes the popup to 109
        // by 160 dp. Later opens reuse the popup.
        if (genderPopup == null) {
            List<CheckPopBean> opts = userViewModel.buildGenderOptions(userViewModel.getGender());
            genderPopup = new CheckPopup(
                    this,
                    opts,
                    DisplayUtil.dpToPx(109),
                    DisplayUtil.dpToPx(160)
            );

            adapter = genderPopup.getAdapter();
        } else {
            List<CheckPopBean> opts = genderPopup.getItems();
            // On a reopen, the existing items are re-checked against the current gender and the
            // list is refreshed.
            userViewModel.updateCheckedGender(opts, userViewModel.getGender());

            adapter = genderPopup.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // The listener is attached again on every open. Picking an item stores its gender code,
        // closes the popup and shows its title.
        adapter.setOnItemClickListener(new PopCheckListener() {
            @Override
            public void onPopupChecked(CheckPopBean item) {
                userViewModel.setGender(item.gender);
                genderPopup.dismiss();
                genderView.setText(item.titleResId);
            }
        });

        genderPopup.showAsDropDown(genderView);
    }

    private void showLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new ProgressDialogFragment();
        loadingDialog.show(getSupportFragmentManager(), null);
    }

    private void showNickErrorPopup(boolean show) {
        try {
            // The popup shows only when the random-nickname button is visible, meaning the
            // nickname is editable. It is dismissed only when show is false.
            if (show && randomView.getVisibility() == View.VISIBLE) {
                if (randomNickPopup == null) {
                    randomNickPopup = new RandomNickPopup(
                            this,
                            DisplayUtil.dpToPx(108),
                            DisplayUtil.dpToPx(36)
                    );
                }
                // Shifts the popup 64 dp left and 56 dp up from its default drop-down position
                // below the random button.
                int dx = -DisplayUtil.dpToPx(64);
                int dy = -DisplayUtil.dpToPx(56);
                randomNickPopup.showAsDropDown(randomView, dx, dy);
            } else {
                if (randomNickPopup != null && !show) {
                    randomNickPopup.dismiss();
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void showExitDialog() {
        final ConfirmDialog dialog = ConfirmDialog.newInstance(
                0,
                StringRes.exit_save_alert,
                StringRes.cancel,
                StringRes.yes
        );

        // Cancel throws away the edits and closes the activity. Confirm runs saveUserInfo, which
        // does nothing more if the nickname is invalid.
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onCancel() {
                dialog.dismissAllowingStateLoss();
                finish();

                EventClientProvider.getClient()
                        .newEvent()
                        .attachTo(EditUserInfoActivity.this)
                        .setAction("Click")
                        .getSubElement()
                        .getRootElement().setName("cancel")
                        .getBuilder().putParam("scene_type", "Exit").element()
                        .buildEvent();
            }

            @Override
            public void onConfirm() {
                EventClientProvider.getClient()
                        .newEvent()
                        .attachTo(EditUserInfoActivity.this)
                        .setAction("Click")
                        .getSubElement()
                        .getRootElement().setName("Yes")
                        .getBuilder().putParam("scene_type", "Exit").element()
                        .buildEvent();
                saveUserInfo();
            }
        });

        dialog.show(getSupportFragmentManager(), null);

        // Records that the exit dialog was shown, with scene_type set to "Exit" like its two
        // button events.
        EventClientProvider.getClient()
                .newEvent()
                .attachTo(this)
                .setAction("Show")
                .getSubElement()
                .getRootElement().setName("Page")
                .getBuilder().putParam("scene_type", "Exit").element()
                .buildEvent();
    }
}
