/*
 * Hosts the GDPR consent dialog in its own activity and decides, through static state shared
 * across calls, when other activities may launch it. requestGdpr runs a series of guards, sets
 * isGdprShowing, attaches an ON_STOP observer to a BaseActivity caller, then posts
 * launchGdprFromActivity through ThreadUtils. That method either queues startGdprOrDefer as a view
 * dialog when MainActivity is on top, or starts this activity directly. Once started, initView
 * reads the two jsCanJump extras and shows the dialog: agreeing persists consent through
 * saveGdprAgreement, while a dismissal without agreement calls FinishAppReceiver.finishAll unless
 * the skip flag is set. onDestroy reports the outcome as a tracking event.
 */
package net.calnevio.store.view.activity;

import app.event.EventBuilder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashSet;
import java.util.Set;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.KvStore;
import net.calnevio.store.ahacomponent.manager.ViewDialogAction;
import net.calnevio.store.ahacomponent.manager.ViewDialogDispatcher;
import net.calnevio.store.ahacomponent.manager.ViewDialogs;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.base.GdprPolicy;
import net.calnevio.store.receiver.FinishAppReceiver;
import net.calnevio.store.runtime.util.DebugUtil;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.lifecycle.AppLifecycle;
import net.calnevio.store.util.lifecycle.LifecycleUtils;
import net.calnevio.store.view.dialog.BaseDialog;
import net.calnevio.store.view.dialog.GdprDialog;
import net.calnevio.store.view.dialog.GdprDialog2;
import app.storage.KvStores;
import app.tracking2.EventBuffer;

public class RequestGDPRActivity extends BaseActivity {
    /**
     * Canonical class names of activities that already launched the dialog, so a later request
     * from the same activity is ignored. Created lazily, cleared by resetGdprState, pruned on
     * ON_STOP, and touched only under the class lock.
     */
    private static Set<String> shownActivityNames;
    /**
     * Volatile because it is read without locking at the top of requestGdpr and written from the
     * posted runnable, lifecycle callbacks and dialog listeners.
     */
    public static volatile boolean isGdprShowing = false;

    /**
     * Becomes true only in the positive click. It decides the dismiss path, the reported event
     * name and whether onDestroy clears queued view dialogs.
     */
    private boolean isAgreed;
    /**
     * Tells the negative button apart from other dismissals, such as back, in reportGdprResult. It
     * is reset each time a dialog is built.
     */
    private boolean isDisagreeClicked = false;

    /**
     * 记录gdpr的状态
     */
    public static void saveGdprAgreement() {
        GdprPolicy.gdprAccepted = Boolean.TRUE;
        KvStores.defaultStore().putBoolean("gdpr_sp", true);

        String serverVersion = KvStore.getString("key.gdpr.privacy.server.version", "v2");
        String localVersion = KvStore.getString("key.gdpr.privacy.version", "v2");
        // The stored local version always ends up equal to the server version, and both default to
        // "v2". For example, server "v3" and local "v2" stores "v3".
        KvStore.putString("key.gdpr.privacy.version", localVersion.equals(serverVersion) ? localVersion : serverVersion);
        KvStore.putLong("key.gdpr.agree.time", System.currentTimeMillis());
    }

    public static void resetGdprState() {
        // Takes the class lock because the posted runnable in requestGdpr and the ON_STOP observer
        // also modify shownActivityNames. Nulling it makes the next successful launch allocate a
        // fresh set.
        synchronized (RequestGDPRActivity.class) {
            if (shownActivityNames != null) {
                shownActivityNames.clear();
                shownActivityNames = null;
            }
            isGdprShowing = false;
        }
    }

