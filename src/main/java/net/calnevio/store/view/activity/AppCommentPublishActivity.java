/*
 * Lets a user rate a game with stars and write or edit a review, then submit it. onCreate sets up
 * views and listeners before loadIntentData fills them from string extras, hands the game and any
 * existing comment to the activity's CommentViewModel, and observes both the login user info and
 * the view model's integer state. Tapping post, or state 5, calls trySubmit, which checks network
 * and login, opening a login dialog and retrying once user info arrives, before doSubmit shows a
 * loading dialog and asks the view model to submit. States 4 and 7 show a toast and state 6 closes
 * the screen, each reporting the outcome.
 */
package net.calnevio.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelStoreOwner;

import common.base.core.router.Router;
import shared.app.core.report.EventReporter;
import net.calnevio.store.util.NumberParser;
import net.calnevio.store.util.ToastUtil;
import net.calnevio.store.util.lifecycle.AppLifecycle;
import app.core.common.viewmodel.AppDetailViewModel;
import app.core.common.viewmodel.CommentViewModel;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import viewmodel.ViewModels;
import app.context.AppContext;
import net.calnevio.store.login.repo.LoginRepository;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.login.view.activity.LoginDialogActivity;
import net.calnevio.store.moments.source.CommentDataSource;
import net.calnevio.store.moments.view.dialog.PostLoadingDialog;
import network.NetworkMonitor;
import net.calnevio.store.widget.GameRateStarView;

