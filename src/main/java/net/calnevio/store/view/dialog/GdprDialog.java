/*
 * Shows a consent dialog anchored to the bottom of the screen. It holds fixed content text, an
 * announcement whose user-agreement and privacy-policy phrases are clickable, and positive and
 * negative buttons that call the listeners stored in BaseDialog. onCreate must inflate the layout
 * before setupWindow and setupContent run. setupContent must come before setupButtons because it
 * assigns the two button fields that setupButtons uses. Touches outside the dialog do not cancel
 * it.
 */
package net.calnevio.store.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.context.AppContext;
import net.calnevio.store.R;
import app.account.ContextUtil;

public class GdprDialog extends BaseDialog {

    private TextView positiveButton;
    private View negativeButton;

    public GdprDialog(@NonNull Context context) {
        super(context, R.style.MyGDPRDialog);
    }

    private ClickableSpan linkSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(getContext(), R.color.gdpr_text));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Keyword 1 marks the user agreement and keyword 2 the privacy policy; each span covers the
     * first place its phrase occurs in location.
     */
    private CharSequence buildPrivacyText(String location) {
        SpannableString text = new SpannableString(location);
        applyLinkSpan(text, location, AppContext.getResources2().getString(R.string.os_gdpr_user_agreement), 1);
        applyLinkSpan(text, location, AppContext.getResources2().getString(R.string.os_gdpr_privacy_policy), 2);
        return text;
    }

    private void applyLinkSpan(Spannable destination, String location, String keyword, int clickAction) {
        // The keyword must occur in location, because indexOf returns -1 otherwise and setSpan
        // rejects the negative start. Example: a 6-character keyword found at index 10 gives the
        // span 10 to 16, end exclusive.
        int start = location.indexOf(keyword);
        int end = start + keyword.length();
        // The span is exclusive at both ends, so text inserted right at either edge is not pulled
        // into the link.
        destination.setSpan(new PolicyLinkSpan(clickAction), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static class PolicyLinkSpan extends ClickableSpan {

        private final int linkType;

        public PolicyLinkSpan(int linkType) {
            this.linkType = linkType;
        }

        @Override
        public void onClick(View widget) {
            Context context = widget.getContext();
            if (context == null) {
                return;
            }
            // Type 1 opens the terms agreement and type 2 the terms policy; any other value does
            // nothing.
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
        public void updateDrawState(@NonNull TextPaint ds) {
            // The base class applies the link colour and underline; the colour is then replaced by
            // a fixed value while the underline stays.
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#FF5F0F"));
        }
    }

    private void setupButtons() {
        // positiveListener and negativeListener are called without a null check, so both must be
        // set through BaseDialog before the user taps a button.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positiveListener.onPositiveClick();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                negativeListener.onNegativeClick();
            }
        });
    }

    private void setupContent() {
        TextView contentView = findViewById(R.id.content);
        positiveButton = findViewById(R.id.positive);
        negativeButton = findViewById(R.id.negative);
        contentView.setText(contentView.getResources().getString(R.string.os_gdpr_privacy_content));

        TextView privacyTextView = findViewById(R.id.privacy_announcement);

        // This character is appended to both phrases placed into the announcement, while
        // applyLinkSpan searches for the phrases without it, so each link covers only the phrase
        // text.
        String unbreakableSpace = "\u200B";
        String location = AppContext.getResources2().getString(R.string.os_gdpr_privacy_announcement,
                AppContext.getResources2().getString(R.string.os_gdpr_user_agreement) + unbreakableSpace,
                AppContext.getResources2().getString(R.string.os_gdpr_privacy_policy) + unbreakableSpace);

        privacyTextView.setText(buildPrivacyText(location));
        // LinkMovementMethod is what passes taps on the text on to the ClickableSpan instances.
        privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setupWindow() {
        try {
            Window window = getWindow();
            if (window == null) {
                return;
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM | Gravity.CENTER;

            Display display = window.getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getRealMetrics(metrics);

            // The width is 91 percent of the real display width, truncated: a 1080-pixel display
            // gives 982.
            params.width = (int) (metrics.widthPixels * 0.91);
        } catch (Exception e) {
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gdpr_dialog_new);
        setupWindow();
        setCanceledOnTouchOutside(false);
        setupContent();
        setupButtons();
    }
}
