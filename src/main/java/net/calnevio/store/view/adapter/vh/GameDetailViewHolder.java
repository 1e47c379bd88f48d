/*
 * Binds a game row with a rounded icon, a title, dot-joined tag names and a zip badge, and opens
 * the game when the row is clicked. bindData hides the separator line for position 0. It loads the
 * icon with a placeholder chosen from the icon url and a context id taken from the host activity's
 * uiMode, then attaches the click listener that leads to onClick2. shouldBind and isSyncMode both
 * return true.
 */
package net.calnevio.store.view.adapter.vh;

import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.bean.Tag;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.runtime.util.BadgeHelper;
import net.calnevio.store.runtime.util.OpenGame;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.util.ImageUtil;
import net.calnevio.store.util.OutlineHelper;
import net.calnevio.store.viewcomponent.ViewContext;
import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;

public class GameDetailViewHolder extends BaseItemBinder<Game> {
    /**
     * One BadgeHelper per holder, reused on every bind for the zip icon.
     */
    private final BadgeHelper zipBinder = new BadgeHelper();

    protected final View lineView;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView tagsView;
    private final AppCompatImageView zipIcon;
    private final View zipTag;

    public GameDetailViewHolder(RecyclerView.ViewHolder holder) {
        super(holder);

        View itemView = this.itemView;
        this.lineView = itemView.findViewById(R.id.view_line);
        this.iconView = itemView.findViewById(R.id.iv_icon);
        // The outline is a rectangle with 12 dp corners built from the view's current width and
        // height, so the rounding follows the icon's measured size.
        OutlineHelper.apply(this.iconView, new ViewOutlineProvider() {
            @Override
            public void getOutline(final View view, final Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtil.dpToPx(12.0F));
            }
        });

        this.titleView = itemView.findViewById(R.id.tv_title);
        this.tagsView = itemView.findViewById(R.id.tv_tags);
        this.zipIcon = itemView.findViewById(R.id.iv_zip);
        this.zipTag = itemView.findViewById(R.id.tv_zip_tag);
    }

    /**
     * Returns null for a null array and "" for an empty array; otherwise it returns the names
     * joined by " · ". For example, tags A, B and C give "A · B · C". A tag whose name is null is
     * appended as the text "null".
     */
    private String joinTagNames(Tag[] tags) {
        if (null == tags) {
            return null;
        }
        StringBuilder buffer = new StringBuilder();
        if (tags.length > 0) {
            // index starts at 1, so the separator is written before every tag except the first.
            int index = 1;
            for (Tag tag : tags) {
                if (index != 1) {
                    buffer.append(" · ");
                }
                buffer.append(tag.name);

                index++;
            }
        }
        return buffer.toString();
    }

    @Override
    public void bindData(final ViewHolderHost holder, final RequestFactory factory, final DataWrapper<Game> model, final Game item, final List<Object> payloads) {
        //line
        int position = this.holder.getPosition();
        // The first row has no line above it; every later row shows the separator.
        this.lineView.setVisibility(
                position == 0 ? View.GONE : View.VISIBLE);

        //icon
        Drawable drawable = ImageUtil.getPlaceholder(item.iconPictureLink, iconView.getResources());
        // uiMode holds the configuration's night-mode flags and is passed as the request factory's
        // context id.
        int contextId = HostActivityHelper.getHostFragmentActivity(holder.getContext())
                .getResources().getConfiguration().uiMode;
        factory.setContextId(contextId)
                .load(12, drawable)
                .loadUrl(item.iconPictureLink)
                .into(this.iconView);

        //title
        this.titleView.setText(item.name);

        //tags
        String str = this.joinTagNames(item.tags);
        // Both null and "" from joinTagNames hide the tags view, so a game without tags leaves no
        // empty line.
        if (TextUtils.isEmpty(str)) {
            this.tagsView.setVisibility(View.GONE);
        } else {
            this.tagsView.setVisibility(View.VISIBLE);
            this.tagsView.setText(str);
        }

        //zip
        this.zipBinder.bind(holder.getContext(), this.zipIcon, item, 8, 3);
        BadgeHelper.bindZipTag(this.zipTag, item);

        this.bindClickListener(this.itemView, holder, model);
    }

    @Override
    protected void onClick2(final View view, final ViewHolderHost holder, final ViewContext context, final DataWrapper<Game> model, final Game item, final EventBuilder builder) {
        if (view == this.itemView) {
            // The event is attached to the host context, built, and then handed to OpenGame.open
            // together with the game.
            Event event = builder.setAction("Click")
                    .attachTo(holder.getContext())
                    .buildEvent();
            OpenGame.open(item, holder.getContext(), event);
        }
    }

    @Override
    public boolean shouldBind(final ViewHolderHost holder, final DataWrapper<Game> model) {
        // Returns true, so binding is requested for every model.
        return true;
    }

    @Override
    protected boolean isSyncMode() {
        return true;
    }
}
