/*
 * Hosts a guide overlay inside a frame layout: show makes it visible and inflates
 * layout_game_guide as its single child, and hide removes the child and collapses the layout. Two
 * private builders produce enter animations for the guide, one as a view AnimationSet and one as a
 * property ObjectAnimator.
 */
package net.calnevio.store.runtime.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import net.calnevio.store.runtime.R;

public class GameGuideLayout extends FrameLayout {
    private GuideChangeListener guideChangedListener;
    private SparseIntArray guideSteps =
            new SparseIntArray(4);
    private SparseIntArray guideCounts =
            new SparseIntArray(4);
    private int guideIndex = 0;
    private int repeatCount = 5;
    private int guideState = 0;
    private boolean recentExit = false;
    private boolean guideShown = false;

    public GameGuideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Alpha goes from 0.5 to 1 while the view slides down from half its own height above its
     * place, both over 300 ms. It also scales from 0 to 1 around a pivot at 15% of its width on
     * its top edge over 500 ms. The set shares one interpolator and lasts as long as its longest
     * child.
     */
    private AnimationSet getEnterAnimForGuideBelow() {
        AlphaAnimation alphaAnimation =
                new AlphaAnimation(0.5f, 1);
        alphaAnimation.setDuration(300);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT,
                0, TranslateAnimation.RELATIVE_TO_PARENT, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -0.5f, TranslateAnimation.RELATIVE_TO_SELF,
                0
        );
        translateAnimation.setDuration(300);
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0.0f, 1.0f, 0.0f, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.15f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f
        );
        scaleAnimation.setDuration(500);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setRepeatCount(1);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(scaleAnimation);
        return animationSet;
    }

    @SuppressLint("ObjectAnimatorBinding")
    private Animator getEnterAnimForTabQuick() {
        PropertyValuesHolder holder0 =
                PropertyValuesHolder.ofFloat("alpha", 0.5f, 1.0f);
        PropertyValuesHolder holder1 =
                PropertyValuesHolder.ofFloat("translationY", 0.0f, 1.f);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
        PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder((Object) null,
                holder0, holder1, holder2, holder3);
        animator.setDuration(500);
        return animator;
    }

    /**
     * Removing the children first discards the inflated guide, so the next show inflates a fresh
     * copy.
     */
    public void hide() {
        removeAllViews();
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Clearing before adding keeps exactly one guide child however often show is called;
        // inflating with attachToRoot false applies this layout's params before addView.
        removeAllViews();
        addView(LayoutInflater.from(getContext()).inflate(R.layout.layout_game_guide, this, false));
    }

    public void setOnGuideChangedListener(GuideChangeListener guideChangedListener) {
        this.guideChangedListener = guideChangedListener;
    }

    public void setRecentExit(boolean recentExit) {
        this.recentExit = recentExit;
    }

    public GameGuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface GuideChangeListener {
    }
}
