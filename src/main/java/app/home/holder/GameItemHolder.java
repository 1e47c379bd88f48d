/*
 * Base binder for rows that show a Game with a download button. The constructor asks the subclass
 * for a GameViewHolder.Builder, wraps it in a GameViewHolder and recolours that holder's download
 * button. bindData passes each bind to the holder along with optional extra params. The
 * ViewBinder2 callbacks here default to the title text and the play-count tag, and leave subtitle,
 * cover and badge empty. Static helpers join tag names, map download states to click labels, and
 * choose how to open a game by its type. clear resets the download holder and then runs the base
 * clear.
 */
package app.home.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;

import java.util.List;

import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.bean.GameDetail;
import net.calnevio.store.ahacomponent.bean.Tag;
import net.calnevio.store.ahacomponent.manager.AppState;
import net.calnevio.store.ahacomponent.manager.AppStateManager;
import net.calnevio.store.ahacomponent.util.HalfScreenHelper;
import net.calnevio.store.ahacomponent.widget.DownloadButton;
import net.calnevio.store.ahacomponent.widget.GameBinder;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.runtime.util.OpenGame;
import net.calnevio.store.runtime.util.PlayNumberManager;
import net.calnevio.store.runtime.widget.DownloadStateHandler;
import net.calnevio.store.runtime.widget.GameViewHolder;
import net.calnevio.store.viewcomponent.ViewContext;

public abstract class GameItemHolder<T extends Game> extends BaseItemBinder<T> implements GameViewHolder.ViewBinder2<T> {
    /**
     * Created once per item view and kept across binds; clear resets it between uses.
     */
    public final GameViewHolder<T> downloadHelper;

    public GameItemHolder(RecyclerView.ViewHolder itemView) {
        super(itemView);
        // This is a virtual call made during construction, so subclass overrides run before the
        // subclass's own fields are assigned.
        GameViewHolder.Builder<T> builder = createHolderBuilder(itemView.itemView);
        downloadHelper = new GameViewHolder<>(builder);
        // Recolouring is skipped when the holder has no download button. Both downloaded colours
        // are given the same value.
        if (downloadHelper.downloadButton != null) {
            downloadHelper.downloadButton.setDownloadedColors(
                    0xffff5f0f,
                    0xffff5f0f
            );
        }
    }

    public static StringBuilder joinTags(Tag[] tags) {
        // A null or empty array returns null rather than an empty builder, so callers must handle
        // null.
        if (tags == null || tags.length <= 0) {
            return null;
        }
        StringBuilder buf = new StringBuilder();
        final int size = tags.length;
        Tag tag;
        // The index runs from 1 to size and reads tags[i - 1]. The separator goes before every
        // name except the first, so names A, B and C give "A · B · C". A tag whose name is null
        // appends the text "null".
        for (int i = 1; i <= size; i++) {
            tag = tags[i - 1];
            if (i != 1) {
                buf.append(" · ");
            }
            buf.append(tag.name);
        }
        return buf;
    }

    // Maps the download state code to the label reported with a button click.
    public static String getActionLabel(AppState state, int index) {
        if (state == null) {
            return null;
        }
        // Statuses 5 and 10 share the waiting label. For 30, 40, 45 and 50, an index of 0 picks
        // the first label and any other index the second, so status 45 with index 2 gives "retry".
        // Any status not listed, 0 included, reports "download".
        switch (state.status) {
            case 5:
            case 10:
                return "waiting";
            case 15:
                return "retry";
            case 20:
                return "stop";
            case 25:
                return "continue";
            case 30:
                return index == 0 ? "downloaded" : "play";
            case 40:
                return index == 0 ? "installing" : "play";
            case 45:
                return index == 0 ? "installed_fail" : "retry";
            case 50:
                return index == 0 ? "open" : "play";
            default:
                return "download";
        }
    }

    public static <T extends Game> void reportGameClick(T game, ViewContext context, DataWrapper<T> binding, EventBuilder builder) {
        // The built event travels with the open request as its calling event.
        Event event = builder
                .setAction("Click")
                .attachTo(context)
                .buildEvent();
        openGame(game, context, binding, event);
    }