    private void showGdprDialog(boolean isJsCanJumpAgree, boolean isJsCanJumpDisagree) {
        BaseDialog dialog;
        // Debug mode uses GdprDialog2, which receives both jsCanJump flags. The release dialog
        // takes only the activity.
        if (DebugUtil.isDebugMode()) {
            dialog = new GdprDialog2(this, isJsCanJumpAgree, isJsCanJumpDisagree);
        } else {
            dialog = new GdprDialog(this);
        }
        isDisagreeClicked = false;

        // dialog is assigned in two branches, so it is not effectively final. The anonymous
        // listeners capture this copy instead.
        BaseDialog dialogRef = dialog;

        dialog.setPositiveListener(new BaseDialog.PositiveListener() {
            @Override
            public void onPositiveClick() {
                isAgreed = true;
                // Consent is saved before dismiss, so the dismiss listener sees isAgreed true and
                // skips its exit path. finishApp then closes only this activity.
                saveGdprAgreement();
                dialogRef.dismiss();
                finishApp();
            }
        });

        dialog.setNegativeListener(new BaseDialog.NegativeListener() {
            @Override
            public void onNegativeClick() {
                // Set before dismiss because both the dismiss listener and the later report in
                // onDestroy read it.
                isDisagreeClicked = true;
                dialogRef.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Reached by any dismissal without agreement. Unless the skip-GDPR debug flag is
                // set, static state is reset and finishAll is called; with the flag set, only this
                // activity finishes.
                if (!isAgreed) {
                    if (!DebugUtil.isSkipGdpr()) {
                        resetGdprState();
                        isGdprShowing = false;
                        FinishAppReceiver.finishAll(RequestGDPRActivity.this);
                    } else {
                        finish();
                    }
                }
            }
        });
        try {
            // 在对话框显示之前检查活动栈。 如果其中没有 Activity，就不显示弹窗
            if (AppLifecycle.getActivityCount() <= 0) {
                finish();
                return;
            }
            dialog.show();
        } catch (Exception e) {
        }
    }

    private void finishApp() {
        FinishAppReceiver.finishCurrent(RequestGDPRActivity.this);
    }

    @Override
    protected void onDestroy() {
        reportGdprResult();
        super.onDestroy();
        // Pending view dialogs are cleared only when consent was not given.
        if (!isAgreed) {
            ViewDialogs.clearAll();
        }
    }

    private void reportGdprResult() {
        // The action is "Button" only after the negative button. Every other outcome, agreement
        // included, is reported as "Click".
        EventBuilder.ElementBuilder builder = EventClientProvider.getClient().newEvent().attachTo(this)
                .setAction(isDisagreeClicked ? "Button" : "Click")
                .element()
                .setType("Gdpr");
        // Names: "agree" after agreement; "disagree" in debug mode or "cancel" otherwise after the
        // negative button; "systemBack" for any other dismissal without agreement.
        if (!isAgreed) {
            String result;
            if (isDisagreeClicked) {
                if (DebugUtil.isDebugMode()) {
                    result = "disagree";
                } else {
                    result = "cancel";
                }
            } else {
                result = "systemBack";
            }
            builder.setName(result).getBuilder().buildEvent();
        } else {
            builder.setName("agree").getBuilder().buildEvent();
        }
        EventBuffer.getInstance().flush();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View savedInstanceState) {
        Intent intent = getIntent();
        boolean isJsCanJumpAgreeGdpr = false;
        boolean isJsCanJumpDisAgreeGdpr = false;
        // Both flags stay false when the intent or an extra is absent. They reach only the debug
        // dialog.
        if (intent != null) {
            isJsCanJumpAgreeGdpr = intent.getBooleanExtra("jsCanJumpAgree", false);
            isJsCanJumpDisAgreeGdpr = intent.getBooleanExtra("jsCanJumpDisagree", false);
        }

        showGdprDialog(isJsCanJumpAgreeGdpr, isJsCanJumpDisAgreeGdpr);
    }

    @Override
    public Object getLayoutId() {
        return R.layout.request_gdpr_layout;
    }

    @Override
    public String getAlias() {
        // Matches the dialog choice in showGdprDialog, so the alias names the dialog actually
        // shown.
        return DebugUtil.isDebugMode() ? "GDPR2" : "GDPR";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, so a later requestGdpr is not blocked by the flag
        // or by the shown-name set.
        resetGdprState();
        isGdprShowing = false;
    }

    @Override
    public void finish() {
        super.finish();
    }

    public static void showGdpr(Activity activity) {
        // Passes isAtOverrideWaterfall false, so the debug suppression still applies. Only the
        // jsCanJumpDisagree flag is enabled.
        requestGdpr(activity, false, false, true);
    }

