/*
 * Builds a table of 32 moments view holders, keyed by their MomentsViewTypes int, and passes it to
 * ViewHolderTypeRegister in a single call. registerViewHolders creates a local SparseArray and
 * calls createEntry once per type. createEntry wraps the key, type, class name, alias and factory
 * into a TotalViewHolderProvider.Entry and stores it under the key. Each factory is an anonymous
 * class whose create method turns a supplied RecyclerView.ViewHolder into the matching holder. The
 * array is handed over only after the last entry is added, so the register receives either all
 * entries at once or, if a step throws, none.
 */
package com.transsion.aha.viewholder;

import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.vh.IVH;

import net.calnevio.store.moments.MomentsViewTypes;
import net.calnevio.store.moments.view.holder.ChallengeBottomVH;
import net.calnevio.store.moments.view.holder.ChallengeRankItemVH;
import net.calnevio.store.moments.view.holder.ChallengeTopVH;
import net.calnevio.store.moments.view.holder.CommentDetailVH;
import net.calnevio.store.moments.view.holder.CommentsNumVH;
import net.calnevio.store.moments.view.holder.ForumItemVH;
import net.calnevio.store.moments.view.holder.ForumRecentItemVH;
import net.calnevio.store.moments.view.holder.GroupDetailTopVH;
import net.calnevio.store.moments.view.holder.GroupPostItemVH;
import net.calnevio.store.moments.view.holder.HomePagePostItemVH;
import net.calnevio.store.moments.view.holder.HomePageUserInfoVH;
import net.calnevio.store.moments.view.holder.MomentsFansVH;
import net.calnevio.store.moments.view.holder.MomentsForumItemVH;
import net.calnevio.store.moments.view.holder.MomentsGameDynamicsVH;
import net.calnevio.store.moments.view.holder.MomentsMessageVH;
import net.calnevio.store.moments.view.holder.MomentsPostGameMoreVH;
import net.calnevio.store.moments.view.holder.MomentsPostGameVH;
import net.calnevio.store.moments.view.holder.MomentsPublishChallengeVH;
import net.calnevio.store.moments.view.holder.MomentsPublishEditVH;
import net.calnevio.store.moments.view.holder.MomentsPublishGameVH;
import net.calnevio.store.moments.view.holder.MomentsPublishPictureContainerVH;
import net.calnevio.store.moments.view.holder.MomentsPublishPictureVH;
import net.calnevio.store.moments.view.holder.MomentsTabTopVH;
import net.calnevio.store.moments.view.holder.MomentsTabVH;
import net.calnevio.store.moments.view.holder.MomentsUnLoginVH;
import net.calnevio.store.moments.view.holder.PostCommentVH;
import net.calnevio.store.moments.view.holder.PostImageVH;
import net.calnevio.store.moments.view.holder.PostItemVH;
import net.calnevio.store.moments.view.holder.PostWhiteBGItemVH;
import net.calnevio.store.moments.view.holder.RecommendGroupsItemVH;
import net.calnevio.store.moments.view.holder.ReplyCommentVH;
import net.calnevio.store.moments.view.holder.SelectGroupVH;

public final class MomentsVHProvider {

