/*
 * Shows the privacy terms dialog: a title, a scrollable notice, a line of text with two clickable
 * spans, and Agree and Decline buttons. onAttach stores the context and theme. createDialog picks
 * a layout by TranOS, orientation and multi-window mode, fills texts from config or string
 * resources, and builds the window through DialogUtil. Span clicks, Agree, Decline and Back are
 * reported through the static callback, and Agree and Back first refuse while the device is in
 * lock task mode. Configuration and multi-window changes re-show the fragment through MyHandler,
 * and every helper holds the fragment through a WeakReference.
 */
package com.transsion.transsion_gdpr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Default Privacy Terms Dialog
 */
public class PrivacyDialogFragment extends BaseDialogFragment {

    /**
     * Set by initTheme during attach and read by createDialog and PhoneClickSpan, so both expect
     * the fragment to be attached first.
     */
    private Context context;
    /**
     * Theme read from the context in initTheme, with a fixed style as fallback. Used for the
     * inflated layout and the link colour.
     */
    private int themeResId;

    /**
     * When this is null, or a text in it is empty, the matching string resource is used instead.
     */
    private GdprUtil.GDPRConfig config;

    private Activity activity;
    private FragmentManager fragmentManager;
    private String tag;
    /**
     * Static, so every instance shares it. When null, clicks still dismiss the dialog but nothing
     * is reported.
     */
    private static GdprCallback callback;


    /**
     * When true, Agree and Back skip the lock task check.
     */
    private boolean lockTaskChecked;
    /**
     * While true, recreateDialog does nothing. It is set in onConfigurationChanged below API 24
     * and cleared by MyHandler 400 ms later.
     */
    private boolean pendingRecreate;
    private PrivacyDialogFragment.MyHandler handler;

    /**
     * Instantiates a new Privacy dialog fragment.
     */
    public PrivacyDialogFragment() {

    }


    /**
     * Turns the two resource texts into spans of type 0 and 1. The formatted text must contain
     * both, or setClickSpan fails.
     */
    private CharSequence linkifyPrivacyText(String privacyText) {
        SpannableString spanBody = new SpannableString(privacyText);
        setClickSpan(spanBody, privacyText,getString(R.string.h), 0);
        setClickSpan(spanBody, privacyText, getString(R.string.d), 1);
        return spanBody;
    }

    private CharSequence linkifyConfigText(String privacyText) {
        if (!TextUtils.isEmpty(privacyText)) {
            if (config != null && !TextUtils.isEmpty(config.getUserAgreementText()) &&
                    !TextUtils.isEmpty(config.getPrivacyPolicyText())  &&
                    privacyText.indexOf(config.getUserAgreementText()) >= 0 &&
                    privacyText.indexOf(config.getPrivacyPolicyText()) >= 0) {
                // replace matches the configured texts literally and inserts U+200B after every
                // occurrence.
                privacyText = privacyText.replace(config.getUserAgreementText(), config.getUserAgreementText() + "\u200B");
                privacyText = privacyText.replace(config.getPrivacyPolicyText(), config.getPrivacyPolicyText() + "\u200B");

                // Spans are placed at the first occurrence of each text in the updated string,
                // ending just before the inserted U+200B.
                SpannableString spanBody = new SpannableString(privacyText);
                setClickSpan(spanBody, privacyText, config.getUserAgreementText(), 0);
                setClickSpan(spanBody, privacyText, config.getPrivacyPolicyText(), 1);
                return spanBody;
            }
        }

        return privacyText;
    }

    /**
     * Marks the first occurrence of action. action must occur in sourceText, since indexOf returns
     * -1 otherwise and setSpan rejects that range.
     */
    private void setClickSpan(Spannable spannable, String sourceText, String action, int actionType) {
        int index = sourceText.indexOf(action);

        spannable.setSpan(new PhoneClickSpan(this,actionType), index, index + action.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Is gesture navigation boolean.
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean isGestureNavigation(Context context) {
        // Reads the secure navigation_mode setting, which is 0 when absent. Only value 2 counts as
        // gesture navigation here.
        int mode = Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0);
        return mode == 2;
    }

    /**
     * When the device is in lock task mode, shows a toast worded by navigation mode and returns
     * true. Below API 21 it always returns false.
     */
    private boolean handleLockTask() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        boolean isInLockTaskMode = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // getLockTaskModeState exists from API 23; API 21 and 22 use the older
            // isInLockTaskMode.
            isInLockTaskMode = activityManager.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            isInLockTaskMode = activityManager.isInLockTaskMode();
        }