    public static void requestGdpr(final Activity activity, boolean isAtOverrideWaterfall,
                                   boolean isJsCanJumpAgreeGdpr, boolean isJsCanJumpDisAgreeGdpr) {
        // Guards, in order: a dialog already showing, the caller being this activity,
        // LifecycleUtils excluding the caller, or its class name already being recorded.
        if (isGdprShowing) {
            return;
        }

        if (activity instanceof RequestGDPRActivity) {
            return;
        }

        if (LifecycleUtils.isExcluded(activity)) {
            return;
        }

        synchronized (RequestGDPRActivity.class) {
            if (shownActivityNames != null && shownActivityNames.contains(activity.getClass().getCanonicalName())) {
                return;
            }
        }

        // debug 模式且如果停留的页面是 FunctionalDescriptionActivity，默认不弹出 GDPR，但是可以强制弹出 GDPR
        if (!isAtOverrideWaterfall && DebugUtil.isDebugMode() && (activity instanceof FunctionalDescriptionActivity || DebugUtil.isSkipGdpr())) {
            return;
        }

        // Set synchronously, so repeat calls made before the posted runnable runs return at the
        // first guard.
        isGdprShowing = true;

        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            // Attached only for BaseActivity callers. ON_STOP always clears the flag, but the
            // recorded name is removed only when the stop is not caused by a configuration change,
            // so a rotating activity keeps its entry.
            baseActivity.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
                    if (event.equals(Lifecycle.Event.ON_STOP)) {
                        isGdprShowing = false;
                    }

                    if (event.equals(Lifecycle.Event.ON_STOP) &&
                            !baseActivity.isChangingConfigurations()) {
                        synchronized (RequestGDPRActivity.class) {
                            if (shownActivityNames != null) {
                                shownActivityNames.remove(activity.getClass().getCanonicalName());
                            }
                        }
                    }
                }
            });
        }

        // The runnable overwrites isGdprShowing with the launch result. The caller's class name is
        // recorded only when launchGdprFromActivity returns true.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // When GdprPolicy.isGdprRequired() is true, nothing is launched and the flag is
                // left true.
                if (GdprPolicy.isGdprRequired()) {
                    isGdprShowing = true;
                    return;
                }
                isGdprShowing = launchGdprFromActivity(isJsCanJumpAgreeGdpr, isJsCanJumpDisAgreeGdpr);
                if (isGdprShowing) {
                    synchronized (RequestGDPRActivity.class) {
                        if (shownActivityNames == null) {
                            shownActivityNames = new HashSet<>();
                        }
                        shownActivityNames.add(activity.getClass().getCanonicalName());
                    }
                }
            }
        });
    }

    private static boolean launchGdprFromActivity(final boolean isJsCanJumpAgreeGdpr, final boolean isJsCanJumpDisAgreeGdpr) {
        // The launching activity is the current top activity, which need not be the caller passed
        // to requestGdpr.
        Activity alphaActivity = AppLifecycle.getTopActivity();

        if (alphaActivity == null) {
            return false;
        }

        // On MainActivity the request is queued as a view dialog bound to that class with priority
        // 9000. startGdprOrDefer runs when the dispatcher reaches it.
        if (alphaActivity instanceof MainActivity) {
            ViewDialogs.show(new ViewDialogAction.ViewDialogActionBuilder().setOnWhichView(alphaActivity.getClass()).setPriority(9000)
                    .build((dispatcher, sequenceId) -> startGdprOrDefer(isJsCanJumpAgreeGdpr, isJsCanJumpDisAgreeGdpr, dispatcher, sequenceId)));
        } else {
            // Elsewhere the screen starts directly with request code 1006, but only when
            // isGdprRequired is false.
            if (!GdprPolicy.isGdprRequired()) {
                Intent intent = new Intent(alphaActivity, RequestGDPRActivity.class);
                intent.putExtra("jsCanJumpAgree", isJsCanJumpAgreeGdpr);
                intent.putExtra("jsCanJumpDisagree", isJsCanJumpDisAgreeGdpr);
                alphaActivity.startActivityForResult(intent, 1006);
            }
        }
        // Returns true whenever a top activity exists, including when the request was only queued
        // or nothing was started.
        return true;
    }

    private static void startGdprOrDefer(boolean isJsCanJumpAgreeGdpr, boolean isJsCanJumpDisAgreeGdpr, ViewDialogDispatcher dispatcher, long sequenceId) {
        Activity ac = AppLifecycle.getTopActivity();

        // Each path that does not start the screen releases its queue entry through
        // dispatcher.dismiss(sequenceId).
        if (ac instanceof RequestGDPRActivity) {
            dispatcher.dismiss(sequenceId);
            return;
        }

        if (GdprPolicy.isGdprRequired()) {
            dispatcher.dismiss(sequenceId);
            return;
        }

        if (ac != null) {
            Intent intent = new Intent(ac, RequestGDPRActivity.class);
            // The sequence id travels under key_view_dialog_token. This class does not read it
            // back.
            intent.putExtra("key_view_dialog_token", sequenceId);
            intent.putExtra("jsCanJumpAgree", isJsCanJumpAgreeGdpr);
            intent.putExtra("jsCanJumpDisagree", isJsCanJumpDisAgreeGdpr);
            ac.startActivity(intent);
        } else {
            // With no top activity the flag is cleared, so later requests are not blocked.
            isGdprShowing = false;
            dispatcher.dismiss(sequenceId);
        }
    }
}
