/*
 * Shows a bottom-anchored login chooser that offers email, Google and, when a cached account
 * exists, a one-tap "last login" card. Every login option first requires the protocol checkbox to
 * be ticked. getLayoutId reads the cached UserInfo and picks the layout, initView wires the clicks
 * and subscribes to the login manager's status, and initData fills the account card from that
 * cached UserInfo. Starting a login records loginType, which the status observer uses to tell
 * whether a logged-in or logged-out state belongs to an attempt from this screen. Google results
 * are also handled in handleLoginResult, and onActivityResult hands activity results to the login
 * manager.
 */
package net.calnevio.store.login.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.android.gms.common.api.Status;
import com.transsion.game.ldp.LiveDataPlus;

import app.account.ContextUtil;
import app.account.DrawableResources;
import resources.LayoutIds;
import app.account.MiscResources;
import app.account.StringRes;
import app.account.UserManagerProxy;
import resources.ViewIds;
import app.context.AppContext;
import app.json2.JsonParser;
import app.login2.LoginManager;
import app.login2.LoginType;
import app.route.RouteRequest;
import app.storage.KvStores;
import network.NetworkMonitor;
import popups.AlertPopup;

import java.util.Objects;

import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.login.repo.LoginResult2;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.util.ToastUtil;
import net.calnevio.store.util.WindowUtil;

public class LoginChooseActivity extends BaseActivity implements View.OnClickListener {

    private View googleLoginView;
    private View emailLoginView;
    private View loadingView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView emailView;
    /**
     * Last cached account, set as a side effect of getLayoutId; null means the no-account layout
     * was chosen and initData does nothing.
     */
    private UserInfo userInfo;
    private RelativeLayout lastLoginLayout;
    private View lastLoginLoadingView;
    private FrameLayout protocolLayout;
    private ImageView protocolCheckView;
    private AlertPopup protocolPopup;
    private TextView protocolText;
    /**
     * Starts false; each login path shows the reminder popup instead of proceeding until a tap on
     * the protocol row turns this true.
     */
    private boolean protocolChecked;
    private View backgroundView;
    /**
     * Null while no login started here is pending; set to "email", "google" or "last_login" just
     * before a login starts and cleared again when the status observer sees state 0.
     */
    private String loginType;

