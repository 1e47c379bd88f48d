/*
 * Shows a non-cancelable, centred dialog for a game once it has loaded. After the first show, it
 * observes the game LiveData of the GameDetailViewModel obtained from the hosting activity. Each
 * non-null game fills in the icon, name and zip badges and logs a "Show" event. The close and
 * play-now buttons dismiss the dialog, log a click event and notify the callback when one is
 * present; play-now also opens the game through OpenGame. The static show and dismiss helpers find
 * the instance by the class's simple name used as the fragment tag, and the back key is swallowed.
 */
package net.calnevio.store.runtime.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import download.ColorRes;
import download.IdRes;
import download.LayoutRes;

import app.image.DefaultRequestFactory;
import app.image.DrawableRequestBuilder;
import app.image.GlideRequestBuilder;
import app.list.BaseDialogFragment;
import app.viewmodel.GameDetailViewModel;
import app.context.AppContext;
import viewmodel.ViewModels;

import net.calnevio.store.ahacomponent.bean.Game;
import download.DimenRes;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.runtime.util.OpenGame;
import net.calnevio.store.runtime.util.BadgeHelper;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.util.DeviceUtil2;

/**
 * 玩游戏弹出CTA
 */
public class GameLoadSuccessDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Stays null until bindGame receives a game while attached to an activity, so both report
     * methods return early before then.
     */
    protected Game game;
    private AppCompatImageView iconView;
    private AppCompatTextView nameView;
    private AppCompatTextView playNowView;
    private AppCompatImageView closeView;
    private AppCompatImageView zipView;

    /**
     * A plain View, so BadgeHelper.showZipTag only needs to toggle it, and it starts hidden in
     * initView.
     */
    private View zipTagView;
    /**
     * Every use is null-checked, so the dialog works without a callback.
     */
    private DialogCallback callback;

    public interface DialogCallback {
        void onPlayNow();

        void close();
    }

    public static GameLoadSuccessDialog newInstance() {
        return new GameLoadSuccessDialog();
    }

    /**
     * Returns at once if a dialog with the tag is already resumed. Otherwise any stale fragment
     * with that tag is removed in the same transaction that adds a new instance. Any exception is
     * dropped, so the call can fail silently.
     */
    public static void show(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        String tag = GameLoadSuccessDialog.class.getSimpleName();
        try {
            Fragment dlg = fragmentManager.findFragmentByTag(tag);
            // A fragment that is found but not resumed, such as one that is still being removed,
            // does not block a new show.
            boolean isShowing = (dlg != null) && dlg.isResumed() && dlg instanceof GameLoadSuccessDialog;
            if (isShowing) {
                return;
            }
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (dlg != null) {
                ft.remove(dlg);
            }
            GameLoadSuccessDialog.newInstance().show(ft, tag);
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when no fragment has the tag or it is another type; exceptions are swallowed as
     * in show.
     */
    public static void dismiss(FragmentActivity act) {
        try {
            FragmentManager fm = act.getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag(GameLoadSuccessDialog.class.getSimpleName());
            if(fragment instanceof GameLoadSuccessDialog) {
                ((GameLoadSuccessDialog)fragment).dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Observing with this fragment as lifecycle owner stops updates when it is destroyed. A null
     * emission is ignored, while every non-null one rebinds the views and logs another show event.
     */
    @Override
    protected void onFirstShow() {
        super.onFirstShow();
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            final GameDetailViewModel viewModel = ViewModels.of(activity).get(GameDetailViewModel.class);
            viewModel.getGameLiveData().observe(this, new Observer<Game>() {
                @Override
                public void onChanged(final Game game) {
                    if (game != null) {
                        BadgeHelper.showZipIcon(zipView, game, 12, 4);
                        BadgeHelper.showZipTag(zipTagView, game);
                        bindGame(game);
                    }
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.dialog_game_load_success;
    }

    /**
     * Logs nothing if no game was ever bound, because the event needs game.id.
     */
    protected void reportCloseClick() {
        if (game == null) {
            return;
        }
        EventClientProvider.getClient().newEvent().attachTo(this).setAction("Click").getPageElement().setType("GLSuccess").getBuilder().getHeaderElement()
            .setType("Button").setName("Close").setId("" + game.id).buildEvent();
    }

    /**
     * Returns before storing the game when detached, so game keeps its previous value. With no
     * icon link, it builds a banner drawable sized from the dp158 by dp279 dimensions with radius
     * 12 on every corner, and loads that instead.
     */
    protected void bindGame(Game game) {
        Activity activity = getActivity();
        if (activity == null) return;
        this.game = game;

        // setContextId(uiMode) is called again before each request, so every builder carries the
        // current UI mode.
        final int uiMode = activity.getResources().getConfiguration().uiMode;
        GlideRequestBuilder iconRequestBuilder = getPresenter().setContextId(uiMode).loadWithPlaceholder(12);
        if (!TextUtils.isEmpty(game.iconPictureLink)) {
            iconRequestBuilder.loadUrl(game.iconPictureLink).into(iconView);
        } else {
            Resources resources = activity.getResources();
            final int width = resources.getDimensionPixelSize(DimenRes.dp158);
            final int height = resources.getDimensionPixelSize(DimenRes.dp279);

            DrawableRequestBuilder drawbleRequestBuilder = (DrawableRequestBuilder) getPresenter().setContextId(uiMode).newRequestBuilder()
                .setTopLeftRadius(12).setTopRightRadius(12).setBottomRightRadius(12).setBottomLeftRadius(12).setOverrideSize(width, height);
            // Requires the presenter returned by setContextId to be a DefaultRequestFactory; any
            // other type throws ClassCastException.
            Drawable drawable = ((DefaultRequestFactory) getPresenter().setContextId(uiMode)).createBannerDrawable(drawbleRequestBuilder);
            getPresenter().setContextId(uiMode).newRequestBuilder().setRadius(12).loadDrawable(drawable).into(iconView);
        }
        // An empty name leaves whatever text the layout already shows.
        if (!TextUtils.isEmpty(game.name)) {
            nameView.setText(game.name);
        }
        // Runs last, after this.game is set, so the show event has an id.
        reportShow();
    }

    protected void reportShow() {
        if (game == null) {
            return;
        }
        EventClientProvider.getClient().newEvent().attachTo(this).setAction("Show").getPageElement().setType("GLSuccess").getBuilder().getHeaderElement()
            .setId("" + game.id).setType("GLSuccess").buildEvent();
    }

    /**
     * Reads game.id without a null check; onClick only calls it after checking that game is
     * non-null.
     */
    protected Event createPlayNowEvent() {
        return EventClientProvider.getClient().newEvent().attachTo(this).setAction("Click").getPageElement().setType("GLSuccess").getBuilder().getHeaderElement()
            .setType("Button").setName("PlayNow").setId("" + game.id).buildEvent();
    }

    /**
     * Binds the views and routes both button clicks to onClick. The zip views are hidden here so
     * that only BadgeHelper can reveal them after a game arrives.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        iconView = (AppCompatImageView) view.findViewById(IdRes.iv_icon);
        nameView = (AppCompatTextView) view.findViewById(IdRes.tv_game_name);
        playNowView = (AppCompatTextView) view.findViewById(IdRes.tv_play_now);
        closeView = (AppCompatImageView) view.findViewById(IdRes.iv_close);
        playNowView.setOnClickListener(this);
        closeView.setOnClickListener(this);

        zipView = (AppCompatImageView) view.findViewById(IdRes.iv_zip);
        zipTagView = view.findViewById(IdRes.tv_zip_tag);

        zipView.setVisibility(View.GONE);
        zipTagView.setVisibility(View.GONE);
    }

    /**
     * Dismisses first in both branches, then logs and calls back. A click before any game is bound
     * still dismisses but skips the event and the open.
     */
    @Override
    public void onClick(View view) {
        if (view == closeView) {
            dismiss();
            reportCloseClick();
            if (callback != null) {
                callback.close();
            }
        } else if (view == playNowView) {
            dismiss();
            // Copies the field into a local so that the null check and the open use the same
            // reference.
            final Game game1 = game;
            if (game1 != null) {
                OpenGame.open(game1, this, createPlayNowEvent());
            }
            if (callback != null) {
                callback.onPlayNow();
            }
        }
    }

    /**
     * Styles the dialog window before the base class inflates the layout: transparent background,
     * centred, wrap-content size. It also adds bottom padding of half the status bar height; for
     * example, a 48 px status bar gives 24 px of padding.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(ColorRes.transparent);
            final int height = DeviceUtil2.getStatusBarHeight(AppContext.getApplication()) / 2;
            window.getDecorView().setPadding(0, 0, 0, height);
            final WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        // Together with onKey, this leaves only the two buttons able to close the dialog.
        setCancelable(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the back key; every other key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKey(dialog, keyCode, event);
    }

    @Override
    public String getLabel() {
        // getLabel and getAlias return the same string.
        return "GLoadLog";
    }

    @Override
    public String getAlias() {
        return "GLoadLog";
    }
}
