/*
 * Shows one-time onboarding tips over a lobby list, plus a separate one-time tip above a bottom
 * tab. Guide steps 2, 3 and 4 each have a persisted done flag in the default key-value store.
 * requestGuide shows a step only when no guide is showing, the step is not the current one and its
 * flag is unset; step 3 also needs setRecentExit(true). Tapping the tip's button runs
 * dismissGuide, which persists the flag, reports to GuideStats, notifies the listener and then
 * requests the step nextGuide picks. While a guide is current, scroll and height callbacks
 * recompute this view's top margin so the tip follows the list content.
 */
package net.calnevio.store.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.Locale;

import net.calnevio.store.R;
import net.calnevio.store.util.DisplayUtil;
import app.storage.KvStores;
import net.calnevio.store.repo.report.GuideStats;

public class GameGuideLayout extends FrameLayout {

    /**
     * Each key is the prefix plus a step name; a stored true means that step was dismissed, and
     * shouldShow will not offer it again.
     */
    private static final String KEY_GUIDE_PREFIX = "key.lobby.guide.";
    private static final String KEY_GUIDE_PVP = KEY_GUIDE_PREFIX + "pvp";
    private static final String KEY_GUIDE_RECENT = KEY_GUIDE_PREFIX + "recent";
    private static final String KEY_GUIDE_RECOMMEND = KEY_GUIDE_PREFIX + "recommend";
    public interface OnGuideChangedListener {
        void onGuideChanged(int guide);
    }

    /**
     * Separate done flag for the tab quick tip, written by dismissQuickTip and checked at the
     * start of showQuickTip.
     */
    private static final String KEY_TAB_INSTANT_GUIDE = "key.tab.guide.instant";


    /**
     * This view's own margin params, captured by showGuide; updateMargin writes topMargin through
     * them, and it only proceeds once showGuide has set currentGuide to a step.
     */
    private ViewGroup.MarginLayoutParams guideParams;

    private SparseIntArray pendingHeights = new SparseIntArray(4);
    private SparseIntArray offsets = new SparseIntArray(4);
    private SparseBooleanArray shownFlags = new SparseBooleanArray(4);
    /**
     * Heights of list sections, keyed by guide step; updateMargin sums them to find where the tip
     * belongs. A missing key reads as 0.
     */
    private SparseIntArray guideHeights = new SparseIntArray(4);

    private OnGuideChangedListener guideListener;

    /**
     * Accumulated vertical scroll of the list, clamped so it never drops below 0.
     */
    private int scrollOffset = 0;
    /**
     * 5 marks no guide; nextGuide also returns 5 when nothing is left to show.
     */
    private int currentGuide = 5;
    private int guideHeight = 0;
    /**
     * Gates step 3: without it, shouldShow rejects step 3 and nextGuide never picks it.
     */
    private boolean recentExit = false;
    private boolean guideShowing = false;

    public GameGuideLayout(@NonNull Context context) {
        this(context, null);
    }

