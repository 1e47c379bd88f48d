/*
 * Binds one moments post into a recycled list row: the text body or a pooled web view, an image
 * gallery, a like control, time and comment count, an expanding comment prompt, a game list and,
 * for challenge posts, a top-three podium plus the viewer's own rank. The constructor looks up the
 * child views once, and bind runs its full body only when the host or the post object changes.
 * bind then calls bindImages, bindGameAndRank, bindRankList and bindChallenge, which read the
 * imageLoader field that bind sets first. The comment prompt is driven by the page's
 * MomentsListViewModel visible range through statusObserver, which writes commentStatus back into
 * the post. The web view is taken from WebViewPool and handed back when the hosting lifecycle
 * reaches DESTROYED.
 */
package net.calnevio.store.moments.view.vh;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;

import common.base.core.router.request.LoginDialogRequest;
import app.base.common.util.DimenUtils;

import com.transsion.aha.viewholder.IVHContext;
import list.ListItem;

import net.calnevio.store.ahacomponent.BaseItemVH;
import net.calnevio.store.ahacomponent.PagedItemAdapter;
import net.calnevio.store.ahacomponent.bean.MomentsImage;
import net.calnevio.store.ahacomponent.bean.MomentsImageInfo;
import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.ahacomponent.util.PageUtils;
import viewmodel.ViewModels;
import net.calnevio.store.ahacomponent.widget.OnViewClickListener;
import net.calnevio.store.ahacomponent.widget.GalleryAdapter;
import net.calnevio.store.ahacomponent.widget.GalleryLayoutManager;
import net.calnevio.store.ahacomponent.widget.SpacingDecoration;
import net.calnevio.store.ahacomponent.widget.customrichtextview.RichTextView;
import net.calnevio.store.ahacomponent.widget.customrichtextview.TopicModel;
import topic.TopicClickListener;
import net.calnevio.store.datamanager.bean.ChallengeRankBean;
import net.calnevio.store.login.repo.LoginRepository;
import net.calnevio.store.moments.MomentsArrays;
import net.calnevio.store.moments.MomentsDimens;
import net.calnevio.store.moments.MomentsDrawables;
import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.bean.GameResponse;
import net.calnevio.store.moments.bean.PostBaseInfo;
import net.calnevio.store.moments.bean.PostInfo;
import net.calnevio.store.moments.bean.VisibleRange;
import net.calnevio.store.moments.ui.page.MomentsFragment;
import net.calnevio.store.moments.ui.page.MomentsPageHost;
import net.calnevio.store.moments.util.MomentsActions;
import net.calnevio.store.moments.util.TimeFormatter;
import net.calnevio.store.moments.view.activity.MomentsDetailActivity;
import net.calnevio.store.moments.view.activity.MomentsTopicListActivity;
import net.calnevio.store.moments.viewmodel.MomentsListViewModel;
import net.calnevio.store.moments.widget.LikeView;
import net.calnevio.store.moments.widget.web.PostWebView;
import net.calnevio.store.moments.widget.web.WebViewPool;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.viewcomponent.ViewContext;
import net.calnevio.store.utils.ActivityUtils;

/**
 * T is any PostBaseInfo subtype; the inherited host and data fields hold the last bound context
 * and post, and bind compares against them by reference.
 */
public class PostItemBaseVH<T extends PostBaseInfo> extends BaseItemVH<T> {

    protected final RichTextView contentText;
    protected final TextView timeText;
    protected final TextView commentCountText;
    protected final LikeView likeView;
    protected final View commentButton;

    /**
     * Each is created on first use and then reused by later binds, so a recycled row keeps one
     * adapter per list and only swaps its data.
     */
    private PagedItemAdapter<ListItem<?>> rankAdapter, gameAdapter;
    private FrameLayout webContainer;
    /**
     * The web view attached to webContainer for this row; the lifecycle observer nulls it after
     * returning it to WebViewPool, and showWebView then finds or acquires another.
     */
    private PostWebView webView;
    /**
     * Registered at most once per holder, on the first LifecycleOwner context in which a web view
     * is created.
     */
    private LifecycleEventObserver lifecycleObserver;
    private final View commentIdleView;
    private final ImageView avatarView;
    private final TextView hintText;
    /**
     * Loaded once from resources; bind picks one entry at random each time it sets up the comment
     * prompt.
     */
    private final String[] hintTexts;
    private final RecyclerView gameListView;

    private final View challengeBottom;
    private final View challengeTop;