    public static void openGame(Game model, ViewContext context, DataWrapper<?> binding, Event event) {
        // Type 1 opens directly. Type 0 opens the half screen only when the model is a GameDetail.
        // Any other combination does nothing.
        if (model.type == 1) {
            OpenGame.open(model, context, event);
        } else if (model.type == 0 && model instanceof GameDetail) {
            // The value stored under psLinkSource is cast to String, so a non-String value there
            // throws ClassCastException. A null wrapper passes null.
            String psLinkSource = (String) (binding == null ? null : binding.get("psLinkSource"));
            HalfScreenHelper.openPsHalfScreen(context, (GameDetail) model, psLinkSource);
        }
    }


    @Override
    public void bindTag(ViewContext context, TextView textView, T game) {
        bindPlayNumber(textView, game);
    }


    public static void bindPlayNumber(TextView textView, Game game) {
        // A missing string or a count of 800 or less falls back to PlayNumberManager's number for
        // the game id. For example, playNumber 500 shows the fallback even when playNumberStr is
        // set.
        if (TextUtils.isEmpty(game.playNumberStr) || game.playNumber <= 800) {
            textView.setText(String.valueOf(PlayNumberManager.getPlayNumber(game.id)));
        } else {
            textView.setText(game.playNumberStr);
        }
    }

    @Override
    public void bindTitle(ViewContext context, TextView textView, T game) {
        textView.setText(game.name);
    }

    @Override
    public void bindSubtitle(ViewContext context, TextView textView, T game) {

    }

    @Override
    public void bindCover(ViewContext context, ImageView coverView, RequestFactory requestFactory, T game) {

    }

    @Override
    public void bindBadge(ViewContext context, AppCompatImageView zipView, DataWrapper<T> binding, RequestFactory requestFactory, T game) {

    }

    @Override
    public void bindDownloadButton(ViewContext context, DownloadButton downloadBtn, DataWrapper<T> binding, T game, ArrayMap<String, String> extraParams) {
        // The cast to DataWrapper<Game> is unchecked; it holds because T extends Game.
        AppStateManager appStateManager = AppStateManager.getInstance();
        GameBinder.ReportCallback reportCallback = createButtonListener();
        downloadBtn.helper.bindData(appStateManager, context, (DataWrapper<Game>) binding, reportCallback);
    }

    /**
     * A new callback is built on each download button bind. Each report starts from
     * createStatisticsEvent with the Click action and names the header button with getActionLabel.
     */
    protected GameBinder.ReportCallback createButtonListener() {
        return new DownloadStateHandler() {
            @Override
            public EventBuilder buildReport(ViewContext context, Object item, Game model, AppState state) {
                // The item must be this holder's DataWrapper<T>. state.type is read before
                // getActionLabel's null check, so state must be non-null here.
                EventBuilder builder = createStatisticsEvent(context, (DataWrapper<T>) item, "Click");
                builder
                        .getHeaderElement()
                        .setType("Button")
                        .setName(
                                getActionLabel(state, state.type)
                        );
                return builder;
            }
        };
    }

    protected abstract GameViewHolder.Builder<T> createHolderBuilder(View itemView);

    /**
     * By default there are no extra params; subclasses may return a map, which bindData hands to
     * the download holder on each bind.
     */
    protected ArrayMap<String, String> buildExtraParams(DataWrapper<T> wrapper, T model) {
        return null;
    }

    @Override
    public void bindData(ViewHolderHost itemView, RequestFactory requestFactory, DataWrapper<T> binding, T model, List<Object> payloads) {
        ArrayMap<String, String> extraParams = buildExtraParams(binding, model);
        // Extra params are computed fresh for each bind and passed with the host context and
        // wrapper of that bind.
        downloadHelper.bind(itemView.getContext(), requestFactory, binding, extraParams);
    }

    @Override
    public void clear() {
        downloadHelper.reset();
        super.clear();
    }
}