    @Override
    public void finish() {
        // Tapping the background also lands here, so the background is hidden whenever the screen
        // closes.
        super.finish();
        if (backgroundView != null) {
            backgroundView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView(View view) {
        protocolCheckView = view.findViewById(ViewIds.iv_protocol_check);
        protocolLayout = view.findViewById(ViewIds.fl_protocol);
        protocolText = view.findViewById(ViewIds.tv_protocol);
        lastLoginLoadingView = view.findViewById(ViewIds.loading_progress_last_login);
        lastLoginLayout = view.findViewById(ViewIds.rl_last_login);
        avatarView = view.findViewById(ViewIds.iv_avatar);
        nameView = view.findViewById(ViewIds.tv_name);
        emailView = view.findViewById(ViewIds.tv_email);
        backgroundView = view.findViewById(ViewIds.v_bg);
        backgroundView.setOnClickListener(this);
        emailLoginView = view.findViewById(ViewIds.v_login_email);
        googleLoginView = view.findViewById(ViewIds.ll_login_google);
        loadingView = view.findViewById(ViewIds.loading_progress);
        emailLoginView.setOnClickListener(this);
        googleLoginView.setOnClickListener(this);
        protocolLayout.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        // The last-login card may be absent from the inflated layout, so it is only wired when
        // found.
        if (lastLoginLayout != null) lastLoginLayout.setOnClickListener(this);

        LoginManager loginManager = UserManagerProxy.getInstance().getService();
        loginManager.observeStatus(this, new LiveDataPlus.ExecutorObserver<Integer>(null, true) {
            @Override
            public void onChanged(Integer loginState) {
                Log.d("LoginChooseActivity", "onChanged()-> loginState = " + loginState);
                if (loginState == null) {
                    return;
                }

                // State 2 only counts when the manager's current login type equals the one this
                // screen started; Objects.equals also matches when both are null.
                if (loginState == 2 && Objects.equals(LoginManager.getLoginType(), loginType)) {
                    // Where to go next is decided once the user info arrives, not on the status
                    // change itself.
                    loginManager.observeUserInfo(new Observer<UserInfo>() {
                        @Override
                        public void onChanged(UserInfo userInfo) {
                            // A stored bind type of 9 opens EditUserInfoActivity as a first bind
                            // and passes the user info and the login-from extra; any other value,
                            // including the default 0 when the key is missing, just closes this
                            // screen.
                            int resultType = KvStores.defaultStore().getInt("key.google.bind.type", 0);
                            if(resultType == 9) {
                                new RouteRequest.Builder(LoginChooseActivity.this)
                                        .putBoolean("extra.is.first.bind", true)
                                        .putString("extra.user.login.from", LoginChooseActivity.this.getIntent().getStringExtra("extra.user.login.from"))
                                        .putParcelable("extra.user.info", userInfo)
                                        .navigateToClass(EditUserInfoActivity.class);
                                // Removing the key makes the profile editor open only once per
                                // stored flag.
                                KvStores.defaultStore().remove("key.google.bind.type");
                                LoginChooseActivity.this.finish();
                            } else {
                                LoginChooseActivity.this.finish();
                            }
                        }
                    });
                } else if (loginState == 0 && loginType != null) {
                    // Clearing loginType makes later state-0 updates skip this branch, so the
                    // failure toast is shown once per attempt.
                    loginType = null;
                    loadingView.setVisibility(View.GONE);
                    googleLoginView.setVisibility(View.VISIBLE);
                    // Both last-login views only exist in the has-account layout, so they are
                    // restored only when both were found.
                    if (lastLoginLayout != null && lastLoginLoadingView != null) {
                        lastLoginLayout.setVisibility(View.VISIBLE);
                        lastLoginLoadingView.setVisibility(View.GONE);
                    }
                    Toast.makeText(getApplicationContext(), StringRes.login_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Each link label goes into the sentence with a trailing zero-width space.
        // buildProtocolText then searches for the labels without it, so each clickable span covers
        // only the visible label text.
        protocolText.setText(buildProtocolText(AppContext.getResources2().getString(
                StringRes.login_protocol,
                AppContext.getResources2().getString(StringRes.user_agreement) + "\u200B",
                AppContext.getResources2().getString(StringRes.privacy_policy) + "\u200B")));
        // Without LinkMovementMethod the ClickableSpans in the sentence would not receive taps.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode and data are passed on; resultCode is not used by this call.
        UserManagerProxy.getInstance().getService().onActivityResult(requestCode, data);
    }

    private void loginWithGoogle() {
        EventClientProvider.getClient().event()
                .page(this)
                .action("Click")
                .element()
                .name("Google")
                .report();

        // The spinner replaces the Google button until the status observer sees state 0 and swaps
        // them back, or the screen closes.
        loadingView.setVisibility(View.VISIBLE);
        googleLoginView.setVisibility(View.GONE);
        // google login success will auto close activity, no need to handle
        UserManagerProxy.getInstance().getService().googleSignIn(this).observe(this, result -> {
            handleLoginResult(result);
        });
    }

    /**
     * Result code 0 returns without closing and only logs the user info as JSON. Code 1 asks for a
     * Google services update and code 3 asks for a network retry, and both keep the screen open.
     * Any other code does nothing.
     */
    private void handleLoginResult(LoginResult2 result) {
        if (result == null) {
            return;
        }
        if (result.code == 0) {
            UserInfo info = UserManagerProxy.getInstance().getService().getUserInfo();
            final String raw = new JsonParser().toJson(info);
            Log.e("AAA", "" + raw);
            return;
        }

        // For code 2, an error message, a Status.RESULT_CANCELED status code or any other status code closes the
        // screen. A null status with no message only asks to retry.
        boolean shouldFinish = false;
        if (result.code == 1) {
            ToastUtil.showResToast(getApplicationContext(), StringRes.update_google_service, Toast.LENGTH_SHORT);
        } else if (result.code == 3) {
            ToastUtil.showResToast(getApplicationContext(), StringRes.check_network_retry, Toast.LENGTH_SHORT);
        } else if (result.code == 2) {
            if (result.statusCode == null) {
                if (result.message == null || result.message.isEmpty()) {
                    ToastUtil.showResToast(getApplicationContext(), StringRes.check_network_retry, Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showToast(getApplicationContext(), result.message, Toast.LENGTH_SHORT);
                    shouldFinish = true;
                }
            } else if (result.statusCode == Status.RESULT_CANCELED.getStatusCode()) {
                ToastUtil.showResToast(getApplicationContext(), StringRes.login_isCanceled, Toast.LENGTH_SHORT);
                shouldFinish = true;
            } else {
                ToastUtil.showResToast(getApplicationContext(), StringRes.login_failed, Toast.LENGTH_SHORT);
                shouldFinish = true;
            }
        }
        if (shouldFinish) {
            LoginChooseActivity.this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping either the checkbox row or the protocol sentence toggles acceptance.
        if (v == protocolLayout || v == protocolText) {
            protocolChecked = !protocolChecked;
            updateProtocolCheck();
        } else if (v == backgroundView) {
            finish();
        } else if (v == emailLoginView) {
            if (!protocolChecked) {
                showProtocolPopup();
                return;
            }
            // 登录邮箱
            EventClientProvider.getClient().event()
                    .page(this)
                    .action("Click")
                    .element()
                    .name("Email")
                    .report();

            // A net type of -1 is treated as no connection, and the login is not started.
            if (NetworkMonitor.getNetType() == -1) {
                ToastUtil.showResToast(LoginChooseActivity.this, StringRes.no_network_connection, Toast.LENGTH_LONG);
                return;
            }
            // Set before navigating, so that a later status change can be matched against the
            // email login started from here.
            loginType = "email";
            new RouteRequest.Builder(this)
                    .putString("extra.user.login.from", LoginChooseActivity.this.getIntent().getStringExtra("extra.user.login.from"))
                    .navigateToClass(LoginEmailActivity.class);
        } else if (v == googleLoginView) {
            if (!protocolChecked) {
                showProtocolPopup();
                return;
            }
            // 登录google
            EventClientProvider.getClient().event()
                    .page(this)
                    .action("Click")
                    .element()
                    .name("Google")
                    .report();

            if (NetworkMonitor.getNetType() == -1) {
                ToastUtil.showResToast(LoginChooseActivity.this, StringRes.no_network_connection, Toast.LENGTH_LONG);
                return;
            }

            loginType = "google";
            loginWithGoogle();
        } else if (lastLoginLayout == v) {
            if (!protocolChecked) {
                showProtocolPopup();
                return;
            }
            // 使用已登录的 email 或 google 登录
            EventClientProvider.getClient().event()
                    .page(this)
                    .action("Click")
                    .element()
                    .name("Account")
                    .report();

            if (NetworkMonitor.getNetType() == -1) {
                ToastUtil.showResToast(LoginChooseActivity.this, StringRes.no_network_connection, Toast.LENGTH_LONG);
                return;
            }
            // Without a stored last-login token the tap does nothing, and loginType stays
            // unchanged.
            final String lastLoginToken = KvStores.defaultStore().decodeString("key.auth.token.last");
            if (TextUtils.isEmpty(lastLoginToken)) {
                return;
            }
            // The card is swapped for its spinner; a state-0 update from the observer swaps them
            // back.
            lastLoginLayout.setVisibility(View.GONE);
            lastLoginLoadingView.setVisibility(View.VISIBLE);

            loginType = "last_login";
            final LoginType type = new LoginType("last_login", lastLoginToken, true);
            UserManagerProxy.getInstance().getService().login(type);
        }
    }

    private void updateProtocolCheck() {
        // Ticking the box also dismisses the reminder popup if it is showing; exceptions from the
        // dismiss are ignored.
        if (protocolChecked) {
            if (protocolPopup != null && protocolPopup.isShowing()) {
                try {
                    protocolPopup.dismiss();
                } catch (Exception e) {
                }
            }
            protocolCheckView.setImageResource(DrawableResources.ic_protocol_selected);
        } else {
            protocolCheckView.setImageResource(DrawableResources.ic_protocol_unselect);
        }
    }

    /**
     * Clickable span for one protocol link. linkType 1 opens the terms agreement, 2 opens the
     * policy, and any other value ignores the tap. Drawing keeps ClickableSpan's default link
     * style but replaces its colour with a fixed orange.
     */
    public static class ProtocolClickSpan extends ClickableSpan {
        private final int linkType;

        public ProtocolClickSpan(int linkType) {
            this.linkType = linkType;
        }

        @Override
        public void onClick(View widget) {
            final Context context = widget.getContext();
            if (context == null) {
                return;
            }
            switch (linkType) {
                case 1:
                    ContextUtil.openTermsAgreement(context);
                    break;
                case 2:
                    ContextUtil.openTermsPolicy(context);
                    break;
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#FF5F0F"));
        }
    }

    private void setProtocolSpan(final Spannable spannable, final String text, final String sub, final int linkType) {
        int start = text.indexOf(sub);
        int end = start + sub.length();
        spannable.setSpan(new ProtocolClickSpan(linkType), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void showProtocolPopup() {
        try {
            // The popup is built once at 104×32 dp and reused for later reminders.
            if (protocolPopup == null) {
                final int w = DisplayUtil.dpToPx(104.0F);
                final int h = DisplayUtil.dpToPx(32.0F);
                protocolPopup = new AlertPopup(this, w, h);
            }
            // Negative offsets move the popup 4 dp left and 50 dp up from its default position
            // below the checkbox. Any exception while showing it is swallowed.
            final int x = -DisplayUtil.dpToPx(4.0F);
            final int y = -DisplayUtil.dpToPx(50.0F);
            protocolPopup.showAsDropDown(protocolCheckView, x, y);
        } catch (Exception e) {
        }
    }

    private CharSequence buildProtocolText(final String text) {
        final SpannableString result = new SpannableString(text);
        // The agreement label gets link type 1 and the policy label gets link type 2, matching the
        // cases in ProtocolClickSpan.
        setProtocolSpan(result, text, AppContext.getResources2().getString(StringRes.user_agreement), 1);
        setProtocolSpan(result, text, AppContext.getResources2().getString(StringRes.privacy_policy), 2);
        return result;
    }

    @Override
    public Object getLayoutId() {
        // Besides choosing the layout, this caches the last account for initData.
        userInfo = KvStores.defaultStore().decodeParcelable("key.cache.user.info.last", UserInfo.class);
        if (userInfo != null) {
            return LayoutIds.activity_login_choose_has_account;
        }
        return LayoutIds.activity_login_choose_no_account;
    }

    @Override
    public void initData() {
        if (userInfo == null) return;
        if (emailView != null) {
            if (!TextUtils.isEmpty(userInfo.email)) {
                emailView.setText(userInfo.email);
                emailView.setVisibility(View.VISIBLE);
            } else {
                emailView.setVisibility(View.GONE);
            }
        }
        if (nameView != null) {
            if (!TextUtils.isEmpty(userInfo.nickname)) {
                nameView.setText(userInfo.nickname);
                nameView.setVisibility(View.VISIBLE);
            } else {
                nameView.setVisibility(View.GONE);
            }
        }
        if (avatarView != null) {
            int avatarId = userInfo.avatarId;
            // Negative avatar ids fall back to 0. The drawable is looked up by name, so an id of 3
            // resolves "default_avatar_3" and an id of -2 resolves "default_avatar_0".
            if (avatarId < 0) {
                avatarId = 0;
            }

            int resId = getResources().getIdentifier("default_avatar_" + avatarId, "mipmap", getPackageName());
            Glide.with(this)
                    .load(resId)
                    .centerCrop()
                    .transform(new CircleCrop())
                    .placeholder(MiscResources.bm_avatar_place_holder)
                    .into(avatarView);
        }
    }

    @Override
    public void initWindow(Window window) {
        WindowUtil.setStatusBarTransparent(window);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Anchors the window to the bottom of the screen.
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        // Orientation is locked to portrait on every SDK level except API 26 (Android 8.0).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public String getAlias() {
        return "Binding";
    }
}