        if (isInLockTaskMode) {
            if (isGestureNavigation(context)) {
                Toast.makeText(context, R.string.g , Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.f , Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        return false;
    }

    private void initTheme(Context context) {
        this.context = context;
        // The TypedArray must be recycled after reading. The theme falls back to a fixed style
        // when the attribute is not set.
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.b});
        themeResId = typedArray.getResourceId(0, R.style.a);
        typedArray.recycle();
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public Dialog createDialog(boolean inMultiWindowMode) {
        // There are four layouts: TranOS or not, each in a portrait and a landscape form.
        // Multi-window counts as landscape, so a TranOS device in split screen gets layout b.
        int layout;
        if(Utils.isTranOs() ){
            layout = R.layout.a;
        }else{
            layout = R.layout.d;
        }

        if (inMultiWindowMode || context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if(Utils.isTranOs()) {
                layout = R.layout.b;
            }else {
                layout = R.layout.c;
            }
        }
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this.context, this.themeResId);
        View contentView = View.inflate(contextThemeWrapper, layout, null);

        // The extra background is set only on TranOS with gesture navigation in portrait.
        if(Utils.isTranOs()
                && isGestureNavigation(context)
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            contentView.setBackgroundResource(R.drawable.a);
        }

        TextView legalNoticeTextView = contentView.findViewById(R.id.a);
        TextView titleTextView = contentView.findViewById(R.id.d);
        TextView textViewLink = contentView.findViewById(R.id.e);
        Button agreeButton = contentView.findViewById(R.id.b);
        Button declineButton = contentView.findViewById(R.id.c);

        titleTextView.setText((config != null && !TextUtils.isEmpty(config.getTitle())) ? config.getTitle() : getString(R.string.e));

        legalNoticeTextView.setMovementMethod(new ScrollingMovementMethod());
        legalNoticeTextView.setText((config != null && !TextUtils.isEmpty(config.getContent())) ? config.getContent() : getString(R.string.c));

        // For every language but Arabic, the title is pinned to the left and the button row is
        // forced left-to-right. Arabic keeps the layout's start-relative rules.
        String language = context.getResources().getConfiguration().locale.getLanguage();
        if(!"ar".equals(language)){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)titleTextView.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_START);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.setMarginEnd(0);
            titleTextView.setLayoutParams(params);

