/*
 * Shows a bottom-anchored consent dialog for the privacy terms, with clickable links in its text
 * for the user agreement and the privacy policy. onCreate inflates the layout, sizes the window,
 * then binds views and click handlers, in that order, because the handlers need the views that
 * bindViews finds. Agreeing calls the inherited positive listener and records the choice. When
 * showBrowser is set, it also routes to the main screen and asks the listed activities to finish.
 * Declining or pressing back resets the consent state or closes activities, depending on
 * fromSettings.
 */
package net.calnevio.store.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext;
import app.route.RouteRequest;
import net.calnevio.store.R;
import net.calnevio.store.receiver.FinishAppReceiver;
import net.calnevio.store.runtime.util.DebugUtil;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.view.activity.BrowserMainActivity;
import net.calnevio.store.view.activity.FunctionalDescriptionActivity;
import net.calnevio.store.view.activity.RequestGDPRActivity;

public class GdprDialog2 extends BaseDialog {
    private final boolean showBrowser;
    private final boolean fromSettings;

    /**
     * Canonical class names of the activities that are asked to finish after agreeing when
     * showBrowser is set; the constructor adds only BrowserMainActivity.
     */
    private final List<String> activityNames;
    private android.view.View browserButton;
    private android.widget.TextView positiveButton;
    private android.view.View negativeButton;

    public GdprDialog2(Context context, boolean showBrowser, boolean fromSettings) {
        super(context, R.style.MyGDPRDialog);
        this.showBrowser = showBrowser;
        this.fromSettings = fromSettings;
        activityNames = new ArrayList<>();
        activityNames.add(BrowserMainActivity.class.getCanonicalName());
    }

    @Override
    public void onBackPressed() {
        final Context context = getContext();
        // The dialog may be hosted by a context that is not an activity, so the host is finished
        // only when it is an Activity. The GDPR state is then reset before the default back
        // handling closes the dialog.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        RequestGDPRActivity.resetGdprState();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before bindViews, since findViewById can only return views from
        // the inflated layout.
        setContentView(R.layout.layout_gdpr_dialog_2);
        applyWindowLayout();
        // Touches outside the dialog do not dismiss it, so the user must choose through the
        // buttons or back.
        setCanceledOnTouchOutside(false);
        bindViews();
        bindListeners();
    }

    private void bindListeners() {
        positiveButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                positiveListener.onPositiveClick();
                DebugUtil.recordAgree();
                // Only when showBrowser is set does agreeing leave this screen. It routes to the
                // "main" authority under the app scheme, ignoring any routing failure, then
                // broadcasts a finish for each name in activityNames.
                if (GdprDialog2.this.showBrowser) {
                    try {
                        new RouteRequest.Builder(GdprDialog2.this.getContext())
                                .navigateToUri(new Uri.Builder().scheme(AppContext.getScheme()).authority("main").build());
                    } catch (Exception ignore) {
                    }
                    for (String name : GdprDialog2.this.activityNames) {
                        FinishAppReceiver.finish(AppContext.getApplication(), name);
                    }
                }
            }
        });
        negativeButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                GdprDialog2.this.handleNegativeClick();
            }
        });

        browserButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                try {
                    final Context context = GdprDialog2.this.getContext();
                    // Logs a click event typed Button and Gdpr, named browse_mode, before opening
                    // the functional description screen; a failure in either step is swallowed.
                    EventClientProvider.getClient().newEvent().attachTo(context).getHeaderElement().setType("Button").getBuilder().getHeaderElement().setType("Gdpr").setName("browse_mode").getBuilder().setAction("Click").getHeaderElement().buildEvent();
                    FunctionalDescriptionActivity.start(context);
                } catch (Exception ignore) {
                }
            }
        });
    }

    private void bindViews() {
        android.widget.TextView contentView = (android.widget.TextView) findViewById(R.id.content);
        browserButton = findViewById(R.id.ll_browser);
        positiveButton = (android.widget.TextView) findViewById(R.id.positive);
        negativeButton = findViewById(R.id.negative);
        contentView.setText(contentView.getResources().getString(R.string.os_gdpr_privacy_content));

        android.widget.TextView announcement = (android.widget.TextView) findViewById(R.id.privacy_announcement);
        // Each link name gets a zero-width space appended before formatting, while
        // buildAgreementText searches for the names without it, so each span covers only the
        // visible words.
        announcement.setText(buildAgreementText(AppContext.getResources2().getString(R.string.os_gdpr_privacy_announcement, AppContext.getResources2().getString(R.string.os_gdpr_user_agreement) + '\u200B', AppContext.getResources2().getString(R.string.os_gdpr_privacy_policy) + '\u200B')));
        // LinkMovementMethod is what makes the clickable spans respond to taps.
        announcement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Public and static so other screens can build the same linked text; type 1 marks the user
     * agreement span and type 2 the privacy policy span.
     */
    public static CharSequence buildAgreementText(String content) {
        final SpannableString spannable = new SpannableString(content);
        setClickSpan(spannable, content, AppContext.getResources2().getString(R.string.os_gdpr_user_agreement), 1);
        setClickSpan(spannable, content, AppContext.getResources2().getString(R.string.os_gdpr_privacy_policy), 2);
        return spannable;
    }

    private static void setClickSpan(Spannable spannable, String content, String target, int type) {
        // Precondition: target must occur in content, and only its first occurrence is linked. For
        // example, content "Read Terms and Policy" with target "Terms" gives start 5 and end 10.
        final int start = content.indexOf(target);
        final int end = start + target.length();
        spannable.setSpan(new GdprDialog.PolicyLinkSpan(type), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void handleNegativeClick() {
        try {
            negativeListener.onNegativeClick();
            DebugUtil.recordDisagree();
            // From settings, declining keeps the browser: it is launched first and every other
            // activity is finished. Otherwise all activities finish and the consent state is
            // reset. An exception from any step skips the remaining steps silently.
            if (fromSettings) {
                BrowserMainActivity.launch(getContext());
                FinishAppReceiver.finishAllExcept(getContext(), BrowserMainActivity.class.getCanonicalName());
            } else {
                FinishAppReceiver.finishAll(getContext());
                RequestGDPRActivity.resetGdprState();
            }
        } catch (Exception ignored) {
        }
    }

    private void applyWindowLayout() {
        try {
            final Window window = getWindow();
            // Without a window there is nothing to size, so the method stops here.
            if (window == null) {
                return;
            }
            final WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            final Display display = window.getWindowManager().getDefaultDisplay();
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getRealMetrics(displayMetrics);
            // The width is 91% of the real display width, truncated, so a screen 1080 px wide
            // gives 982 px; getRealMetrics measures the full display, including system bar areas.
            params.width = (int) (displayMetrics.widthPixels * 0.91);
            params.y = 0;
        } catch (Exception ignore) {
        }
    }
}
