/*
 * Holds the fields shared by post models and turns post HTML into a Spanned. stringToSpanned
 * rewrites each anchor into a custom-a tag and then parses the result, with a custom tag handler
 * on Android 7.0 and later.
 */
package net.calnevio.store.moments.bean;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Keep;

import list.ListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.calnevio.store.ahacomponent.bean.MomentsImageInfo;
import net.calnevio.store.datamanager.bean.ChallengeRankBean;

@Keep
public class PostBaseInfo {
    public static final int COMMENT_STATUS_IGNORE = 0; // 不控制
    public static final int COMMENT_STATUS_SHOW = 1; // 展示
    public static final int COMMENT_STATUS_HIDE = 2; // 隐藏


    public GameInfo game;
    public String postId;
    public ArrayList<MomentsImageInfo> contentImg;
    public String content;

    public boolean isPraise;
    public int commentsNum;
    public int likesNum;
    public long createAt;
    public int commentStatus;

    public int postType;
    /**
     * gameList, gameWrapData and wrapData are left out of equals and hashCode, so changes to them
     * alone do not make two posts differ.
     */
    public ArrayList<GameResponse> gameList;
    public ArrayList<ListItem<?>> gameWrapData;
    public int challengeStatus;

    // 挑战排名相关
    public ChallengeRankBean myRank;
    public List<ChallengeRankBean> rankList;
    public boolean isPostDetail;
    /**
     * Unlike the other wrap lists, rankWrapData does take part in equality.
     */
    public ArrayList<ListItem<?>> rankWrapData;

    public String contentId;

    public Spanned richSpanned;

    /**
     * 用于标识该数据的用途，彼此之间不共用的对象单独设置usedForThat为不同的值，
     * 而不使用布尔值来标识是为了方便对象的扩展。
     */
    public int usedForThat = 2;

    public ArrayList<ListItem<?>> wrapData;

    /**
     * Returns null for null or empty input, and also for any exception during rewriting or
     * parsing, so callers must handle null in both cases.
     */
    public static Spanned stringToSpanned(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            // Non-greedy match from an opening a tag to the nearest closing tag. Without DOTALL,
            // an anchor whose text spans a line break is not matched and stays unchanged.
            String patternString = "<a.*?>.*?</a>";
            Pattern pattern = Pattern.compile(patternString);
            Matcher matcher = pattern.matcher(content);
            // Keys are the original anchors, so identical anchors are stored once, and the later
            // replace swaps every occurrence of each.
            ArrayMap<String, String> arrayMap = new ArrayMap<>(); // 存储哪些标签被修改了

            while (matcher.find()) {
                String originLabel = matcher.group();
                // 我们需要保存下哪些标签被修改了，以后要还原回来，并且还要将这些标签展示出来。
                // 由于部分标签存在文本段落等，我们需要把那些内容截取出来。
                String label = originLabel.substring(2, originLabel.length() - 4);
                // Example: <a href="x">hi</a> loses its first two and last four characters,
                // leaving ' href="x">hi', which becomes <custom-a href="x">hi</custom-a>;
                // attributes and text are kept.
                String tagContent = "<custom-a" + label + "</custom-a>";
                arrayMap.put(originLabel, tagContent);
            }

            // 替换文本
            for (Map.Entry<String, String> entry : arrayMap.entrySet()) {
                content = content.replace(entry.getKey(), entry.getValue());
            }

            // 针对android 24版本，进行api判断。
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Html.fromHtml passes tags it does not know, such as custom-a, to the given
                // TagHandler, which is how the rewritten anchors get their own rendering.
                return Html.fromHtml(content, Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_OPTION_USE_CSS_COLORS | Html.FROM_HTML_MODE_COMPACT, null, new net.calnevio.store.moments.util.html.CustomTagHandler());
            } else {
                // Before API 24 no tag handler is passed, so custom-a tags get no custom handling.
                return Html.fromHtml(content);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Requires the exact same class, so a subclass instance never equals a plain PostBaseInfo.
     * Compares eighteen fields, the same ones that hashCode hashes.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PostBaseInfo postBaseInfo = (PostBaseInfo) o;
        return isPraise == postBaseInfo.isPraise
                && commentsNum == postBaseInfo.commentsNum
                && likesNum == postBaseInfo.likesNum
                && createAt == postBaseInfo.createAt
                && commentStatus == postBaseInfo.commentStatus
                && postType == postBaseInfo.postType
                && challengeStatus == postBaseInfo.challengeStatus
                && isPostDetail == postBaseInfo.isPostDetail
                && usedForThat == postBaseInfo.usedForThat
                && Objects.equals(game, postBaseInfo.game)
                && Objects.equals(postId, postBaseInfo.postId)
                && Objects.equals(contentImg, postBaseInfo.contentImg)
                && Objects.equals(content, postBaseInfo.content)
                && Objects.equals(myRank, postBaseInfo.myRank)
                && Objects.equals(rankList, postBaseInfo.rankList)
                && Objects.equals(rankWrapData, postBaseInfo.rankWrapData)
                && Objects.equals(contentId, postBaseInfo.contentId)
                && Objects.equals(richSpanned, postBaseInfo.richSpanned);
    }

    @Override
    public int hashCode() {
        return Objects.hash(game, postId, contentImg, content, isPraise, commentsNum, likesNum, createAt, commentStatus, postType, challengeStatus, myRank, rankList, isPostDetail, rankWrapData, contentId, richSpanned, usedForThat);
    }
}
