/*
 * A like button for a comment: a thumb icon and a count, toggled on click for a logged-in user who
 * is not the comment's author. Each toggle reports through PraiseStats and Tracker and updates the
 * Comment's counter and isPraise. Liking plays a particle burst over the top activity. While a
 * burst is active, further clicks only add bursts and a scale pulse without toggling. A user with
 * no id is sent to the login dialog. bind must run before any click, since onClick reads comment
 * and host.
 */
package net.calnevio.store.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import net.calnevio.store.R;
import net.calnevio.store.bean.Comment;
import net.calnevio.store.helper.AppGlobals;
import net.calnevio.store.helper.lifecycle.ActivityStack;
import net.calnevio.store.page.PageHost;
import net.calnevio.store.repo.report.PraiseStats;
import net.calnevio.store.thread.UiHandler;
import net.calnevio.store.track.Tracker;
import net.calnevio.store.track.common.ClientInfoField;
import net.calnevio.store.track.common.EnvInfoField;
import net.calnevio.store.track.common.UserInfoField;
import net.calnevio.store.track.field.ActionField;
import net.calnevio.store.track.field.PageField;
import net.calnevio.store.track.field.TypeField;
import net.calnevio.store.utils.AccountUtils;
import net.calnevio.store.view.activity.LoginDialogActivity;
import net.calnevio.store.widget.particle.ParticleSystem;

public class LikeView extends LinearLayout implements View.OnClickListener{

    private ImageView icon;
    private TextView countView;

    /**
     * Frames handed to ParticleSystem as the particle images of each burst.
     */
    private int[] icons = new int[]{R.mipmap.zan1,R.mipmap.zan2,R.mipmap.zan3, R.mipmap.zan4, R.mipmap.zan5, R.mipmap.zan6,R.mipmap.zan7,R.mipmap.zan8};

    private boolean liked = false;

    private Comment comment;

    private PageHost host;

    private AnimatorSet likeAnimator;

    public LikeView(Context context) {
        super(context);
        initView();
    }

    public LikeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LikeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        View v = LayoutInflater.from(getContext())
                .inflate(R.layout.view_like_horizontal, this,true);
        icon = v.findViewById(R.id.iv_like);
        countView = v.findViewById(R.id.tx_number);
        v.setOnClickListener(this);
    }

    public void bind(boolean liked, int praise, Comment comment, PageHost host){
        this.liked = liked;
        this.comment = comment;
        // The displayed state is written back into the Comment, so the model matches what is
        // drawn.
        comment.isPraise = liked;
        this.host = host;
        countView.setText(String.valueOf(praise));
        if(liked){
            icon.setImageResource(R.mipmap.zan_review_checked);
            countView.setTextColor(ContextCompat.getColor(getContext(), R.color.game_main_color));
        }else{
            icon.setImageResource(R.mipmap.zan_review_uncheck);
            countView.setTextColor(ContextCompat.getColor(getContext(),R.color.color_like_normal));
        }
    }

    @Override
    public void onClick(View view) {
        // While a burst is running, clicks only add visual feedback and return before the like
        // state changes or anything is reported.
        if (burstActive){
            showBurst();
            playScaleAnimation();
            return;
        }
        final String uid = AccountUtils.getUserId(AppGlobals.get());
        if (uid != null ) {
            // Clicking a like on one's own comment is ignored.
            if (TextUtils.equals(uid,comment.commentUserId)){
                return;
            }
            if (!liked){
                showBurst();
            }
            // saveLike and updateCount get the state before the toggle; updateCount rebinds with
            // the flipped state, so the Tracker call below reads the new value and sends Like for
            // a fresh like and CancelLike otherwise.
            saveLike(liked);
            updateCount(liked);
            Tracker.track(host,null,
                            new PageField("Praise"),
                            new ActionField(liked?"Like":"CancelLike"),
                            new TypeField("Praise"),
                            new UserInfoField(),
                            new ClientInfoField(),
                            new EnvInfoField()
                    );
        }else {
            LoginDialogActivity.start(host);
        }
    }


    private void saveLike(boolean liked) {
        // Sends 1 for a new like and 2 for a cancel, based on the state before the toggle.
        PraiseStats.report(comment.appId,comment.id,liked?2:1);
    }

    private void playScaleAnimation() {
        if (likeAnimator == null) {
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(icon, "scaleX", 1.0F, 1.2F, 1.0F);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(icon, "scaleY", 1.0F, 1.2F, 1.0F);
            likeAnimator = new AnimatorSet();
            likeAnimator.playTogether(animatorX, animatorY);
            likeAnimator.setDuration(200);
            likeAnimator.setInterpolator(new LinearInterpolator());
        }
        if (!likeAnimator.isRunning()) {
            likeAnimator.start();
        }
    }

    private void updateCount(boolean liked) {
        // A comment with 7 likes that the user had not liked becomes 8 and is rebound as liked.
        if(liked){
            comment.praise--;
        }else{
            comment.praise++;
        }
        bind(!liked,comment.praise,comment,host);
    }

    /**
     * burstCount holds the id of the latest burst; pendingRemovals holds the delayed reset tasks
     * not yet run.
     */
    private int burstCount = 0;
    private List<Runnable> pendingRemovals;
    private boolean burstActive = false;
    private void showBurst(){
        Activity activity = ActivityStack.getTop();
        if (activity == null){
            return ;
        }
        burstActive = true;
        // The 800 passed here is the same value used for the delayed reset below.
        ParticleSystem party = new ParticleSystem(activity, 100, icons, 800L);
        party.setScaleRange(0.8f, 1.8f);
        party.setSpeedModuleAndAngleRange(0.1f,0.5f, 180,360);
        party.setAcceleration(0.0001f,90);
        party.setRotationSpeedRange(90f,180f);
        party.setFadeOut(200L, new AccelerateInterpolator());
        party.oneShot(this, 10,new DecelerateInterpolator());
        // Only the task whose id still equals burstCount clears the state: bursts at 0 and 300 ms
        // get ids 1 and 2, the first task at 800 ms sees a mismatch, and the state clears at 1100
        // ms.
        final int id = ++burstCount;
        if (pendingRemovals == null){
            pendingRemovals = new ArrayList<>();
        }
        // ends the burst state once the last started burst has finished
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (id == burstCount){
                    burstActive = false;
                    burstCount = 0;
                }
                // Each task removes itself after running, so the list holds only tasks still
                // waiting.
                pendingRemovals.remove(this);
            }
        };
        UiHandler.postDelayed(r,800L);
        pendingRemovals.add(r);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending resets are cancelled and the burst state is reset here, because otherwise a
        // cancelled task could never clear burstActive and the view would keep ignoring like
        // toggles after reattaching.
        if (pendingRemovals != null && !pendingRemovals.isEmpty()){
            for (Runnable r: pendingRemovals
                 ) {
                UiHandler.removeCallbacks(r);
            }
            pendingRemovals.clear();
            burstActive = false;
            burstCount = 0;
        }
    }
}