    /**
     * Builds the entries of the moments view holders and hands them to the register.
     */
    public static void registerViewHolders() {
        // Because the array is local, each call builds and hands over a new set of entries.
        // SparseArray sorts by key, so the order of the calls below does not fix the order of the
        // entries, and lookup by key does not depend on it.
        SparseArray<TotalViewHolderProvider.Entry> vhArray = new SparseArray<>();
        // Every call below passes one constant as both key and type. className is the binary name
        // from getName, for example net.calnevio.store.moments.view.holder.MomentsGameDynamicsVH.
        // The alias is a hand-written simple name, so it must be edited by hand if the class is
        // renamed, while the class literal is checked by the compiler.
        createEntry(vhArray, MomentsViewTypes.MOMENTS_GAME_DYNAMICS, MomentsViewTypes.MOMENTS_GAME_DYNAMICS, MomentsGameDynamicsVH.class.getName(), "MomentsGameDynamicsVH", new TotalViewHolderProvider.Factory<MomentsGameDynamicsVH>() {
            @Override
            public MomentsGameDynamicsVH create(RecyclerView.ViewHolder itemView) {
                // Each factory only forwards the RecyclerView.ViewHolder it receives to the
                // holder's constructor. It keeps no fields and, being created in a static method,
                // has no enclosing instance, so repeated create calls do not affect one another.
                return new MomentsGameDynamicsVH(itemView);
            }
        });
        createEntry(vhArray, MomentsViewTypes.CHALLENGE_BOTTOM, MomentsViewTypes.CHALLENGE_BOTTOM, ChallengeBottomVH.class.getName(), "ChallengeBottomVH", new TotalViewHolderProvider.Factory<ChallengeBottomVH>() {
            @Override
            public ChallengeBottomVH create(RecyclerView.ViewHolder itemView) {
                return new ChallengeBottomVH(itemView);
            }
        });
        // POST_ITEM, HOME_PAGE_POST_ITEM, GROUP_POST_ITEM and POST_WHITE_BG_ITEM are four separate
        // keys, each mapped to its own holder class. Another post variant would need its own
        // constant and its own createEntry call.
        createEntry(vhArray, MomentsViewTypes.POST_ITEM, MomentsViewTypes.POST_ITEM, PostItemVH.class.getName(), "PostItemVH", new TotalViewHolderProvider.Factory<PostItemVH>() {
            @Override
            public PostItemVH create(RecyclerView.ViewHolder itemView) {
                return new PostItemVH(itemView);
            }
        });
        createEntry(vhArray, MomentsViewTypes.HOME_PAGE_USER_INFO, MomentsViewTypes.HOME_PAGE_USER_INFO, HomePageUserInfoVH.class.getName(), "HomePageUserInfoVH", new TotalViewHolderProvider.Factory<HomePageUserInfoVH>() {
            @Override
            public HomePageUserInfoVH create(RecyclerView.ViewHolder itemView) {
                return new HomePageUserInfoVH(itemView);
            }
        });
        createEntry(vhArray, MomentsViewTypes.MOMENTS_POST_GAME_MORE, MomentsViewTypes.MOMENTS_POST_GAME_MORE, MomentsPostGameMoreVH.class.getName(), "MomentsPostGameMoreVH", new TotalViewHolderProvider.Factory<MomentsPostGameMoreVH>() {
            @Override
            public MomentsPostGameMoreVH create(RecyclerView.ViewHolder itemView) {
                return new MomentsPostGameMoreVH(itemView);
            }
        });
        // FORUM_RECENT_ITEM, FORUM_ITEM and MOMENTS_FORUM_ITEM are three distinct keys mapped to
        // three distinct classes. Changing one of these entries leaves the other two untouched.
        createEntry(vhArray, MomentsViewTypes.FORUM_RECENT_ITEM, MomentsViewTypes.FORUM_RECENT_ITEM, ForumRecentItemVH.class.getName(), "ForumRecentItemVH", new TotalViewHolderProvider.Factory<ForumRecentItemVH>() {
            @Override
            public ForumRecentItemVH create(RecyclerView.ViewHolder itemView) {
                return new ForumRecentItemVH(itemView);
            }
        });
        // MOMENTS_TAB_TOP and MOMENTS_TAB are separate entries. If the two constants ever held the
        // same int, put would keep only the MomentsTabVH entry, because it is registered later in
        // this method.
        createEntry(vhArray, MomentsViewTypes.MOMENTS_TAB_TOP, MomentsViewTypes.MOMENTS_TAB_TOP, MomentsTabTopVH.class.getName(), "MomentsTabTopVH", new TotalViewHolderProvider.Factory<MomentsTabTopVH>() {
            @Override
            public MomentsTabTopVH create(RecyclerView.ViewHolder itemView) {
                return new MomentsTabTopVH(itemView);
            }
        });
        createEntry(vhArray, MomentsViewTypes.MOMENTS_FANS, MomentsViewTypes.MOMENTS_FANS, MomentsFansVH.class.getName(), "MomentsFansVH", new TotalViewHolderProvider.Factory<MomentsFansVH>() {
            @Override
            public MomentsFansVH create(RecyclerView.ViewHolder itemView) {
                return new MomentsFansVH(itemView);
            }
        });
        createEntry(vhArray, MomentsViewTypes.GROUP_POST_ITEM, MomentsViewTypes.GROUP_POST_ITEM, GroupPostItemVH.class.getName(), "GroupPostItemVH", new TotalViewHolderProvider.Factory<GroupPostItemVH>() {
            @Override
            public GroupPostItemVH create(RecyclerView.ViewHolder itemView) {
                return new GroupPostItemVH(itemView);
            }
        });
        // POST_COMMENT, COMMENTS_NUM, COMMENT_DETAIL and REPLY_COMMENT each get their own entry,
        // and no two of them share a holder class.
        createEntry(vhArray, MomentsViewTypes.POST_COMMENT, MomentsViewTypes.POST_COMMENT, PostCommentVH.class.getName(), "PostCommentVH", new TotalViewHolderProvider.Factory<PostCommentVH>() {
            @Override
            public PostCommentVH create(RecyclerView.ViewHolder itemView) {
                return new PostCommentVH(itemView);
            }
        });
        // This holder and the MOMENTS_PUBLISH_PICTURE_CONTAINER holder further down are registered
        // independently, so removing one entry leaves the other in place.
        createEntry(vhArray, MomentsViewTypes.MOMENTS_PUBLISH_PICTURE, MomentsViewTypes.MOMENTS_PUBLISH_PICTURE, MomentsPublishPictureVH.class.getName(), "MomentsPublishPictureVH", new TotalViewHolderProvider.Factory<MomentsPublishPictureVH>() {
            @Override
            public MomentsPublishPictureVH create(RecyclerView.ViewHolder itemView) {
                return new MomentsPublishPictureVH(itemView);
            }
        });
        createEntry(vhArray, MomentsViewTypes.MOMENTS_POST_GAME, MomentsViewTypes.MOMENTS_POST_GAME, MomentsPostGameVH.class.getName(), "MomentsPostGameVH", new TotalViewHolderProvider.Factory<MomentsPostGameVH>() {
            @Override
            public MomentsPostGameVH create(RecyclerView.ViewHolder itemView) {
                return new MomentsPostGameVH(itemView);
            }
        });
        // The five MOMENTS_PUBLISH_* keys are spread across this list rather than grouped; where
        // they sit here has no effect, since the array is looked up by key.
        createEntry(vhArray, MomentsViewTypes.MOMENTS_PUBLISH_CHALLENGE, MomentsViewTypes.MOMENTS_PUBLISH_CHALLENGE, MomentsPublishChallengeVH.class.getName(), "MomentsPublishChallengeVH", new TotalViewHolderProvider.Factory<MomentsPublishChallengeVH>() {
            @Override
            public MomentsPublishChallengeVH create(RecyclerView.ViewHolder itemView) {
                return new MomentsPublishChallengeVH(itemView);
            }
        });
        createEntry(vhArray, MomentsViewTypes.HOME_PAGE_POST_ITEM, MomentsViewTypes.HOME_PAGE_POST_ITEM, HomePagePostItemVH.class.getName(), "HomePagePostItemVH", new TotalViewHolderProvider.Factory<HomePagePostItemVH>() {
            @Override
            public HomePagePostItemVH create(RecyclerView.ViewHolder itemView) {
                return new HomePagePostItemVH(itemView);
            }
        });
        createEntry(vhArray, MomentsViewTypes.COMMENTS_NUM, MomentsViewTypes.COMMENTS_NUM, CommentsNumVH.class.getName(), "CommentsNumVH", new TotalViewHolderProvider.Factory<CommentsNumVH>() {
            @Override
            public CommentsNumVH create(RecyclerView.ViewHolder itemView) {
                return new CommentsNumVH(itemView);
            }
        });
        createEntry(vhArray, MomentsViewTypes.COMMENT_DETAIL, MomentsViewTypes.COMMENT_DETAIL, CommentDetailVH.class.getName(), "CommentDetailVH", new TotalViewHolderProvider.Factory<CommentDetailVH>() {
            @Override
            public CommentDetailVH create(RecyclerView.ViewHolder itemView) {
                return new CommentDetailVH(itemView);
            }
        });
        // RECOMMEND_GROUPS_ITEM, GROUP_DETAIL_TOP, SELECT_GROUP and GROUP_POST_ITEM are four
        // separate group-named keys, each with its own factory.
        createEntry(vhArray, MomentsViewTypes.RECOMMEND_GROUPS_ITEM, MomentsViewTypes.RECOMMEND_GROUPS_ITEM, RecommendGroupsItemVH.class.getName(), "RecommendGroupsItemVH", new TotalViewHolderProvider.Factory<RecommendGroupsItemVH>() {
            @Override
            public RecommendGroupsItemVH create(RecyclerView.ViewHolder itemView) {
                return new RecommendGroupsItemVH(itemView);
            }
        });
        createEntry(vhArray, MomentsViewTypes.MOMENTS_PUBLISH_GAME, MomentsViewTypes.MOMENTS_PUBLISH_GAME, MomentsPublishGameVH.class.getName(), "MomentsPublishGameVH", new TotalViewHolderProvider.Factory<MomentsPublishGameVH>() {
            @Override
            public MomentsPublishGameVH create(RecyclerView.ViewHolder itemView) {
                return new MomentsPublishGameVH(itemView);
            }
        });
        createEntry(vhArray, MomentsViewTypes.POST_IMAGE, MomentsViewTypes.POST_IMAGE, PostImageVH.class.getName(), "PostImageVH", new TotalViewHolderProvider.Factory<PostImageVH>() {
            @Override
            public PostImageVH create(RecyclerView.ViewHolder itemView) {
                return new PostImageVH(itemView);
            }
        });
        createEntry(vhArray, MomentsViewTypes.FORUM_ITEM, MomentsViewTypes.FORUM_ITEM, ForumItemVH.class.getName(), "ForumItemVH", new TotalViewHolderProvider.Factory<ForumItemVH>() {
            @Override
            public ForumItemVH create(RecyclerView.ViewHolder itemView) {
                return new ForumItemVH(itemView);
            }
        });
        createEntry(vhArray, MomentsViewTypes.GROUP_DETAIL_TOP, MomentsViewTypes.GROUP_DETAIL_TOP, GroupDetailTopVH.class.getName(), "GroupDetailTopVH", new TotalViewHolderProvider.Factory<GroupDetailTopVH>() {
            @Override
            public GroupDetailTopVH create(RecyclerView.ViewHolder itemView) {
                return new GroupDetailTopVH(itemView);
            }
        });
        createEntry(vhArray, MomentsViewTypes.SELECT_GROUP, MomentsViewTypes.SELECT_GROUP, SelectGroupVH.class.getName(), "SelectGroupVH", new TotalViewHolderProvider.Factory<SelectGroupVH>() {
            @Override
            public SelectGroupVH create(RecyclerView.ViewHolder itemView) {
                return new SelectGroupVH(itemView);
            }
        });
        createEntry(vhArray, MomentsViewTypes.MOMENTS_PUBLISH_EDIT, MomentsViewTypes.MOMENTS_PUBLISH_EDIT, MomentsPublishEditVH.class.getName(), "MomentsPublishEditVH", new TotalViewHolderProvider.Factory<MomentsPublishEditVH>() {
            @Override
            public MomentsPublishEditVH create(RecyclerView.ViewHolder itemView) {
                return new MomentsPublishEditVH(itemView);
            }
        });
        createEntry(vhArray, MomentsViewTypes.REPLY_COMMENT, MomentsViewTypes.REPLY_COMMENT, ReplyCommentVH.class.getName(), "ReplyCommentVH", new TotalViewHolderProvider.Factory<ReplyCommentVH>() {
            @Override
            public ReplyCommentVH create(RecyclerView.ViewHolder itemView) {
                return new ReplyCommentVH(itemView);
            }
        });
        createEntry(vhArray, MomentsViewTypes.MOMENTS_FORUM_ITEM, MomentsViewTypes.MOMENTS_FORUM_ITEM, MomentsForumItemVH.class.getName(), "MomentsForumItemVH", new TotalViewHolderProvider.Factory<MomentsForumItemVH>() {
            @Override
            public MomentsForumItemVH create(RecyclerView.ViewHolder itemView) {
                return new MomentsForumItemVH(itemView);
            }
        });
        createEntry(vhArray, MomentsViewTypes.MOMENTS_PUBLISH_PICTURE_CONTAINER, MomentsViewTypes.MOMENTS_PUBLISH_PICTURE_CONTAINER, MomentsPublishPictureContainerVH.class.getName(), "MomentsPublishPictureContainerVH", new TotalViewHolderProvider.Factory<MomentsPublishPictureContainerVH>() {
            @Override
            public MomentsPublishPictureContainerVH create(RecyclerView.ViewHolder itemView) {
                return new MomentsPublishPictureContainerVH(itemView);
            }
        });
        createEntry(vhArray, MomentsViewTypes.MOMENTS_MESSAGE, MomentsViewTypes.MOMENTS_MESSAGE, MomentsMessageVH.class.getName(), "MomentsMessageVH", new TotalViewHolderProvider.Factory<MomentsMessageVH>() {
            @Override
            public MomentsMessageVH create(RecyclerView.ViewHolder itemView) {
                return new MomentsMessageVH(itemView);
            }
        });
        // CHALLENGE_RANK_ITEM, CHALLENGE_TOP and CHALLENGE_BOTTOM are registered as three
        // independent entries, although they are not next to each other in this list.
        createEntry(vhArray, MomentsViewTypes.CHALLENGE_RANK_ITEM, MomentsViewTypes.CHALLENGE_RANK_ITEM, ChallengeRankItemVH.class.getName(), "ChallengeRankItemVH", new TotalViewHolderProvider.Factory<ChallengeRankItemVH>() {
            @Override
            public ChallengeRankItemVH create(RecyclerView.ViewHolder itemView) {
                return new ChallengeRankItemVH(itemView);
            }
        });
        createEntry(vhArray, MomentsViewTypes.MOMENTS_TAB, MomentsViewTypes.MOMENTS_TAB, MomentsTabVH.class.getName(), "MomentsTabVH", new TotalViewHolderProvider.Factory<MomentsTabVH>() {
            @Override
            public MomentsTabVH create(RecyclerView.ViewHolder itemView) {
                return new MomentsTabVH(itemView);
            }
        });
        createEntry(vhArray, MomentsViewTypes.MOMENTS_UN_LOGIN, MomentsViewTypes.MOMENTS_UN_LOGIN, MomentsUnLoginVH.class.getName(), "MomentsUnLoginVH", new TotalViewHolderProvider.Factory<MomentsUnLoginVH>() {
            @Override
            public MomentsUnLoginVH create(RecyclerView.ViewHolder itemView) {
                return new MomentsUnLoginVH(itemView);
            }
        });
        createEntry(vhArray, MomentsViewTypes.CHALLENGE_TOP, MomentsViewTypes.CHALLENGE_TOP, ChallengeTopVH.class.getName(), "ChallengeTopVH", new TotalViewHolderProvider.Factory<ChallengeTopVH>() {
            @Override
            public ChallengeTopVH create(RecyclerView.ViewHolder itemView) {
                return new ChallengeTopVH(itemView);
            }
        });
        // This is the last of the 32 entries. To add a type, import its holder, add a createEntry
        // call with its constant, class, alias literal and factory, and add a matching constant to
        // MomentsVHTypes if it should be listed there like the others.
        createEntry(vhArray, MomentsViewTypes.POST_WHITE_BG_ITEM, MomentsViewTypes.POST_WHITE_BG_ITEM, PostWhiteBGItemVH.class.getName(), "PostWhiteBGItemVH", new TotalViewHolderProvider.Factory<PostWhiteBGItemVH>() {
            @Override
            public PostWhiteBGItemVH create(RecyclerView.ViewHolder itemView) {
                return new PostWhiteBGItemVH(itemView);
            }
        });
        // If any createEntry call above threw, execution never reaches this line and the register
        // receives none of the 32 entries.
        ViewHolderTypeRegister.registerEntries(vhArray);
    }

    /**
     * Creates an entry and stores it in the array under its key.
     */
    private static TotalViewHolderProvider.Entry createEntry(SparseArray<TotalViewHolderProvider.Entry> sparseArray, int key, int type, String className, String alias, TotalViewHolderProvider.Factory<? extends IVH> factory) {
        // Entry receives key and type as separate values, even though every call in this class
        // passes the same constant for both.
        TotalViewHolderProvider.Entry entry = new TotalViewHolderProvider.Entry(key, type, className, alias, factory);
        // put overwrites on a repeated key without any error, so with duplicate constants the
        // later createEntry call wins and the earlier holder is dropped.
        sparseArray.put(key, entry);
        // registerViewHolders ignores the returned entry because the array already holds it.
        return entry;
    }
}
