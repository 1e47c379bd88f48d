/*
 * A comment input bar with a text field and a post button. The button pops in when the trimmed
 * text becomes non-empty and shrinks out when it becomes empty. Input over maxLength is cut off
 * and an optional toast is shown. The bar tracks a reply target, replyInfo, which setReplyTo sets
 * and resetInput returns to originalInfo. Keyboard visibility is detected by a global layout
 * listener on the nearest android.R.id.content ancestor. The listener is added on attach and
 * removed on detach, and it reports keyboard changes only while a reply differs from the original
 * target. A hidden keyboard with empty text resets the bar, and the first touch in each keyboard
 * session is reported as an Input click.
 */
package net.calnevio.store.moments.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Objects;

import net.calnevio.store.moments.MomentsArrays;
import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.MomentsLayouts;
import net.calnevio.store.moments.MomentsStrings;
import shared.app.core.report.EventReporter;
import net.calnevio.store.util.ToastUtil;

public class MomentsCommentPostView extends ConstraintLayout {

    public interface KeyBoardStateListener {
        void onKeyBoardStateChanged(boolean visible, int offsetY);
    }

    /**
     * Target of the comment being typed. It is compared by reference with originalInfo in the
     * layout listener, and by Objects.equals in setReplyTo.
     */
    private Object replyInfo;
    private Object originalInfo;
    private EditText editText;
    private ImageView postImage;
    private String defaultHint;
    /**
     * Trimmed length of the previous text. The post button only animates when this crosses zero in
     * either direction.
     */
    private int lastTextLength;
    /**
     * Worked out once per attach from the content view's window.
     */
    private boolean fullScreen;
    private View contentView;
    private KeyBoardStateListener keyBoardStateListener;
    private String maxLengthTip;
    /**
     * Integer.MAX_VALUE means no truncation until setMaxLength is called.
     */
    private int maxLength = Integer.MAX_VALUE;

    private AnimationSet showAnimationSet;
    private AnimationSet hideAnimationSet;

    public MomentsCommentPostView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MomentsCommentPostView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * The set is built once and then cancelled and reset before each start. This lets a pop-in
     * interrupt itself. It grows from the center from scale 0 and alpha 0.5 to full size over 200
     * ms.
     */
    private void showPostImage() {
        if (showAnimationSet != null) {
            showAnimationSet.cancel();
            showAnimationSet.reset();
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
            alphaAnimation.setDuration(200);
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    0.0f, 1.0f,
                    0.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(200);
            showAnimationSet = new AnimationSet(true);
            showAnimationSet.setRepeatCount(1);
            showAnimationSet.addAnimation(alphaAnimation);
            showAnimationSet.addAnimation(scaleAnimation);
        }

        postImage.setVisibility(VISIBLE);
        postImage.startAnimation(showAnimationSet);
    }

