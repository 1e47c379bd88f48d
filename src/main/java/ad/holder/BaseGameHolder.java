/*
 * Abstract base for ad rows tied to a game: it adds a container view, picks a layout for the
 * orientation on every bind, and tags statistics with a game id. bindData lets the superclass bind
 * first, then calls applyFullWidthLayout when the host activity requests landscape and
 * applyWrapLayout otherwise, so subclasses size views that are already bound.
 * createStatisticsEvent adds an H5Game sub-element whose value is the id of the Game stored under
 * the "bindGame" extra, when there is one.
 */
package ad.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.ad.AdRequest;
import net.calnevio.store.ad.AdResIds;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.viewcomponent.ViewContext;

public abstract class BaseGameHolder extends NativeAdHolder2 {

    protected final ViewGroup container;

    public BaseGameHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
        container = itemView.findViewById(AdResIds.container);
        // Registering any listener makes itemView clickable; the referenced method has an empty
        // body.
        itemView.setOnClickListener(BaseGameHolder::onContainerClick);
    }

    @Override
    public void bindData(@NonNull ViewHolderHost viewHolderHost, @NonNull RequestFactory requestFactory, @NonNull DataWrapper<AdRequest> dataWrapper, @NonNull AdRequest item, @NonNull List<Object> payloads) {
        super.bindData(viewHolderHost, requestFactory, dataWrapper, item, payloads);
        if (ClosableAdHolder.isLandscape(viewHolderHost.getContext())) {
            applyFullWidthLayout();
        } else {
            applyWrapLayout();
        }
    }

    @NonNull
    @Override
    protected EventBuilder createStatisticsEvent(@NonNull ViewContext context, @NonNull DataWrapper<AdRequest> dataWrapper, String traceName) {
        final EventBuilder event = super.createStatisticsEvent(context, dataWrapper, traceName);
        // Only a Game instance counts; a missing extra or any other type leaves the event as the
        // superclass built it.
        final Object extra = dataWrapper.getExtra("bindGame");
        if (extra instanceof Game) {
            final Game bean = (Game) extra;
            event.getSubElement()
                    .setType("H5Game")
                    .setValue(String.valueOf(bean.id));
        }
        return event;
    }

    private static void onContainerClick(View view) {
    }

    protected abstract void applyFullWidthLayout();

    protected abstract void applyWrapLayout();

    public void setMargin(int margin) {
    }
}