    public GameGuideLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameGuideLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void showGuide(int step) {
        removeAllViews();
        currentGuide = step;
        @StringRes int hintRes;
        int hintIconRes = R.mipmap.game_guide_smile;
        AnimationSet animSet = null;
        // Only steps 2, 3 and 4 build a tip; any other step leaves the layout empty yet still
        // records it as currentGuide.
        switch (step) {
            case 2:
                hintRes = R.string.game_guide_pvp;
                break;
            case 3:
                hintRes = R.string.game_guide_recent;
                animSet = getEnterAnimForGuideBelow();
                break;
            case 4:
                hintRes = R.string.game_guide_recommend;
                animSet = getEnterAnimForGuideBelow();
                break;
            default:
                return;
        }
        View v = LayoutInflater.from(getContext())
                .inflate(R.layout.game_guide_below, this, true);
        TextView text = v.findViewById(R.id.game_guide_text);
        text.setText(buildGuideText(getResources().getString(hintRes), hintIconRes));

        v.findViewById(R.id.game_guide_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissGuide();
            }
        });

        // The bubble is measured at a fixed 240dp width with unbounded height, so its natural
        // height is known before layout and can fix its LayoutParams.
        int widthSpec = DisplayUtil.dpToPx(240);
        v.measure(MeasureSpec.makeMeasureSpec(widthSpec, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        guideHeight = v.getMeasuredHeight();
        LayoutParams lp = new LayoutParams(widthSpec, guideHeight);
        lp.setMarginStart(DisplayUtil.dpToPx(14));
        v.setLayoutParams(lp);

        guideParams = (MarginLayoutParams) getLayoutParams();
        guideShowing = true;
        // Steps 3 and 4 play an entrance animation; step 2 appears without one.
        if (animSet != null) {
            this.startAnimation(getEnterAnimForGuideBelow());
        }
    }

    private void dismissGuide() {
        removeAllViews();
        guideShowing = false;

        // Steps map to GuideStats ids one lower: 2 to 1, 3 to 2, 4 to 3. The flag is written
        // before nextGuide runs, so the finished step is seen as done.
        if (currentGuide == 2) {
            writeFlag(KEY_GUIDE_PVP, true);
            GuideStats.onGuideFinished(1);
        } else if (currentGuide == 3) {
            writeFlag(KEY_GUIDE_RECENT, true);
            GuideStats.onGuideFinished(2);
        } else if (currentGuide == 4) {
            writeFlag(KEY_GUIDE_RECOMMEND, true);
            GuideStats.onGuideFinished(3);
        }

        if (guideListener != null) {
            guideListener.onGuideChanged(currentGuide);
        }

        // Chains to the next tip; when nextGuide returns 5, shouldShow(5) is false and nothing
        // more appears.
        requestGuide(nextGuide(currentGuide));
    }

    /**
     * Picks the next step by reading the flags fresh. Step 0 is treated as step 3. After 2: go to
     * 3 if recentExit is set and 3 is unseen, otherwise carry on as if 3 were done. After 3: go to
     * 4 if 4 is unseen. After 4: go to 3 if recentExit is set and 3 is unseen. Example: after step
     * 2 with recentExit false and 4 unseen, the result is 4.
     */
    private int nextGuide(int step) {
        int next = 5;
        if (step == 0) {
            step = 3;
        }
        if (step == 2) {
            if (recentExit && !readFlag(KEY_GUIDE_RECENT, false)) {
                next = 3;
            } else {
                step = 3;
            }
        }
        if (step == 3) {
            if (!readFlag(KEY_GUIDE_RECOMMEND, false)) {
                next = 4;
            }
        }
        if (step == 4) {
            if (recentExit && !readFlag(KEY_GUIDE_RECENT, false)) {
                next = 3;
            }
        }
        return next;
    }

    private boolean shouldShow(int step) {
        // A guide already on screen blocks any other, and re-requesting the current step is
        // ignored.
        if (guideShowing) return false;
        if (currentGuide == step) return false;
        if (step == 2) {
            return !readFlag(KEY_GUIDE_PVP, false);
        } else if (step == 3) {
            return recentExit && !readFlag(KEY_GUIDE_RECENT, false);
        } else if (step == 4) {
            return !readFlag(KEY_GUIDE_RECOMMEND, false);
        }
        return false;
    }

    public void onScrolled(int dx, int dy, int scrollDirectionReference) {
        for (int i = 0; i < offsets.size(); i++) {
            // Every tracked offset moves opposite to the scroll; scrolling 120 px down and then
            // 200 px up leaves scrollOffset at 0, not -80.
            offsets.put(offsets.keyAt(i), offsets.valueAt(i) - dy);
        }
        scrollOffset += dy;
        if (scrollOffset < 0) scrollOffset = 0;
        updateMargin(currentGuide);
    }

    public void setGuideHeight(int guide, int height) {
        // An unchanged height returns early to avoid a relayout; because a missing key reads as 0,
        // setting height 0 for a step not yet stored is also ignored.
        if (guideHeights.get(guide) == height) return;
        guideHeights.put(guide, height);
        updateMargin(currentGuide);
    }

    public void requestGuide(int step) {
        if (shouldShow(step)) {
            showGuide(step);
            // The tip is added first and then positioned, since updateMargin only acts when the
            // step is the current one.
            updateMargin(step);
        }
    }

    public void advanceGuide() {
        if (guideShowing) return;
        // nextGuide(0) evaluates as if step 3 were done, so this can only request step 4, and does
        // so when its flag is unset.
        requestGuide(nextGuide(0));
    }

    public void setRecentExit(boolean hasRecentExit) {
        this.recentExit = hasRecentExit;
    }

    /**
     * Lets callers close a guide by step number, running the same persist, report and chain path
     * as the button.
     */
    public void dismissIfCurrent(int step) {
        if (step == currentGuide) {
            dismissGuide();
        }
    }

    private void updateMargin(int guide) {
        if (currentGuide == 5) return;
        if (currentGuide != guide) return;
        // topMargin is the sum of the section heights above the anchor minus the scroll: with
        // heights 300 for step 2 and 400 for step 3 and a scroll of 150, step 3 gets 550. Step 4
        // also adds its own height and a fixed dpToPx(160).
        if (currentGuide == 2) {
            guideParams.topMargin = guideHeights.get(2) - scrollOffset;
        } else if (currentGuide == 3) {
            guideParams.topMargin = guideHeights.get(2) + guideHeights.get(3) - scrollOffset;
        } else if (currentGuide == 4) {
            guideParams.topMargin = guideHeights.get(2) + guideHeights.get(3) + guideHeights.get(4) + DisplayUtil.dpToPx(200 - 40) - scrollOffset;
        }
        requestLayout();
    }

    private SpannableString buildGuideText(String desc, @DrawableRes int icon) {
        // Three spaces are appended and the last one is replaced by the icon span, so "Hi" becomes
        // "Hi   " with the image over index 4, two spaces after the text.
        String prefix = desc + "   ";
        SpannableString text = new SpannableString(prefix);
        ImageSpan span = new ImageSpan(getContext(), icon);
        text.setSpan(span, prefix.length() - 1, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public void setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.guideListener = listener;
    }

    private boolean readFlag(String key, boolean defValue) {
        // Flags are read from the store on each call rather than cached, so a flag written in
        // dismissGuide is seen by the nextGuide call that follows it.
        return KvStores.defaultStore().decodeBool(key, defValue);
    }

    private void writeFlag(String key, boolean value) {
        KvStores.defaultStore().encode(key, value);
    }

    public void showQuickTip(int lobbyWidth, int bottomNavHeight, int offRightX) {
        if (KvStores.defaultStore().decodeBool(KEY_TAB_INSTANT_GUIDE, false)) return;
        setVisibility(VISIBLE);
        removeAllViews();

        View v = LayoutInflater.from(getContext())
                .inflate(R.layout.game_guide_tab_quick, this, false);
        TextView text = v.findViewById(R.id.game_guide_text);
        text.setText(buildGuideText(getResources().getString(R.string.game_loading_tips), R.mipmap.game_guide_smile));

        int widthSpec = DisplayUtil.dpToPx(212);
        v.measure(MeasureSpec.makeMeasureSpec(widthSpec, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = v.getMeasuredHeight();
        LayoutParams lp = new LayoutParams(widthSpec, height);
        addView(v, lp);

        MarginLayoutParams mlp = (MarginLayoutParams) getLayoutParams();
        // A positive offRightX is used as the y where the tip's bottom should sit, so the top
        // margin is that value minus the tip height.
        if (offRightX > 0) {
            mlp.topMargin = offRightX - height;
        }
        // The tip is centred at 3/8 of the lobby width, or at 5/8 in right-to-left locales:
        // lobbyWidth 1080 and a 600 px tip give 405 - 300 = 105.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            mlp.leftMargin = lobbyWidth * 5 / 8 - widthSpec / 2;
        } else {
             mlp.leftMargin = lobbyWidth * 3 / 8 - widthSpec / 2;
        }
        startAnimation(getEnterAnimForTabQuick());
        requestLayout();
    }

    public void dismissQuickTip() {
        removeAllViews();
        setVisibility(GONE);
        // Persisting the flag makes later showQuickTip calls return at once.
        KvStores.defaultStore().encode(KEY_TAB_INSTANT_GUIDE, true);
    }

    /**
     * The tip grows from its bottom centre (pivot 0.5, 1.0), slides up from half its own height
     * below and fades from 50% to full, all over 500 ms.
     */
    private AnimationSet getEnterAnimForTabQuick() {
        AnimationSet set = new AnimationSet(true);
        set.setRepeatCount(1);
        set.setDuration(500);

        AlphaAnimation alphaAnim = new AlphaAnimation(0.5f, 1.0f);
        set.addAnimation(alphaAnim);

        TranslateAnimation translateAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0f);
        set.addAnimation(translateAnim);

        ScaleAnimation scaleAnim = new ScaleAnimation(
                0f, 1.0f, 0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        set.addAnimation(scaleAnim);
        return set;
    }

    /**
     * The tip grows from a pivot 15% across its top edge and slides down from half its height
     * above, with fade and slide over 300 ms and scale over 500 ms.
     */
    private AnimationSet getEnterAnimForGuideBelow() {
        AlphaAnimation alphaAnim = new AlphaAnimation(0.5f, 1.0f);
        alphaAnim.setDuration(300);

        TranslateAnimation translateAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_SELF, -0.5f,
                Animation.RELATIVE_TO_SELF, 0f);
        translateAnim.setDuration(300);

        ScaleAnimation scaleAnim = new ScaleAnimation(
                0f, 1.0f, 0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.15f,
                Animation.RELATIVE_TO_SELF, 0f);
        scaleAnim.setDuration(500);

        AnimationSet set = new AnimationSet(true);
        set.setRepeatCount(1);
        set.addAnimation(alphaAnim);
        set.addAnimation(translateAnim);
        set.addAnimation(scaleAnim);
        return set;
    }
}
