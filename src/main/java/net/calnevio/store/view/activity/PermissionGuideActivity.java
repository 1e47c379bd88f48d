package net.calnevio.store.view.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.calnevio.store.R;

/**
 * A full-screen guide that plays a tap hint and closes on any tap on the root layout.
 */
public class PermissionGuideActivity extends Activity {
    private ImageView tapImage;
    private AnimatorSet animatorSet = null;

    private void initViews() {
        tapImage = (ImageView) findViewById(R.id.iv_tap);
        ((RelativeLayout) findViewById(R.id.rl_main_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void playTapAnimation() {
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            // These animators have no update listener and only act as timers. After 800ms the
            // second one starts, and its start triggers the frame animation.
            ValueAnimator animator1 = ValueAnimator.ofInt(new int[]{100, 0});
            animator1.setDuration(800);

            ValueAnimator animator2 = ValueAnimator.ofInt(new int[]{100, 0});
            animator2.setDuration(1200);
            animator2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    if (tapImage != null) {
                        // This cast requires the iv_tap image to hold an AnimationDrawable.
                        AnimationDrawable drawable = (AnimationDrawable) tapImage.getDrawable();
                        if (drawable != null) {
                            drawable.start();
                        }
                    }
                }
            });
            animatorSet.playSequentially(new Animator[]{animator1, animator2});
        }
        // The set is built once. onStart starts it again unless it is already running unpaused,
        // and onStop pauses it.
        if (!animatorSet.isRunning() || animatorSet.isPaused()) {
            animatorSet.start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int api = Build.VERSION.SDK_INT;
        // Orientation is locked to portrait (1) except on API 26 and 27. It is set before
        // super.onCreate.
        if (api != 26 && api != 27) {
            setRequestedOrientation(1);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_guide);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        playTapAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.pause();
        }
    }
}