    /**
     * The view becomes GONE only in the end listener, so it stays visible while it shrinks. That
     * listener is attached when the set is first built and reused afterwards.
     */
    private void hidePostImage() {
        if (hideAnimationSet != null) {
            hideAnimationSet.cancel();
            hideAnimationSet.reset();
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.5f);
            alphaAnimation.setDuration(200);
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    1.0f, 0.0f,
                    1.0f, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(200);
            hideAnimationSet = new AnimationSet(true);
            hideAnimationSet.setRepeatCount(1);
            hideAnimationSet.addAnimation(alphaAnimation);
            hideAnimationSet.addAnimation(scaleAnimation);
            hideAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (postImage != null) {
                        postImage.setVisibility(GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        postImage.startAnimation(hideAnimationSet);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        View root = LayoutInflater.from(getContext())
                .inflate(MomentsLayouts.COMMENT_POST_LAYOUT, this, true);

        editText = root.findViewById(MomentsIds.EDIT_TEXT);
        postImage = root.findViewById(MomentsIds.POST_IMAGE);
        // Returns false so the EditText still gets focus and cursor handling. inputClicked limits
        // the report to one per keyboard session; the layout listener clears it when the keyboard
        // hides.
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!inputClicked) {
                        inputClicked = true;
                        reportInputClick();
                    }
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString().trim();
                if (lastTextLength == 0 && text.length() > 0) {
                    showPostImage();
                } else if (lastTextLength > 0 && text.length() == 0) {
                    hidePostImage();
                }
                lastTextLength = text.length();
                if (editable.length() > maxLength) {
                    editable.delete(maxLength, editable.length());
                    if (!TextUtils.isEmpty(maxLengthTip) && getContext() != null) {
                        ToastUtil.showToast(getContext().getApplicationContext(), maxLengthTip, 0);
                    }
                }
            }
        });
        String[] momentHints = getResources().getStringArray(MomentsArrays.HINTS);
        // Math.random() in [0, 1) times the length, cast to int, gives an index from 0 to length -
        // 1. The hint array must not be empty.
        defaultHint = momentHints[(int) (Math.random() * momentHints.length)];
        editText.setHint(defaultHint);
    }

    private void reportInputClick() {
        EventReporter
                .getInstance()
                .newEvent()
                .getHeaderElement().setType("Button").getBuilder()
                .getHeaderElement().setName("Input").getBuilder()
                .attachTo(getContext())
                .buildEvent();
    }

    /**
     * True only for an Activity context whose decor view lacks SYSTEM_UI_FLAG_LAYOUT_STABLE. Any
     * other context or a missing window gives false, and the keyboard math then uses the visible
     * display frame.
     */
    private boolean isFullScreenWindow(View root) {
        Context context = root.getContext();
        if (!(context instanceof Activity)) {
            return false;
        }
        Window window = ((Activity) context).getWindow();
        if (window == null) {
            return false;
        }
        return (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_STABLE) == 0;
    }

    /**
     * Walks up the parents to the view with id android.R.id.content. Returns null when there is no
     * such ancestor, and then no keyboard tracking is set up.
     */
    private View getContentView() {
        for (ViewParent parent = getParent(); parent instanceof View; parent = parent.getParent()) {
            if (((View) parent).getId() == android.R.id.content) {
                return (View) parent;
            }
        }
        return null;
    }

    private boolean inputClicked = false;

    /**
     * Clearing the text goes through afterTextChanged, so a shown post button also animates out.
     * The hint and the target go back to their defaults.
     */
    public void resetInput(boolean hideKeyboard) {
        this.replyInfo = originalInfo;
        editText.setHint(defaultHint);
        editText.setText(null);
        editText.clearFocus();
        if (hideKeyboard) {
            InputMethodManager imm = (InputMethodManager)
                    getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void setMaxLength(int maxLength, String maxLengthTip) {
        this.maxLength = maxLength;
        this.maxLengthTip = maxLengthTip;
    }

    /**
     * A null target is ignored. When the target is different by Objects.equals, the draft is
     * cleared and the hint becomes the reply-to string, a space, the name and ": ". An empty name
     * keeps the default hint. With the same target, the draft is kept, but focus and the implicit
     * keyboard request always happen.
     */
    public void setReplyTo(String replyName, Object replyInfo) {
        if (replyInfo == null) {
            return;
        }
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
        Object oldReplyInfo = this.replyInfo;
        this.replyInfo = replyInfo;
        if (!Objects.equals(oldReplyInfo, replyInfo)) {
            String hint;
            if (TextUtils.isEmpty(replyName)) {
                hint = defaultHint;
            } else {
                Resources resources = getResources();
                hint = resources.getString(MomentsStrings.REPLY_TO) + " " + replyName + ": ";
            }
            editText.setText(null);
            editText.setHint(hint);
        }
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public EditText getEditText() {
        return editText;
    }

    public String getInput() {
        return editText.getText().toString();
    }

    public Object getReplyInfo() {
        return replyInfo;
    }

    @Override
    public boolean isAttachedToWindow() {
        return super.isAttachedToWindow();
    }

    /**
     * Height measured on the last layout pass. Passes with an unchanged height are skipped, so
     * each keyboard change is handled once.
     */
    private int lastHeight;
    /**
     * The threshold is 200 dp converted to pixels once. The hidden height is the root height minus
     * the visible bottom. For example, with a root of 2400 px and a visible frame of 1400 px, 1000
     * px is hidden; that is over about 550 px at density 2.75, so the keyboard counts as shown. A
     * later 120 px hidden part counts as hidden. keyboardHeight keeps 1000 after hiding, so the
     * reported offset is 1000 - 120 = 880. When the keyboard is hidden, inputClicked is cleared
     * and empty input is reset without hiding the keyboard.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        private final Rect visibleFrame = new Rect();
        private int cacheMinHeight;
        private int hiddenHeight;
        private int keyboardHeight;

        @Override
        public void onGlobalLayout() {
            if (contentView == null) {
                return;
            }
            if (cacheMinHeight <= 0) {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                cacheMinHeight = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 200, metrics
                );
            }
            int bottom;
            if (fullScreen) {
                //全面屏，内容的高度为全部高度，不需要计算实际可显示的高度
                bottom = contentView.getHeight();
            } else {
                contentView.getWindowVisibleDisplayFrame(visibleFrame);
                bottom = visibleFrame.bottom - visibleFrame.top;
            }
            if (lastHeight == bottom) {
                return;
            }
            lastHeight = bottom;

            int visibleHeight = contentView.getRootView().getHeight() - bottom;
            boolean visible = visibleHeight > cacheMinHeight;
            if (visible) {
                keyboardHeight = visibleHeight;
            } else {
                hiddenHeight = visibleHeight;
            }

            if (keyBoardStateListener != null && replyInfo != null && replyInfo != originalInfo) {
                keyBoardStateListener.onKeyBoardStateChanged(visible, keyboardHeight - hiddenHeight);
            }
            if (!visible) {
                inputClicked = false;
                Editable editable = editText.getText();
                if (editable == null || editable.length() == 0) {
                    resetInput(false);
                }
            }
        }
    };

    /**
     * The parent chain to the content view exists only once attached, so the listener cannot be
     * registered earlier.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        contentView = getContentView();
        if (contentView != null) {
            fullScreen = isFullScreenWindow(contentView);
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * Setting contentView to null also makes any late listener call return early.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            contentView = null;
        }
    }

    public void setOnKeyBoardStateChangedListener(KeyBoardStateListener listener) {
        keyBoardStateListener = listener;
    }

    public void setOnPostClickListener(OnClickListener onClickListener) {
        postImage.setOnClickListener(onClickListener);
    }

    /**
     * Also becomes the current target if no reply target has been set yet.
     */
    public void setOriginalInfo(Object object) {
        originalInfo = object;
        if (replyInfo == null) {
            replyInfo = object;
        }
    }

    public void setPostImgResource(int res) {
        postImage.setImageResource(res);
    }
}