            View agreeButtonParent = (View)agreeButton.getParent();
            agreeButtonParent.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }


        if (config != null && !TextUtils.isEmpty(config.getLinkText())) {
            textViewLink.setText(linkifyConfigText(config.getLinkText()));
        }else {
            // Each name is passed with U+200B appended, the same marker linkifyConfigText inserts,
            // so each span ends before it.
            textViewLink.setText(linkifyPrivacyText(getString(
                    R.string.b,
                    getString(R.string.h) + "\u200B",
                    getString(R.string.d) + "\u200B")));
        }

        textViewLink.setClickable(true);
        // LinkMovementMethod delivers taps to the ClickableSpans; without it the links do nothing.
        textViewLink.setMovementMethod(LinkMovementMethod.getInstance());

        MyOnclickListener onClickListener = new MyOnclickListener(PrivacyDialogFragment.this);
        agreeButton.setOnClickListener(onClickListener);
        declineButton.setOnClickListener(onClickListener);

        // Touching outside never cancels the dialog; Back is handled by DialogOnKeyListener
        // instead.
        Dialog dialog = DialogUtil.builder(context)
                .setContentView(contentView)
                .setCanceledOnTouchOutside(Boolean.FALSE)
                .setFullWidth()
                .build();

        dialog.setOnKeyListener(new DialogOnKeyListener(this));
        return dialog;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach(Context) exists only from API 23, and older versions initialize in
        // onAttach(Activity), so initTheme runs once per attach either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.initTheme(context);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rebuilds the dialog, passing false for multi-window even if the activity is in that
        // mode.
        this.recreateDialog(false);
        // Below API 24, further recreations are blocked for 400 ms. Message 0 clears
        // pendingRecreate, and message -1 falls to MyHandler's default branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            this.pendingRecreate = true;
            Message message;
            if (this.handler == null) {
                this.handler = new PrivacyDialogFragment.MyHandler(this);
            }

            this.handler.sendEmptyMessageDelayed(0, 400L);
            message = Message.obtain(this.handler, -1);
            message.sendToTarget();
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        // Only entering multi-window rebuilds the dialog here.
        if (isInMultiWindowMode) {
            this.recreateDialog(true);
        }

    }

    /**
     * Dismisses the current dialog, calls createDialog, then posts message 1 so that MyHandler
     * calls show after the current callback returns. show replaces this fragment under its tag,
     * which makes onCreateDialog build a fresh dialog.
     */
    private void recreateDialog(boolean inMultiWindowMode) {
        if (!this.pendingRecreate) {
            // Returns when detached, since show needs the saved fragmentManager.
            if (getFragmentManager() == null) {
                return;
            }
            this.fragmentManager = getFragmentManager();

            this.onDismiss(dialog);
            this.createDialog(inMultiWindowMode);

            if (this.handler == null) {
                this.handler = new PrivacyDialogFragment.MyHandler(this);
            }

            this.handler.sendEmptyMessage(1);
        }
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.initTheme(activity);
        }

    }

    /**
     * Accept and decline do nothing; link clicks use DefaultGdprCallback's intents.
     */
    @SuppressLint("ParcelCreator")
    private static class MyDefaultGdprCallback extends DefaultGdprCallback {
        @Override
        public void onDeclined(Activity activity) {
        }

        @Override
        public void onAccepted(Activity activity) {
        }

    }

    /**
     * Dispatches by view id: the agree button reports onAccepted and the decline button
     * onDeclined, each after dismissing the dialog.
     */
    private static class MyOnclickListener implements View.OnClickListener {
        private final WeakReference<PrivacyDialogFragment> weakReference;

        MyOnclickListener(PrivacyDialogFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onClick(View v) {
            PrivacyDialogFragment fragment = this.weakReference.get();
            if (fragment != null){
                if (v.getId() == R.id.b) {
                    // If the lock task check stops Agree, a toast appears and the dialog stays
                    // open.
                    if (!fragment.lockTaskChecked && fragment.handleLockTask()) {
                        return;
                    }

                    // Dismissing with state loss allowed avoids an IllegalStateException when the
                    // activity state is already saved.
                    fragment.dismissAllowingStateLoss();
                    if (callback != null) {
                        callback.onAccepted(fragment.activity);
                    }
                } else if (v.getId() == R.id.c) {
                    // Decline has no lock task check.
                    fragment.dismissAllowingStateLoss();
                    if (callback != null) {
                        callback.onDeclined(fragment.activity);
                    }
                }
            }
        }
    }

    /**
     * The handler is created on the thread of the lifecycle callback that first needs it. Message
     * 0 clears pendingRecreate, 1 re-shows the fragment, and other messages are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<PrivacyDialogFragment> weakReference;

        MyHandler(PrivacyDialogFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            PrivacyDialogFragment fragment = this.weakReference.get();
            if (fragment == null){
                return;
            }
            switch (msg.what) {
                case 0:
                    fragment.pendingRecreate = false;
                    break;
                case 1:
                    fragment.show(fragment.fragmentManager, fragment.tag);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * phoneNumber holds the action type: 0 reports onUserAgreementClicked, 1 reports
     * onPrivacyPolicyClicked, and other values report nothing.
     */
    public static class PhoneClickSpan extends ClickableSpan {

        private final WeakReference<PrivacyDialogFragment> weakReference;
        private final int phoneNumber;

        public PhoneClickSpan(PrivacyDialogFragment fragment, int phoneNumber) {
            this.weakReference = new WeakReference<>(fragment);
            this.phoneNumber = phoneNumber;
        }

        @Override
        public void onClick(View widget) {
            if (callback == null)
                return;

            switch (this.phoneNumber){
                case 0:
                    callback.onUserAgreementClicked(widget);

                    break;
                case 1:
                    callback.onPrivacyPolicyClicked(widget);

                    break;
                default:
                    break;

            }
        }

        /**
         * Colours the link from the theme attribute, falling back to a colour resource, and
         * removes the underline. If the fragment is gone, the default link style from super stays.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);

            PrivacyDialogFragment fragment = this.weakReference.get();
            if (fragment != null){
                int[] attrs = {R.attr.a};
                TypedArray typedArray = fragment.context.obtainStyledAttributes(fragment.themeResId, attrs);
                int linkColor = typedArray.getColor(0, fragment.context.getResources().getColor(R.color.a));
                typedArray.recycle();

                ds.setColor(linkColor);
                ds.setUnderlineText(false);
            }

        }
    }

    /**
     * Handles Back for the dialog, which cannot be dismissed by touching outside.
     */
    private static class DialogOnKeyListener implements DialogInterface.OnKeyListener {

        private final WeakReference<PrivacyDialogFragment> weakReference;

        DialogOnKeyListener(PrivacyDialogFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            PrivacyDialogFragment fragment = weakReference.get();
            if (fragment != null){
                // Back is handled once, on key up and for the first event only. It gets the same
                // lock-task check as Agree, then dismisses and reports onDeclined.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0) {
                    if (!fragment.lockTaskChecked && fragment.handleLockTask()) {
                        // Returning true consumes Back, so the dialog stays open while the toast
                        // is shown.
                        return true;
                    }

                    fragment.dismissAllowingStateLoss();
                    if (callback != null) {
                        callback.onDeclined(fragment.activity);
                    }
                }

                // Returns false even after dismissing, so no key event is marked as consumed here.
                return false;
            }

            return false;
        }

    }
}
