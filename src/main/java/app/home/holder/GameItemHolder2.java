/*
 * Binds a Game into a list row with its icon, name, an H5 tag and a divider, and opens the game
 * when the row is tapped. onBind fills the views from the item and skips the work when the same
 * item and host are already bound. onClick reads the bound item and host, builds a click event
 * through trackClick and createClickEvent, and passes that event to OpenGame.open. Only items with
 * type 1 get the tag and respond to taps.
 */
package app.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import resources.ViewIds;

import java.util.List;

import app.event.EventClient;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.AhaListAdapter;
import net.calnevio.store.ahacomponent.SimpleItemBinder;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.runtime.util.OpenGame;
import net.calnevio.store.viewcomponent.ViewContext;

public class GameItemHolder2 extends SimpleItemBinder<Game> implements View.OnClickListener {
    private final ImageView titleIcon;
    private final TextView nameText;
    private final TextView h5Tag;
    private final View divider;

    public GameItemHolder2(RecyclerView.ViewHolder holder) {
        super(holder);
        titleIcon = itemView.findViewById(ViewIds.iv_title);
        nameText = itemView.findViewById(ViewIds.tv_name);
        h5Tag = itemView.findViewById(ViewIds.iv_h5_tag);
        divider = itemView.findViewById(ViewIds.line);
        itemView.setOnClickListener(this);
    }

    /**
     * Takes the view context from the host, so a caller holding only a ViewHolderHost gets the
     * same event as createClickEvent.
     */
    public static Event trackClick(EventClient client, ViewHolderHost host, Game item) {
        return createClickEvent(client, host.getContext(), item);
    }

    /**
     * Builds a Click event for the item, using its A/B test ids as tags and storing its algo_info
     * as the header extra exprId2.
     */
    public static Event createClickEvent(EventClient client, ViewContext context, Game item) {
        return client.getEventBuilder()
                .setAction("Click")
                .attachTo(context)
                .convertWith(item)
                .setTags(item.getABTestIds())
                .getHeaderElement()
                .putExtra("exprId2", item.algo_info)
                .getBuilder()
                .buildEvent();
    }

    @Override
    public void onBind(ViewHolderHost host, RequestFactory factory, Game item, List<Object> payloads) {
        // When this exact item and host were already bound, the icon is not reloaded and the views
        // are not reset.
        if (boundData == item && boundHolder == host) {
            return;
        }

        factory.setContextId(itemView.getContext().getResources().getConfiguration().uiMode)
                .loadWithPlaceholder(8)
                .loadUrl(item.iconPictureLink)
                .into(titleIcon);

        nameText.setText(item.name);

        // Type 1 shows the H5 tag and limits the name to one line; any other type hides the tag
        // and allows two lines.
        if (item.type == 1) {
            h5Tag.setVisibility(View.VISIBLE);
            nameText.setLines(1);
        } else {
            h5Tag.setVisibility(View.GONE);
            nameText.setLines(2);
        }

        // The divider is hidden only under the last row: with 5 items, position 4 hides it and
        // positions 0 to 3 show it. For a host that is not an AhaListAdapter, the divider keeps
        // whatever visibility it already had.
        int position = this.viewHolder.getAdapterPosition();
        if (host instanceof AhaListAdapter) {
            int count = ((AhaListAdapter) host).getItemCount();
            if (position == count - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (boundData != null && boundHolder != null && boundData.type == 1) {
            Event event = trackClick(statistics, boundHolder, boundData);
            OpenGame.open(boundData, boundHolder.getContext(), event);
        }
    }

    @Override
    public boolean shouldTrackShow() {
        return true;
    }
}