public class AppCommentPublishActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Labels for ratings 1 to 5, read at index rate minus one.
     */
    private final int[] rateTexts = {
            R.string.rate_poor,
            R.string.rate_fair,
            R.string.rate_good,
            R.string.rate_awesome,
            R.string.rate_great
    };
    /**
     * Only the literal text "null" becomes empty; a real null is returned unchanged.
     */
    private String emptyIfNull(String str) {
        return "null".equals(str) ? "" : str;
    }
    private void loadIntentData() {
        Intent intent = getIntent();
        String gameIcon = emptyIfNull(intent.getStringExtra("appIcon"));
        String gameId = emptyIfNull(intent.getStringExtra("appId"));
        String gameName = emptyIfNull(intent.getStringExtra("appName"));
        String commentId = emptyIfNull(intent.getStringExtra("commentId"));
        String rate = emptyIfNull(intent.getStringExtra("rate"));
        String comment = emptyIfNull(intent.getStringExtra("comment"));

        //加载游戏头像
        getImageLoader().icon().load(gameIcon).into(gameIconView);
        //加载游戏名称
        gameNameView.setText(gameName);
        inputEdit.setText(comment);
        // A rate of 0 or less leaves the stars and the label as laid out.
        int rateValue = NumberParser.parseInt(rate, 0);
        if (rateValue > 0) {
            rateStarView.setRate(rateValue);

            // Rate 4 gives index 3; the modulo keeps a rate above 5 inside the array, so 7 gives
            // 1.
            int index = (rateValue - 1) % rateTexts.length;

            rateGameRateDesc.setText(rateTexts[index]);
            updateRateColor(index);
        }
        //设置游戏参数
        CommentViewModel viewModel = ViewModels
                .of(this).get(CommentViewModel.class);

        viewModel.setGame(gameId, gameName, gameIcon);
        viewModel.setComment(commentId, rate, comment);

        //订阅登录结果
        LoginRepository.getInstance().getUserInfoData().observe(this, new Observer<UserInfo>() {
            @Override
            public void onChanged(UserInfo userInfo) {
                if (userInfo != null) {
                    nameView.setText(userInfo.nickname);
                    getImageLoader().avatar().load(userInfo.avatar).into(avatarView);
                    viewModel.setUserInfo(userInfo);
                }
            }
        });

        //订阅发表评论返回结果
        viewModel.getState().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // States not listed change nothing but the submitting flag. That flag is assigned
                // after the switch, so after state 5 the true set by trySubmit is replaced by
                // false; only states 2 and 3 leave it true.
                switch (integer) {
                    case 5:
                        trySubmit();
                        break;
                    case 7:
                        ToastUtil.show(getApplicationContext(), R.string.account_login_require, Toast.LENGTH_SHORT);
                        reportSendResult(false);
                        break;
                    case 6:
                        finish();
                        reportSendResult(true);
                        break;
                    case 4:
                        ToastUtil.show(getApplicationContext(),
                                R.string.submit_fail,
                                Toast.LENGTH_SHORT);
                        reportSendResult(false);
                        break;

                }
                // 状态为 2 或 3 时视为提交中
                submitting = integer == 2 ||
                        integer == 3;
            }
        });
    }

    /**
     * Blocks trySubmit from starting a second submission while one is in progress.
     */
    private boolean submitting = false;

    private GameRateStarView rateStarView;

    private ImageView gameIconView;
    private TextView gameNameView;
    private EditText inputEdit;
    private TextView rateGameRateDesc;

    private ImageView avatarView;
    private TextView nameView;

    private View postButton;

    /**
     * Created once by getLoginObserver, so each attempt made while logged out registers the same
     * observer.
     */
    private Observer<UserInfo> loginObserver;

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setupToolbar(toolbar);

        toolbar.setTitle(R.string.app_comment_review);

        // The close icon is tinted with the toolbar arrow colour and used as the up indicator,
        // only when both the drawable and the action bar exist.
        int drawableColor = getResources().getColor(R.color.toolbar_arrow_color);
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.moments_bar_del);
        if (drawable != null) {
            drawable.setColorFilter(drawableColor, PorterDuff.Mode.SRC_ATOP);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeAsUpIndicator(drawable);
            }
        }

        postButton = findViewById(R.id.tool_bar_post);

        gameIconView = findViewById(R.id.rate_game_icon);
        gameNameView = findViewById(R.id.rate_game_name);

        rateStarView = findViewById(R.id.rate_star_view);
        rateGameRateDesc = findViewById(R.id.rate_game_rate_desc);

        inputEdit = findViewById(R.id.rate_input_edit);

        avatarView = findViewById(R.id.rate_input_avatar);
        nameView = findViewById(R.id.rate_input_name);

        postButton.setOnClickListener(this);

        inputEdit.addTextChangedListener(new TextWatcher() {
            // Length seen at the latest overflow; while it stays above 1000, no further overflow
            // toast is shown.
            private int lastLength;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text over 1000 characters is cut to 1000. Pasting from 900 to 1200 shows the
                // toast and sets lastLength to 1200; the cut calls this method again at exactly
                // 1000, which takes neither branch, so typing past 1000 again stays silent until
                // the text drops below 1000.
                if (s.length() > 1000) {
                    if (lastLength <= 1000) {
                        ToastUtil.show(AppContext.getApplication(),
                                R.string.moments_post_exceeded, Toast.LENGTH_SHORT);
                    }
                    lastLength = s.length();
                    s.delete(1000, s.length());
                } else if (s.length() < 1000) {
                    lastLength = s.length();
                }

                // Runs after every edit, including the truncating one, so the post button follows
                // the trimmed text.
                updatePostEnabled(rateStarView.getRate(), s.toString());
            }
        });

        rateStarView.setOnRateChangedListener(new GameRateStarView.OnRateChangedListener() {
            @Override
            public void onRateChanged(int rate) {
                // Updates the label and its colour, re-checks the post button and pushes the new
                // rate to a live detail screen.
                int index = (rate - 1) % rateTexts.length;
                updateRateColor(index);
                rateGameRateDesc.setText(rateTexts[index]);
                updatePostEnabled(rate, inputEdit.getText().toString());
                updateDetailRate(rate);
            }
        });
    }

    private void trySubmit() {
        // Ignores repeated taps while a submission is under way.
        if (submitting) {
            return;
        }

        submitting = true;

        // A network type of -1 counts as no connection; the flag is cleared so the user can try
        // again.
        if (NetworkMonitor.getNetType() == -1) {
            ToastUtil.show(this, R.string.no_network_connection, Toast.LENGTH_SHORT);
            submitting = false;
        } else {
            boolean loggedIn = LoginRepository.isLoggedIn(LoginRepository.getLoggedInUser());

            // When not logged in, the login dialog opens and the shared observer calls trySubmit
            // again once non-null user info arrives; submitting is cleared first so that retry is
            // not blocked.
            if (!loggedIn) {
                //唤起登陆Dialog Activity
                new Router.LoginDialogRequest(this).start(LoginDialogActivity.class);
                //检测登陆成功
                LoginRepository.getInstance().observeUserInfo(this, getLoginObserver());
                submitting = false;
            } else {
                doSubmit(rateStarView.getRate(), inputEdit.getText().toString());
            }
        }
    }

    public Observer<UserInfo> getLoginObserver() {
        if (loginObserver == null) {
            loginObserver = new Observer<UserInfo>() {
                @Override
                public void onChanged(UserInfo userInfo) {
                    if (userInfo != null) {
                        trySubmit();
                    }
                }
            };
        }
        return loginObserver;
    }

    private void doSubmit(int rate, String content) {
        // The loading dialog, shown with an empty tag, reads progress from the activity's
        // CommentViewModel through getDataSource.
        CommentPublishFragment fragment = new CommentPublishFragment();
        fragment.show(getSupportFragmentManager(), "");

        ViewModels.of(this).
                get(CommentViewModel.class)
                .submit(rate, content);
    }

    private void updatePostEnabled(int rate, String content) {
        CommentViewModel viewModel = ViewModels.of(this)
                .get(CommentViewModel.class);
        // Whether posting is allowed is decided wholly by CommentViewModel.canSubmit.
        postButton.setEnabled(viewModel.canSubmit(rate, content));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tool_bar_post) {
            trySubmit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_comment_publish);
        // initViews must come before loadIntentData, which writes into these views and sets the
        // star view.
        initViews();
        loadIntentData();
    }

    public static class CommentPublishFragment extends PostLoadingDialog {

        @Override
        protected CommentDataSource getDataSource() {
            // Returns null while the fragment has no activity.
            if (getActivity() != null) {
                return ViewModels.of(getActivity())
                         .get(CommentViewModel.class);
            }
            return null;
        }
    }

    /**
     * Sends a real-time ReviewSend event with result Success or Fail; called for states 4, 6 and
     * 7.
     */
    private void reportSendResult(boolean isSuccess) {
        EventReporter.getInstance().newEvent()
                .setAction("ReviewSend")
                .getHeaderElement().setType("Review").getBuilder()
                .setActionResult(isSuccess ? "Success" : "Fail")
                .setRealTime(true)
                .attachTo(this)
                .buildEvent();
    }

    private void updateDetailRate(int rate) {
        // The instanceof check also covers the case where no live detail screen is found, since
        // null fails it.
        Activity activity = AppLifecycle.findAliveActivity(AppDetailActivity.class);
        if (activity instanceof ViewModelStoreOwner) {
            AppDetailViewModel viewModel = ViewModels
                    .of((ViewModelStoreOwner) activity)
                    .get(AppDetailViewModel.class);
            viewModel.updateRate(rate);

        }
    }

    private void updateRateColor(int index) {
        // Indexes 0 to 2 (rates 1 to 3) use one colour, index 3 (rate 4) a second, and index 4
        // (rate 5) a third.
        if (index <= 2) {
            rateGameRateDesc.setTextColor(Color.parseColor("#FFBC9096"));
        } else if (index == 3) {
            rateGameRateDesc.setTextColor(Color.parseColor("#FF9C9DBC"));
        } else {
            rateGameRateDesc.setTextColor(Color.parseColor("#FFFBCB43"));
        }
    }
}
