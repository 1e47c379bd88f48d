/*
 * A FrameLayout that shows a single DownloadableView child for an app's download state and turns
 * taps on that child into a report through its binder. The constructor reads styling attributes
 * and fills a text-colour array and four start/end colour pairs. These arrays are handed to the
 * child by reference, so the public colour setters change what the child uses on its next state
 * update. State arrives through updateAppState, the ViewUpdater callback given to the helper: null
 * removes the child, and anything else builds the child once and passes it the AppState.
 */
package net.calnevio.store.ahacomponent.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import net.calnevio.store.ahacomponent.AttrIds;
import net.calnevio.store.ahacomponent.AttrRes;
import net.calnevio.store.ahacomponent.ColorRes;
import net.calnevio.store.ahacomponent.FontIds;
import net.calnevio.store.ahacomponent.StringResourceIds;
import net.calnevio.store.ahacomponent.manager.AppState;

public class DownloadButton extends FrameLayout implements View.OnClickListener,
        ViewBinder2.ViewUpdater<DownloadButton> {

    public static final String TAG = "DownloadButton";
    public static final boolean DEBUG = false;

    /**
     * Gradient start/end pairs used by the child by index: 0 and 2 default to the theme's primary
     * colour, 1 is the downloading pair and 3 the not-downloading pair. The child holds the same
     * array, so later changes show on its next state update.
     */
    private final int[][] colorGroups = new int[4][2];
    /**
     * All three entries start as the stateTextColor attribute. The child reads index 0 or 1
     * depending on status.
     */
    private final int[] textColors = new int[3];
    private final float textSize;
    private final int maxWidth;
    private final int progressRadius;
    private final int viewStyle;
    private final int fontFamily;
    public final ViewBinder2<DownloadButton> helper;
    private TextSelector textSelector;
    private BoundView currentView;

    public DownloadButton(Context context) {
        this(context, null);
    }

    public DownloadButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DownloadButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Default font, replaced only on API 26+ when the attribute gives another.
        int fontFamilyId = FontIds.roboto_medium_500;
        TypedArray ta = null;
        int textColor, versionCode;
        float defTextSize;
        try {
            ta = context.obtainStyledAttributes(attrs, AttrIds.DownloadButton, defStyleAttr, defStyleRes);
            textColor = ta.getColor(AttrIds.DownloadButton_stateTextColor, 0xffffffff);
            // Fallback size of 12sp in pixels, e.g. 36 px at density 3.
            defTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics());
            textSize = ta.getDimension(AttrIds.DownloadButton_stateTextSize, defTextSize);
            // The Integer.MAX_VALUE default means the child's onMeasure never narrows the width.
            maxWidth = (int) ta.getDimension(AttrIds.DownloadButton_maxWidth, Integer.MAX_VALUE);
            // A radius of 0 makes the child use half its measured height as the corner radius.
            progressRadius = (int) ta.getDimension(AttrIds.DownloadButton_progressRadius, 0);
            viewStyle = ta.getInt(AttrIds.DownloadButton_viewStyle, 0);
            versionCode = Build.VERSION.SDK_INT;
            if (versionCode >= Build.VERSION_CODES.O) {
                fontFamilyId = ta.getResourceId(AttrIds.DownloadButton_stateFontFamily, fontFamilyId);
            }
        } finally {
            // The TypedArray is recycled even if reading an attribute throws.
            if (ta != null) {
                ta.recycle();
            }
        }
        fontFamily = fontFamilyId;
        TypedValue tv = new TypedValue();
        // The theme's colorPrimary becomes the default for the idle and downloaded pairs.
        context.getTheme().resolveAttribute(AttrRes.colorPrimary, tv, true);
        int defaultColor = tv.data;
        // On API 29+ force dark is turned off, so system dark mode does not recolour these
        // explicit colours.
        if (versionCode >= Build.VERSION_CODES.Q) {
            setForceDarkAllowed(false);
        }
        textColors[0] = textColor;
        textColors[1] = textColor;
        textColors[2] = textColor;
        colorGroups[0][0] = defaultColor;
        colorGroups[0][1] = defaultColor;
        // downloading
        if (viewStyle == DownloadableView.VIEW_STYLE_PROGRESS_VISIBLE) {
            colorGroups[1][0] = ContextCompat.getColor(context, ColorRes.downloading_bg_color_download);
            colorGroups[1][1] = ContextCompat.getColor(context, ColorRes.downloading_bg_color_download);
        } else {
            colorGroups[1][0] = ContextCompat.getColor(context, ColorRes.bg_color_wait_download_start);
            colorGroups[1][1] = ContextCompat.getColor(context, ColorRes.bg_color_wait_download_end);
        }
        // not downloading
        colorGroups[3][0] = ContextCompat.getColor(context, ColorRes.downloading_bg_color_not_download);
        colorGroups[3][1] = ContextCompat.getColor(context, ColorRes.downloading_bg_color_not_download);
        // downloaded
        colorGroups[2][0] = defaultColor;
        colorGroups[2][1] = defaultColor;
        // Built last, after every final field is set, with this view as both owner and updater.
        helper = new ViewBinder2<>(this, this);
    }

    /**
     * Returns oldView when its state code matches. Otherwise it removes all children and the old
     * listener, builds a replacement, gives it MATCH_PARENT params if it has none, and sets this
     * view as its click listener. The child's constructor may throw IllegalArgumentException.
     */
    private BoundView replaceView(int newViewStateCode, @Nullable BoundView oldView) throws IllegalArgumentException {
        if (isSameView(newViewStateCode, oldView)) {
            return oldView;
        }
        removeAllViews();
        detachListener(oldView);
        BoundView newView = createView(newViewStateCode);
        if (newView.view.getLayoutParams() == null) {
            LayoutParams lp = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            newView.view.setLayoutParams(lp);
        }
        newView.view.setOnClickListener(this);
        addView(newView.view);
        return newView;
    }

    private BoundView createView(int viewStatusCode) {
        TextSelector textSelector = this.textSelector;
        if (textSelector == null) {
            textSelector = createDefaultTextSelector();
            this.textSelector = textSelector;
        }
        // Passes the shared arrays themselves and this view's minimum width.
        final DownloadableView view = new DownloadableView(getContext(), textColors, textSize, getMinimumWidth(), maxWidth, progressRadius, colorGroups, textSelector, viewStyle, fontFamily);
        // The same object serves as the attached view and as the receiver of state updates.
        return new BoundView(viewStatusCode, view, view);
    }

    /**
     * currentView becomes null, so onClick and performDownloadClick do nothing until the next
     * non-null state.
     */
    private void clearView() {
        removeAllViews();
        detachListener(currentView);
        currentView = null;
    }


    private void detachListener(@Nullable BoundView v) {
        if (v == null) {
            return;
        }
        v.view.setOnClickListener(null);
    }

    private boolean isSameView(int viewStateCode, @Nullable BoundView b) {
        return b != null && b.stateCode == viewStateCode;
    }

    /**
     * Maps appState.status to a label resource. For example, status 30 gives "play" when type is 1
     * and "downloaded" otherwise. Any unlisted status gives "install" for type 0 and "play" for
     * every other type.
     */
    public TextSelector createDefaultTextSelector() {
        return new TextSelector() {
            @Override
            public String selectText(Context context, AppState appState) {
                int state = appState.status;
                if (state == 10 || state == 5) {
                    return context.getString(StringResourceIds.waiting);
                } else if (state == 20) {
                    return context.getString(StringResourceIds.stop);
                } else if (state == 25) {
                    return context.getString(StringResourceIds.continue_download);
                } else if (state == 30) {
                    return appState.type == 1 ? context.getString(StringResourceIds.play) :
                            context.getString(StringResourceIds.downloaded);
                } else if (state == 15) {
                    return context.getString(StringResourceIds.retry);
                } else if (state == 40) {
                    return context.getString(StringResourceIds.installing);
                } else if (state == 50) {
                    return appState.type == 1 ? context.getString(StringResourceIds.play) :
                            context.getString(StringResourceIds.open);
                } else if (state == 45) {
                    return context.getString(StringResourceIds.failed);
                } else {
                    return appState.type == 0 ? context.getString(StringResourceIds.install) :
                            context.getString(StringResourceIds.play);
                }
            }
        };
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Always throws. Taps are handled only through the child's listener and onClick.
        throw new UnsupportedOperationException();
    }

    @Override
    public void onClick(View v) {
        BoundView boundView = currentView;
        if (boundView == null) {
            return;
        }
        // Clicks from a view that is no longer the current child are ignored.
        if (v != boundView.view) {
            return;
        }
        // Nothing is reported while the helper has no binder.
        GameBinder viewBinder = helper.getBinder();
        if (viewBinder == null) {
            return;
        }
        viewBinder.emitReport();
    }

    /**
     * 需要手动触发一次点击按钮的时候调用。
     * */
    public void performDownloadClick() {
        BoundView boundView = currentView;
        if (boundView == null) {
            return;
        }
        // Goes through the child's click listener, which is onClick above, so the same checks
        // apply.
        boundView.view.performClick();
    }

    @Override
    public void clear(DownloadButton owner) {
        clearView();
    }

    @Override
    public void updateAppState(Context context, DownloadButton owner, @Nullable AppState appState) {
        if (appState == null) {
            // null 表示重置
            clearView();
            return;
        }
        final BoundView oldView = currentView;
        BoundView newView;
        try {
            // The state code is always 0, so after the first call the existing child is reused and
            // only its data changes.
            newView = replaceView(0, oldView);
            currentView = newView;
        } catch (IllegalArgumentException e) {
            // If the child cannot be built, the button is left empty rather than keeping a stale
            // view.
            newView = null;
            clearView();
        }
        if (newView != null) {
            newView.content.updateData(context, appState);
        }
    }

    public void setNotDownloadColors(int c1, int c2) {
        // Group 0 is changed in place. Existing children see it on their next updateData because
        // they hold the same array.
        int[] arr = colorGroups[0];
        arr[0] = c1;
        arr[1] = c2;
    }

    public void setDownloadingColors(int c1, int c2) {
        int[] arr = colorGroups[1];
        arr[0] = c1;
        arr[1] = c2;
    }

    public void setDownloadedColors(int c1, int c2) {
        int[] arr = colorGroups[2];
        arr[0] = c1;
        arr[1] = c2;
    }

    public void setGroupTextColor(int[] textColors) {
        // Only an array of exactly three colours is accepted. Any other length changes nothing.
        if (textColors.length != this.textColors.length) {
            return;
        }
        this.textColors[0] = textColors[0];
        this.textColors[1] = textColors[1];
        this.textColors[2] = textColors[2];
    }

    /**
     * Pairs a child with the state code it was built for and its DownloadStateView side.
     * replaceView compares the code to decide whether to reuse the child.
     */
    private static class BoundView {
        private final int stateCode;
        private final View view;
        private final DownloadStateView content;

        private BoundView(int stateCode, View view, DownloadStateView content) {
            this.stateCode = stateCode;
            this.view = view;
            this.content = content;
        }
    }

    public void setTextSelector(TextSelector textSelector) {
        // Kept for children built later, and also pushed to the current child when it is a
        // DownloadableView.
        this.textSelector = textSelector;
        BoundView boundView = currentView;
        if (boundView == null || !(boundView.content instanceof DownloadableView)) {
            return;
        }
        ((DownloadableView) boundView.content).setTextSelector(textSelector);
    }

    /**
     * Public form of the package-private DownloadableView.TextSelector, so callers outside this
     * package can supply labels.
     */
    public interface TextSelector extends DownloadableView.TextSelector {
        @Override
        String selectText(Context context, AppState appState);
    }
}