    /**
     * galleryView is assigned by a field initializer, and Java runs field initializers after
     * super(holder) returns and before this body, so it is already set when the gallery is
     * configured below.
     */
    public PostItemBaseVH(RecyclerView.ViewHolder holder) {
        super(holder);
        // Gallery cells are placed by GalleryLayoutManager and spaced by the gallery_item_spacing
        // dimension.
        galleryView.setLayoutManager(new GalleryLayoutManager());
        int spacing =
                itemView.getResources().getDimensionPixelSize(MomentsDimens.gallery_item_spacing);
        galleryView.addItemDecoration(new SpacingDecoration(spacing));
        galleryView.setFocusableInTouchMode(false);
        // setClipToOutline exists only from API 21, so older devices skip the outline clip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            galleryView.setClipToOutline(true);
        }
        contentText =
                (RichTextView) itemView.findViewById(MomentsIds.content_text);
        webContainer = (FrameLayout) itemView.findViewById(MomentsIds.web_container);
        timeText = (TextView) itemView.findViewById(MomentsIds.time_text);
        commentCountText =
                (TextView) itemView.findViewById(MomentsIds.comment_count_text);
        likeView =
                (LikeView) itemView.findViewById(MomentsIds.like_view);
        commentButton =
                itemView.findViewById(MomentsIds.comment_button);
        this.commentIdleView =
                itemView.findViewById(MomentsIds.comment_idle_view);
        this.avatarView =
                itemView.findViewById(MomentsIds.comment_idle_avatar);
        this.hintText =
                itemView.findViewById(MomentsIds.comment_idle_hint);
        this.hintTexts =
                itemView.getResources().getStringArray(MomentsArrays.comment_idle_hints);

        // The game list and rank list get vertical LinearLayoutManagers here; their adapters are
        // attached later, in bind and bindRankList.
        gameListView = (RecyclerView) itemView.findViewById(MomentsIds.game_list);
        gameListView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        challengeBottom = itemView.findViewById(MomentsIds.challenge_bottom);
        challengeTop = itemView.findViewById(MomentsIds.challenge_top);
        firstRankMark = (ImageView) itemView.findViewById(MomentsIds.first_rank_mark);
        firstAvatar = (ImageView) itemView.findViewById(MomentsIds.first_avatar);
        firstName = (TextView) itemView.findViewById(MomentsIds.first_name);
        firstScore = (TextView) itemView.findViewById(MomentsIds.first_score);
        gameIcon = (ImageView) itemView.findViewById(MomentsIds.game_icon);
        firstCrown = (ImageView) itemView.findViewById(MomentsIds.first_crown);

        secondRankMark = (ImageView) itemView.findViewById(MomentsIds.second_rank_mark);
        secondAvatar = (ImageView) itemView.findViewById(MomentsIds.second_avatar);
        secondName = (TextView) itemView.findViewById(MomentsIds.second_name);
        secondScore = (TextView) itemView.findViewById(MomentsIds.second_score);
        secondCrown = (ImageView) itemView.findViewById(MomentsIds.second_crown);

        thirdRankMark = (ImageView) itemView.findViewById(MomentsIds.third_rank_mark);
        thirdAvatar = (ImageView) itemView.findViewById(MomentsIds.third_avatar);
        thirdName = (TextView) itemView.findViewById(MomentsIds.third_name);
        thirdScore = (TextView) itemView.findViewById(MomentsIds.third_score);
        thirdCrown = (ImageView) itemView.findViewById(MomentsIds.third_crown);
        firstRankHint = (TextView) itemView.findViewById(MomentsIds.first_rank_hint);
        secondRankHint = (TextView) itemView.findViewById(MomentsIds.second_rank_hint);
        thirdRankHint = (TextView) itemView.findViewById(MomentsIds.third_rank_hint);

