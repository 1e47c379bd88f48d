/*
 * Binds one row of a ranked game list: a rank image or number, the name, a short category and tag
 * line, the icon and zip badges. The first row gets an extra top margin. A tap always builds a
 * Click event but opens the game only when its type is 1.
 */
package net.calnevio.store.view.adapter.vh;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.context.AppContext;
import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.bean.Tag;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.runtime.util.BadgeHelper;
import net.calnevio.store.runtime.util.OpenGame;
import net.calnevio.store.viewcomponent.ViewContext;

public class GameRankViewHolder2 extends BaseItemBinder<Game> {

    private final BadgeHelper badgeHelper = new BadgeHelper();

    private final AppCompatImageView indexIcon;
    private final AppCompatTextView indexText;
    private final AppCompatImageView gameIcon;
    private final AppCompatTextView titleView;
    private final AppCompatTextView tagView;
    private final AppCompatImageView zipIcon;
    private final View zipTagView;

    public GameRankViewHolder2(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);

        indexIcon = itemView.findViewById(R.id.iv_index);
        indexText = itemView.findViewById(R.id.tv_index);
        gameIcon = itemView.findViewById(R.id.icon);
        titleView = itemView.findViewById(R.id.title);
        tagView = itemView.findViewById(R.id.tag);
        zipIcon = itemView.findViewById(R.id.iv_zip);
        zipTagView = itemView.findViewById(R.id.tv_zip_tag);
    }

    /**
     * Ranks 1 to 3 show a rank image and hide the number. Any other rank, including 0 or a
     * negative value, shows the number as text, so 7 becomes "7". The icon is set INVISIBLE rather
     * than GONE, so it still keeps its space in the layout.
     */
    private void showRankIndex(int position) {
        if (position == 1) {
            indexIcon.setVisibility(View.VISIBLE);
            indexText.setVisibility(View.GONE);
            indexIcon.setImageResource(R.mipmap.rank_1);
        } else if (position == 2) {
            indexIcon.setVisibility(View.VISIBLE);
            indexText.setVisibility(View.GONE);
            indexIcon.setImageResource(R.mipmap.rank_2);
        } else if (position == 3) {
            indexIcon.setVisibility(View.VISIBLE);
            indexText.setVisibility(View.GONE);
            indexIcon.setImageResource(R.mipmap.rank_3);
        } else {
            indexIcon.setVisibility(View.INVISIBLE);
            indexText.setVisibility(View.VISIBLE);
            indexText.setText("" + position);
        }
    }

    /**
     * Builds the subtitle from the category followed by at most the first two tags, joined by "・".
     * Empty tag names and names equal to the category are skipped. For category "Puzzle" and tags
     * Puzzle, Casual, Logic, only the first two tags are examined, Puzzle is dropped, and the
     * result is "Puzzle・Casual". With no usable tags the category alone is shown, even when it is
     * empty or null.
     */
    private void setTags(Game game) {
        String category = game.category;
        Tag[] tags = game.tags;
        StringBuilder sb = new StringBuilder();

        if (tags != null) {
            int count = tags.length > 2 ? 2 : tags.length;
            for (int i = 0; i < count; i++) {
                Tag tag = tags[i];
                String name = tag.name;
                if (!TextUtils.isEmpty(name) && !TextUtils.equals(name, category)) {
                    if (sb.length() > 0) {
                        sb.append("・");
                    }
                    sb.append(name);
                }
            }
        }

        if (!TextUtils.isEmpty(sb)) {
            if (!TextUtils.isEmpty(category)) {
                category = category + "・" + sb;
            } else {
                category = sb.toString();
            }
        }
        tagView.setText(category);
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory requestFactory, DataWrapper<Game> wrapData,
            Game data, List<Object> payloads) {
        // Holders are recycled, so every row other than layout position 0 resets its top margin to
        // 0. Only the first row gets the dp24 margin.
        int pos = holder.getLayoutPosition();
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if (layoutParams instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) layoutParams;
            if (pos == 0) {
                int topMargin = AppContext.getResources2().getDimensionPixelOffset(R.dimen.dp24);
                lp.topMargin = topMargin;
            } else {
                lp.topMargin = 0;
            }
        }

        // A missing rank falls back to 1, which shows the first rank image.
        Integer position = data.position;
        if (position == null) {
            position = 1;
        }
        showRankIndex(position);

        String title = data.name;
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText("");
        }

        setTags(data);

        String iconUrl = data.iconPictureLink;
        // The host activity's uiMode is passed as the request's context id. No load starts when
        // the URL is empty.
        if (!TextUtils.isEmpty(iconUrl)) {
            int uiMode = HostActivityHelper.getHostFragmentActivity(host.getContext()).getResources().getConfiguration().uiMode;
            requestFactory.setContextId(uiMode).loadWithPlaceholder(12).loadUrl(iconUrl).into(gameIcon);
        }

        badgeHelper.bindBadge(host.getContext(), zipIcon, data, 6, 3);
        BadgeHelper.bindZipTag(zipTagView, data);

        bindClickListener(itemView, host, wrapData);
    }

    @Override
    protected void onClick2(View v, ViewHolderHost host, ViewContext viewContext,
            DataWrapper<Game> wrapper, Game wrapData,
            EventBuilder builder) {
        // The Click event is built on every tap, but only games of type 1 are opened, with that
        // event passed on.
        Event originEvent = builder.setAction("Click").buildEvent();
        int type = wrapData.type;
        if (type == 1) {
            OpenGame.open(wrapData, host.getContext(), originEvent);
        }
    }

}