        headerGameIcon = (ImageView) holder.itemView.findViewById(MomentsIds.header_game_icon);
        headerGameName = (TextView) holder.itemView.findViewById(MomentsIds.header_game_name);
        headerChevron = (AppCompatImageView) holder.itemView.findViewById(MomentsIds.header_chevron);
        challengeRankText = (TextView) holder.itemView.findViewById(MomentsIds.challenge_rank_text);
        challengeLabel = (TextView) holder.itemView.findViewById(MomentsIds.challenge_label);
        challengeAvatar = (ImageView) holder.itemView.findViewById(MomentsIds.challenge_avatar);
        challengeName = (TextView) holder.itemView.findViewById(MomentsIds.challenge_name);
        challengeBadge = (AppCompatImageView) holder.itemView.findViewById(MomentsIds.challenge_badge);
        challengeScore = (TextView) holder.itemView.findViewById(MomentsIds.challenge_score);
        challengeArrow = (AppCompatImageView) holder.itemView.findViewById(MomentsIds.challenge_arrow);
        rankListView = (RecyclerView) holder.itemView.findViewById(MomentsIds.rank_list);
        rankListView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        rankListView.setFocusable(false);
        // With nested scrolling off, the inner rank list does not take part in nested scrolling
        // with the outer list; bind switches it off again on each full bind.
        rankListView.setNestedScrollingEnabled(false);
        secondSelfAnim = (LottieAnimationView) holder.itemView.findViewById(MomentsIds.second_self_anim);
        firstSelfAnim = (LottieAnimationView) holder.itemView.findViewById(MomentsIds.first_self_anim);
        thirdSelfAnim = (LottieAnimationView) holder.itemView.findViewById(MomentsIds.third_self_anim);
    }

    private AppCompatImageView challengeArrow;
    private TextView challengeScore;
    private AppCompatImageView challengeBadge;
    private TextView challengeName;
    private ImageView challengeAvatar;
    private TextView challengeLabel;
    private TextView challengeRankText;
    private ImageView headerGameIcon;
    private TextView headerGameName;
    private AppCompatImageView headerChevron;
    private ImageView thirdCrown;
    private LottieAnimationView secondSelfAnim;
    private TextView thirdScore;
    private TextView secondScore;
    private ImageView thirdAvatar;
    private TextView secondName;
    private ImageView thirdRankMark;
    private ImageView secondRankMark;
    private TextView firstScore;
    private ImageView gameIcon;
    private TextView firstName;
    private ImageView firstRankMark;
    private LottieAnimationView firstSelfAnim;
    private LottieAnimationView thirdSelfAnim;
    private ImageView firstAvatar;
    private ImageView secondCrown;
    private ImageView firstCrown;
    private TextView thirdRankHint;
    private TextView secondRankHint;
    private TextView firstRankHint;
    private TextView thirdName;
    private RecyclerView rankListView;
    private ImageView secondAvatar;
    /**
     * Set near the start of each full bind, before the challenge helpers run, because
     * bindGameAndRank and bindChallenge load images through this field rather than a parameter.
     */
    private ImageLoader imageLoader;

    // Expands the comment prompt with an animation once this item lies within the reported range.
    private final Observer<VisibleRange>
            statusObserver =
            new Observer<VisibleRange>() {
                @Override
                public void onChanged(VisibleRange range) {
                    // Once the prompt is visible, later range updates return here, so the expand
                    // animation runs at most once while it stays shown.
                    if (commentIdleView.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    // The range is inclusive at both ends: with start 3 and end 7, positions 3
                    // through 7 start the animation and position 8 does not.
                    int firstPos = PostItemBaseVH.this.viewHolder.getLayoutPosition();
                    if (firstPos >= range.start && firstPos <= range.end) {
                        // The prompt starts 80 dp wide and its width doubles; if 80 dp is 200 px,
                        // it grows from 200 to 400 px over 500 ms, while the fades last 300 ms.
                        int originWidth = DimenUtils.dpToPx(itemView.getResources(), 80);
                        // The start width is applied before the view becomes visible, so the
                        // animation begins from it.
                        commentIdleView.getLayoutParams().width = originWidth;
                        commentIdleView.requestLayout();
                        commentIdleView.setVisibility(View.VISIBLE);

                        ValueAnimator animator = ValueAnimator.ofInt(originWidth, originWidth * 2);
                        animator.setDuration(500);
                        animator.setTarget(commentIdleView);
                        animator.addUpdateListener(
                                new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                        // Each frame writes the animated width into the layout
                                        // params and requests layout, because a changed width
                                        // takes effect only after a new layout pass.
                                        int tempWidth = (int) animator.getAnimatedValue();
                                        commentIdleView.getLayoutParams().width = tempWidth;
                                        commentIdleView.requestLayout();
                                    }
                                });

                        AnimatorSet set = new AnimatorSet();
                        // The time label fades out together with the prompt's fade-in only when it
                        // is showing. Its alpha is left at 0, which is why bind sets it back to 1
                        // for status 2 and 0.
                        if (timeText.getVisibility() == View.VISIBLE) {
                            set.play(
                                            ObjectAnimator.ofFloat(
                                                            commentIdleView, "alpha", 0f, .5f, 1f)
                                                    .setDuration(300))
                                    .with(
                                            ObjectAnimator.ofFloat(
                                                            timeText, "alpha", 1f, .5f, 0f)
                                                    .setDuration(300))
                                    .with(animator);
                        } else {
                            set.play(
                                            ObjectAnimator.ofFloat(
                                                            commentIdleView, "alpha", 0f, .5f, 1f)
                                                    .setDuration(300))
                                    .with(animator);
                        }
                        set.start();

                        // Recording status 1 makes a later bind show the prompt directly without
                        // animating, and bind removes this observer for any status other than 2.
                        if (data != null) {
                            ((PostBaseInfo) data).commentStatus = 1;
                        }
                    }
                }
            };

    /**
     * Hides the whole game header and clears its name, for challenge posts that have no usable
     * first game.
     */
    private void resetGameHeader(ImageLoader imageLoader){
        imageLoader.icon().load("").into(headerGameIcon);
        headerGameIcon.setVisibility(View.GONE);
        headerChevron.setVisibility(View.GONE);
        headerGameName.setVisibility(View.GONE);
        headerGameName.setText("");
    }
    /**
     * Puts the first-place slot back in its empty state: default avatar and placeholder hint
     * shown, and mark, score, crown and self animation hidden.
     */
    private void resetFirstRank(){
        // Cancelling before hiding stops a recycled row from playing the self animation left by an
        // earlier post.
        firstSelfAnim.cancelAnimation();
        firstSelfAnim.setVisibility(View.GONE);
        firstAvatar.setImageResource(MomentsDrawables.default_avatar);
        firstRankMark.setVisibility(View.GONE);
        firstRankHint.setVisibility(View.VISIBLE);
        firstScore.setVisibility(View.GONE);
        firstName.setText("");
        firstScore.setText("");
        firstCrown.setVisibility(View.GONE);
    }
    /**
     * The same empty state as resetFirstRank, applied to the second-place views.
     */
    private void resetSecondRank(){
        secondSelfAnim.cancelAnimation();
        secondSelfAnim.setVisibility(View.GONE);
        secondAvatar.setImageResource(MomentsDrawables.default_avatar);
        secondRankMark.setVisibility(View.GONE);
        secondRankHint.setVisibility(View.VISIBLE);
        secondScore.setVisibility(View.GONE);
        secondName.setText("");
        secondScore.setText("");
        secondCrown.setVisibility(View.GONE);
    }
    /**
     * The same empty state as resetFirstRank, applied to the third-place views.
     */
    private void resetThirdRank(){
        thirdSelfAnim.cancelAnimation();
        thirdSelfAnim.setVisibility(View.GONE);
        thirdAvatar.setImageResource(MomentsDrawables.default_avatar);
        thirdRankMark.setVisibility(View.GONE);
        thirdRankHint.setVisibility(View.VISIBLE);
        thirdScore.setVisibility(View.GONE);
        thirdName.setText("");
        thirdScore.setText("");
        thirdCrown.setVisibility(View.GONE);
    }


    /**
     * Returns the first PostWebView child of webContainer, or null, so showWebView can pick up a
     * web view already in the container before acquiring one from the pool.
     */
    private PostWebView findWebView() {
        int childCount = webContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = webContainer.getChildAt(i);
            if (childView instanceof PostWebView) {
                return (PostWebView) childView;
            }
        }
        return null;
    }

    /**
     * Switches the body between the rich text view and the web view. When showing, it tries the
     * webView field, then a PostWebView already in the container, then a new pooled one; without a
     * usable Context it returns early and leaves both views as they were.
     */
    private void showWebView(boolean show) {
        if (show) {
            if (webView == null) {
                PostWebView splWebView = findWebView();
                if (splWebView == null) {
                    Context context = ActivityUtils.getContext(host.getContext());
                    if (context == null) {
                        return;
                    }
                    splWebView = createWebView(context);
                }
                webView = splWebView;
            }
            contentText.setVisibility(View.GONE);
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }
        } else {
            // Hiding only sets visibility; the web view stays in the container and in the field,
            // so a later show reuses it.
            contentText.setVisibility(View.VISIBLE);
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Acquires a web view from WebViewPool, attaches it to webContainer, hooks the page-finish
     * callback, and on first use registers the lifecycle observer that gives webView back to the
     * pool.
     */
    private PostWebView createWebView(Context context) {
        PostWebView view = WebViewPool.getInstance().acquire(context);
        // The initial height is the display height in pixels, for example 2400 on a
        // 2400-pixel-tall screen, and it stays so until the page-finish callback below changes it.
        int height = context.getResources().getDisplayMetrics().heightPixels;
        webContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));

        // Once the page has loaded, let the view wrap its content height.
        view.setPageFinish(
                (_view, s) -> {
                    if (_view != null) {
                        ViewGroup.LayoutParams params = _view.getLayoutParams();
                        // Skipping the call when the height already wraps avoids an extra layout
                        // request on every page-finish event.
                        if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            _view.setLayoutParams(params);
                        }
                    }
                });

        // The release hook is registered only when the context is a LifecycleOwner.
        if (context instanceof LifecycleOwner) {
            LifecycleOwner owner = ((LifecycleOwner) context);
            // The null check keeps one observer per holder even when createWebView runs again for
            // a later web view.
            if (lifecycleObserver == null) {
                lifecycleObserver =
                        new LifecycleEventObserver() {
                            @Override
                            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                                // The owner's current state is checked rather than the event; on
                                // DESTROYED the callback is cleared, webView goes back to the pool
                                // and the field is nulled, so showWebView searches again next
                                // time.
                                if (source.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                                    if (webView != null) {
                                        webView.setPageFinish(null);
                                        WebViewPool.getInstance().release(webView);
                                        webView = null;
                                    }
                                }
                            }
                        };
                owner.getLifecycle().addObserver(lifecycleObserver);
            }
        }

        return view;
    }

    /**
     * Shared by the comment button and the comment prompt; it dispatches on the view id and does
     * nothing until bind has set both host and data.
     */
    private final View.OnClickListener
            clickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (host == null || data == null) {
                        return;
                    }

                    if (v.getId() == MomentsIds.comment_button) {
                        // The button opens comments from the host context, while the prompt opens
                        // them through the page's MomentsFragment.
                        MomentsActions.openComments(host.getContext(), ((PostBaseInfo) data).postId);
                        reportComment(host);
                    } else if (v.getId() == MomentsIds.comment_idle_view) {
                        // This path requires the page host to be a MomentsPageHost. Any other type
                        // makes this cast throw ClassCastException.
                        MomentsPageHost pageHost = (MomentsPageHost) PageUtils.getPageHost(host.getContext());
                        MomentsFragment momentsFragment = pageHost.getMomentsPage();
                        MomentsActions.openComments(momentsFragment, ((PostBaseInfo) data).postId);
                        reportCommentIdle(host);
                    }
                }
            };

    /**
     * bindImages may later swap this list's RecycledViewPool for the one the IVHContext provides.
     */
    private final RecyclerView galleryView =
            (RecyclerView) itemView.findViewById(MomentsIds.gallery_list);

    /**
     * Builds a CommentIdle event for a tap on the comment prompt, attached to the page context and
     * filled from the current post.
     */
    private void reportCommentIdle(IVHContext holder) {
        reporter.newEvent()
                .setAction("CommentIdle")
                .getHeaderElement().setName("CommentIdle").getBuilder()
                .attachTo(holder.getContext())
                .convertWith(data)
                .buildEvent();
    }

    /**
     * Builds a Like event from the current post and returns it; the like callback also calls
     * reportLikeAction, which builds a real-time event named Like or Unlike.
     */
    private Event reportLike(IVHContext holder) {
        return reporter.newEvent()
                .setAction("Like")
                .getHeaderElement().setName("Like").getBuilder()
                .attachTo(holder.getContext())
                .convertWith(data)
                .buildEvent();
    }

    /**
     * Builds the Comment event for a comment-button tap, after openComments has already been
     * called.
     */
    private void reportComment(IVHContext holder) {
        reporter.newEvent()
                .setAction("Comment")
                .getHeaderElement().setName("Comment").getBuilder()
                .attachTo(holder.getContext())
                .convertWith(data)
                .buildEvent();
    }

    /**
     * Builds the topic event with action Word and header Topic; unlike the other builders it takes
     * no fields from the post, and the caller passes it along with the topic list request.
     */
    private Event reportTopicClick(
            IVHContext holder, TopicModel span) {
        return reporter.newEvent()
                .setAction("Word")
                .getHeaderElement().setName("Topic").getBuilder()
                .attachTo(holder.getContext())
                .buildEvent();
    }

    /**
     * Builds a real-time Like event with zero duration whose header name is the act passed in,
     * either Like or Unlike.
     */
    private void reportLikeAction(IVHContext holder, String act) {
        reporter.newEvent()
                .setAction("Like")
                .getHeaderElement().setName(act).getBuilder()
                .setRealTime(true)
                .attachTo(holder.getContext())
                .setDuration(0L)
                .convertWith(data)
                .buildEvent();
    }

    /**
     * Shows the post's images through a new GalleryAdapter, or removes the gallery adapter when
     * wrapData is null or empty.
     */
    private void bindImages(
            IVHContext holder,
            final PostBaseInfo info) {
        int size = info.wrapData == null ? 0 : info.wrapData.size();
        if (size > 0) {
            GalleryAdapter adapter =
                    new GalleryAdapter(holder.getContext(), null) {
                        @Override
                        public GalleryLayoutManager.ItemSize getItemSize(ListItem<?> holder) {
                            // Each item's data must be a MomentsImage with momentsImageInfo set;
                            // the layout manager sizes the cell from that width and height.
                            MomentsImage image = (MomentsImage) holder.data;
                            final MomentsImageInfo imageInfo = image.momentsImageInfo;
                            return new GalleryLayoutManager.ItemSize(
                                    imageInfo.width, imageInfo.height);
                        }
                    };
            adapter.setData(info.wrapData);
            RecyclerView.RecycledViewPool galleryViewPool = galleryView.getRecycledViewPool();
            // The gallery shares the IVHContext's recycled pool, so image cells can be reused
            // across posts; the pool is replaced only when it differs.
            RecyclerView.RecycledViewPool holderViewPool = holder.getRecycledViewPool();
            if (holderViewPool != galleryViewPool) {
                galleryView.setRecycledViewPool(holderViewPool);
            }
            if (galleryView.getAdapter() != adapter) {
                galleryView.setAdapter(adapter);
            }
        } else {
            galleryView.setAdapter(null);
        }
    }

    /**
     * The full bind runs only when the context or the post differs by reference from the last
     * bind, so binding the same post again, with or without payloads, changes nothing. host, data
     * and imageLoader are set before the helpers and listeners that read them.
     */
    @Override
    public void bind(
            final IVHContext holder,
            ImageLoader imageLoader,
            final T info,
            List<Object> payloads) {
        if (holder != host || info != data) {
            host = holder;
            data = info;
            // Post type 6 is shown as web content when usedForThat is 1 and as its prebuilt
            // richSpanned text otherwise; every other post type shows content as plain text.
            if (info.postType == 6) {
                if (info.usedForThat == 1) {
                    showWebView(true);
                    if (webView != null) {
                        webView.loadContent(info.content);
                    }
                } else {
                    showWebView(false);
                    if (info.richSpanned != null) {
                        contentText.setText(info.richSpanned);
                    }
                }
            } else {
                showWebView(false);
                contentText.setText(info.content);
            }
            this.imageLoader = imageLoader;
            // This overrides what showWebView set: the text is hidden when the web view is showing
            // or content is null or empty. For example, a type 6 post with usedForThat 0 and empty
            // content hides the text even when richSpanned is set.
            contentText.setVisibility(
                    (webView != null && webView.getVisibility() == View.VISIBLE)
                            || TextUtils.isEmpty(info.content)
                            ? View.GONE
                            : View.VISIBLE);
            // Only PostInfo items reset the text through setMCurrState(0) and wire the comment
            // button to clickListener.
            if (info instanceof PostInfo) {
                contentText.setMCurrState(0);
                commentButton.setOnClickListener(clickListener);
            }

            galleryView.setNestedScrollingEnabled(false);
            rankListView.setNestedScrollingEnabled(false);

            bindImages(holder, info);
            // Post type 5 is the challenge layout: its views are shown and filled, while other
            // types hide them along with the rank list.
            if (info.postType == 5) {
                challengeBottom.setVisibility(View.VISIBLE);
                challengeTop.setVisibility(View.VISIBLE);
                bindGameAndRank(info);
                bindRankList(holder, info);
                bindChallenge(info);
            } else {
                challengeBottom.setVisibility(View.GONE);
                challengeTop.setVisibility(View.GONE);
                rankListView.setVisibility(View.GONE);
            }

            // reportShow reads host, which was assigned at the top of this block.
            reportShow(info);

            contentText.setSpanTopicCallBackListener(
                    new TopicClickListener() {
                        @Override
                        public void onTopicClick(View v, TopicModel span) {
                            // The topic event is built first so it can travel with the request,
                            // keyed by the topic name, that opens the topic list.
                            Event event = reportTopicClick(holder, span);
                            new LoginDialogRequest(holder.getContext())
                                    .withId(span.getTopicName())
                                    .withEvent(event)
                                    .start(MomentsTopicListActivity.class);
                        }
                    });

            contentText.setSpanExpandTextCallBack(
                    new OnViewClickListener() {
                        @Override
                        public void onClick(View view) {
                            // If contentText already has its own click listener, this expand
                            // callback does nothing and the tap is left to that listener.
                            if (contentText.hasOnClickListeners()) {
                                return;
                            }

                            Event event =
                                    reporter.newEvent().attachTo(holder.getContext())
                                            .getHeaderElement().setName("Text").getBuilder()
                                            .convertWith(info)
                                            .putParam("elementStyle", String.valueOf(1))
                                            .setAction("Item")
                                            .buildEvent();

                            // Type 6 posts with usedForThat 2 open the detail page and carry the
                            // built event; every other post expands or collapses the text in
                            // place.
                            if (info.postType == 6
                                    && info.usedForThat == 2) {
                                new LoginDialogRequest(holder.getContext())
                                        .withEvent(event)
                                        .withId(info.postId)
                                        .start(MomentsDetailActivity.class);
                            } else {
                                contentText.toggle();
                            }
                        }
                    });

            // The like view is seeded from the post, and the callback below changes isPraise on
            // this same post object, so a rebind shows the updated state.
            likeView.setLikeState(info.isPraise, info.likesNum, holder.getContext());
            likeView.setLikeClickCallBack(
                    new LikeView.LikeClickListener() {
                        @Override
                        public void onLikeStateChanged(int state) {
                            // The state argument is not read; the new value comes from negating
                            // isPraise, so true becomes false and both the like request and the
                            // Unlike report follow it.
                            info.isPraise = !info.isPraise;
                            MomentsActions.setLike(holder, info.postId, info.isPraise);
                            reportLike(holder);
                            String act = info.isPraise ? "Like" : "Unlike";
                            reportLikeAction(holder, act);
                        }
                    });

            // createAt is multiplied by 1000 before formatting; a value of zero or below hides the
            // label instead.
            if (info.createAt > 0) {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(TimeFormatter.format(info.createAt * 1000));
            } else {
                timeText.setVisibility(View.GONE);
            }

            final int commentCount = info.commentsNum;
            // A count of zero or below shows an empty label rather than 0.
            if (commentCount > 0) {
                commentCountText.setText(String.valueOf(commentCount));
            } else {
                commentCountText.setText("");
            }

            // commentStatus 0 hides the prompt, 1 shows it in place of the time, and 2 keeps it
            // hidden while waiting for the visible range to expand it.
            int commentStatus = info.commentStatus;
            // For any status other than 2 the observer is removed, so a recycled row that was
            // waiting for an earlier post stops reacting to range changes.
            if (commentStatus != 2
                    && holder.getContext() instanceof ViewModelStoreOwner
                    && holder.getContext() instanceof LifecycleOwner) {
                ViewModels.of(((ViewModelStoreOwner) holder.getContext()))
                        .get(MomentsListViewModel.class)
                        .getVisibleRange()
                        .removeObserver(statusObserver);
            }
            if (commentStatus != 0) {
                if (commentStatus == 1) {
                    timeText.setVisibility(View.GONE);
                    commentIdleView.setVisibility(View.VISIBLE);
                } else if (commentStatus == 2) {
                    timeText.setAlpha(1.0f);
                    commentIdleView.setVisibility(View.GONE);

                    ViewContext pageContext = holder.getContext();
                    // Observing with the page as LifecycleOwner ties the subscription to that
                    // page; the context must be both a ViewModelStoreOwner and a LifecycleOwner,
                    // or no observer is added.
                    if (pageContext instanceof ViewModelStoreOwner && pageContext instanceof LifecycleOwner) {
                        ViewModels.of(((ViewModelStoreOwner) pageContext))
                                .get(MomentsListViewModel.class)
                                .getVisibleRange()
                                .observe((LifecycleOwner) pageContext, statusObserver);
                    }
                }

                // The avatar is loaded only when a user is logged in; otherwise avatarView keeps
                // its previous image.
                if (LoginRepository.getLoggedInUser() != null) {
                    imageLoader
                            .avatar()
                            .load(LoginRepository.getLoggedInUser().avatar)
                            .into(avatarView);
                }
                commentIdleView.setOnClickListener(clickListener);

                // Math.random() lies in [0, 1), so scaling by the length and truncating gives an
                // index from 0 to length minus 1: with 4 hints, 0.9 gives 3.6 and index 3. The
                // array must hold at least one entry.
                hintText.setText(hintTexts[(int) (Math.random() * hintTexts.length)]);
            } else {
                timeText.setAlpha(1.0f);
                commentIdleView.setVisibility(View.GONE);
            }

            // The game list is hidden when gameWrapData is null or empty; otherwise it gets the
            // one shared game adapter with the new data.
            if (info.gameWrapData != null && info.gameWrapData.size() > 0) {
                gameListView.setVisibility(View.VISIBLE);
                if (gameAdapter == null) {
                    gameAdapter = new PagedItemAdapter<>(holder.getContext(), null);
                }
                gameListView.setAdapter(gameAdapter);
                gameAdapter.setData(info.gameWrapData);
            } else {
                gameListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the top of a challenge post with either the first game's icon and name or the viewer's
     * own rank, score, name and avatar, turning each group of views on while turning the other
     * off. It reads imageLoader, so bind must have set it.
     */
    public void bindChallenge(T info){
        // Challenge status 1 or no own rank: show the game header, otherwise show the user's own ranking
        if (info.challengeStatus == 1 || info.myRank == null){
            headerGameIcon.setVisibility(View.VISIBLE);
            headerGameName.setVisibility(View.VISIBLE);
            headerChevron.setVisibility(View.VISIBLE);

            challengeRankText.setVisibility(View.GONE);
            challengeLabel.setVisibility(View.GONE);
            challengeAvatar.setVisibility(View.GONE);
            challengeName.setVisibility(View.GONE);
            challengeBadge.setVisibility(View.GONE);
            challengeScore.setVisibility(View.GONE);
            challengeArrow.setVisibility(View.GONE);

            //gameList
            ArrayList<GameResponse> gameResponse = info.gameList;
            // Without a usable first game, the header just made visible is reset and hidden again.
            if (gameResponse == null || gameResponse.size() == 0 || info.gameList.get(0) == null){
                resetGameHeader(imageLoader);
                return;
            }
            GameResponse firstGame = info.gameList.get(0);
            imageLoader
                    .icon()
                    .load(firstGame.iconPictureLink)
                    .into(headerGameIcon);
             headerGameName.setText(firstGame.name);
        }else{
            headerGameIcon.setVisibility(View.GONE);
            headerGameName.setVisibility(View.GONE);
            headerChevron.setVisibility(View.GONE);

            challengeRankText.setVisibility(View.VISIBLE);
            challengeLabel.setVisibility(View.VISIBLE);
            challengeAvatar.setVisibility(View.VISIBLE);
            challengeName.setVisibility(View.VISIBLE);
            challengeBadge.setVisibility(View.VISIBLE);
            challengeScore.setVisibility(View.VISIBLE);
            challengeArrow.setVisibility(View.VISIBLE);

            ChallengeRankBean rankBean = info.myRank;
            if (rankBean == null){
                return;
            }
            // Rank and score become text by string concatenation, so a rank of 12 is shown as
            // "12".
            challengeRankText.setText(""+rankBean.rank);
            challengeScore.setText(""+rankBean.score);
            challengeName.setText(rankBean.username);
            imageLoader
                    .avatar()
                    .load(rankBean.userAvatar)
                    .into(challengeAvatar);
        }
    }

    /**
     * Shows the full rank list, filled from rankWrapData, only when isPostDetail is true; it
     * reuses one adapter and otherwise hides the list.
     */
    public void bindRankList(IVHContext holder, T info) {
        boolean showRank = info.isPostDetail;
        if (showRank) {
            rankListView.setVisibility(View.VISIBLE);
            if (rankAdapter == null) {
                rankAdapter = new PagedItemAdapter<>(holder.getContext(), null);
            }
            rankListView.setAdapter(rankAdapter);
            rankAdapter.setData(info.rankWrapData);
        } else {
            rankListView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the top-three podium from rankList: slot i uses element i, and a missing list, a short
     * list or a null element resets that slot to its empty state. A slot whose user id matches the
     * logged-in user's id shows the mark and plays the self animation.
     */
    public void bindGameAndRank(T info) {
        // game icon
        ArrayList<GameResponse> gameResponse = info.gameList;
        // When there is no usable first game, the game icon is left as it was.
        if (gameResponse != null && gameResponse.size() > 0 && gameResponse.get(0) != null) {
            GameResponse firstGame = info.gameList.get(0);
            imageLoader
                    .icon()
                    .load(firstGame.iconPictureLink)
                    .into(gameIcon);
        }

        //reset ranking information
        List<ChallengeRankBean> rankList = info.rankList;
        if (rankList == null || rankList.size() == 0){
            resetFirstRank();
            resetSecondRank();
            resetThirdRank();
            return;
        }

        //first place
        ChallengeRankBean firstRank = rankList.get(0);
        if (firstRank != null) {
            imageLoader
                    .avatar()
                    .load(firstRank.userAvatar)
                    .into(firstAvatar);
            // Ids are compared as strings, with the entry's userId turned into text (42 becomes
            // "42"); a null logged-in id never matches.
            if(TextUtils.equals(LoginRepository.getUserId(),""+firstRank.userId)){
                firstRankMark.setVisibility(View.VISIBLE);
                playChallengeAnimation(firstSelfAnim);
            }else{
                firstRankMark.setVisibility(View.GONE);
                firstSelfAnim.cancelAnimation();
                firstSelfAnim.setVisibility(View.GONE);
            }

            firstRankHint.setVisibility(View.GONE);
            firstName.setText(firstRank.username);
            firstScore.setVisibility(View.VISIBLE);
            firstScore.setText(""+firstRank.score);
            firstCrown.setVisibility(View.VISIBLE);
        } else {
            resetFirstRank();
        }

        //second place
        int count = rankList.size();
        // With a one-entry list, count is 1, so both the second and third slots reset.
        if (count < 2 || rankList.get(1) == null ){
            resetSecondRank();
        }else{
            ChallengeRankBean secondRank = rankList.get(1);
            if (secondRank != null) {
                imageLoader
                        .avatar()
                        .load(secondRank.userAvatar)
                        .into(secondAvatar);

                if(TextUtils.equals(LoginRepository.getUserId(),""+secondRank.userId)){
                    secondRankMark.setVisibility(View.VISIBLE);
                    playChallengeAnimation(secondSelfAnim);
                }else{
                    secondRankMark.setVisibility(View.GONE);
                    secondSelfAnim.cancelAnimation();
                    secondSelfAnim.setVisibility(View.GONE);
                }

                secondRankHint.setVisibility(View.GONE);
                secondName.setText(secondRank.username);
                secondScore.setVisibility(View.VISIBLE);
                secondScore.setText(""+secondRank.score);
                secondCrown.setVisibility(View.VISIBLE);
            }
        }

        //third place
        if (count < 3 || rankList.get(2) == null){
            resetThirdRank();
        }else{
            ChallengeRankBean thirdRank = rankList.get(2);
            if (thirdRank != null) {
                imageLoader
                        .avatar()
                        .load(thirdRank.userAvatar)
                        .into(thirdAvatar);
                if(TextUtils.equals(LoginRepository.getUserId(),""+thirdRank.userId)){
                    thirdRankMark.setVisibility(View.VISIBLE);
                    playChallengeAnimation(thirdSelfAnim);
                }else{
                    thirdRankMark.setVisibility(View.GONE);
                    thirdSelfAnim.cancelAnimation();
                    thirdSelfAnim.setVisibility(View.GONE);
                }

                thirdRankHint.setVisibility(View.GONE);
                thirdName.setText(thirdRank.username);
                thirdScore.setVisibility(View.VISIBLE);
                thirdScore.setText(""+thirdRank.score);
                thirdCrown.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Makes the given view visible and plays the challenge_me.json animation in it; the three
     * podium slots use it for the logged-in user's own entry.
     */
    private void playChallengeAnimation(LottieAnimationView animationView){
        animationView.setVisibility(View.VISIBLE);
        animationView.setAnimation("challenge_me.json");
        animationView.playAnimation();
    }


    /**
     * Builds a Show event named ChallengePost for type 5 posts and Post for every other type; it
     * reads host, so it must run after bind has set it.
     */
    private void reportShow(T info) {
        String act = "Post";
        if (info.postType == 5){
            act = "ChallengePost";
        }

        reporter.newEvent()
                .setAction("Show")
                .getHeaderElement().setName(act).getBuilder()
                .attachTo(host.getContext())
                .convertWith(info)
                .buildEvent();
    }
}
