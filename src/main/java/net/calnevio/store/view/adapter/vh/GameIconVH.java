/*
 * Binds one game tile with a rounded icon, name and badge, opens the game on tap and shows a
 * pin/delete popup on long press. bindData loads the icon and registers both click and long-click
 * listeners. onLongClick reads the bound holder, model and data back from the base binder. If all
 * are present and the game is not pending in the continue-play repo, it reuses or creates this
 * holder's single PopupWindow and reports a Show event. Popup actions update PlayedGamesRepo and
 * report Delete or Pin, and clear() dismisses any open popup.
 */
package net.calnevio.store.view.adapter.vh;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.runtime.repo.ContinuePlayNetDataRepo;
import net.calnevio.store.runtime.repo.PlayedGamesRepo;
import net.calnevio.store.runtime.util.BadgeHelper;
import net.calnevio.store.runtime.util.OpenGame;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.util.ImageUtil;
import net.calnevio.store.util.OutlineHelper;
import net.calnevio.store.viewcomponent.ViewContext;
import net.calnevio.store.widget.ViewPrefetcher;

public class GameIconVH extends BaseItemBinder<Game> implements View.OnLongClickListener {

    /**
     * Stays null until the first long press, then is reused for every later popup on this holder.
     */
    private PopupWindow popupWindow;
    private View popupView;
    protected final AppCompatImageView iconView;
    private final BadgeHelper badgeHelper = new BadgeHelper();

    private final AppCompatTextView nameView;
    private final AppCompatImageView zipIcon;
    public GameIconVH(RecyclerView.ViewHolder holder) {
        super(holder);

        iconView = itemView.findViewById(R.id.icon);
        // Clips the icon to a 12dp rounded rectangle sized from the view's current width and
        // height each time the outline is requested.
        OutlineHelper.apply(iconView, new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtil.dpToPx(12f));
            }
        });
        nameView = itemView.findViewById(R.id.tv_name);
        zipIcon = itemView.findViewById(R.id.iv_zip);
    }

    /**
     * The popup view is inflated without a parent, and the PopupWindow sizes it as wrap-content in
     * both directions.
     */
    private void ensurePopup(Context context) {
        if (popupWindow == null) {
            popupView = LayoutInflater.from(context).inflate(R.layout.continue_pop_layout, null);
            popupWindow = new PopupWindow(
                    popupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }
    }

    private void showPopupMenu(Context context, ViewContext viewContext, Game game, DataWrapper<Game> model) {
        ensurePopup(context);
        // Listeners are set again on every show because each one captures the game and model of
        // the current long press; listeners from an earlier press would act on the game bound at
        // that time.
        if (popupView != null) {
            popupView.findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayedGamesRepo.deleteGame(game.id);
                    createStatisticsEvent(viewContext, model, "Delete")
                            .buildEvent();
                    popupWindow.dismiss();
                }
            });
            popupView.findViewById(R.id.ll_pin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayedGamesRepo.pinGame(game.id);
                    createStatisticsEvent(viewContext, model, "Pin")
                            .buildEvent();
                    popupWindow.dismiss();
                }
            });
        }
        // A focusable, outside-touchable popup closes on a tap outside it or on the back key; it
        // is anchored below the icon, not below the whole tile.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(iconView);
    }

    @Override
    public void bindData(ViewHolderHost holder, RequestFactory factory,
                         DataWrapper<Game> model, Game data, List<Object> payloads) {
        // The host activity's uiMode becomes the image request's context id, so icon requests are
        // keyed by the current UI mode, including night mode.
        int uiMode = HostActivityHelper.getHostFragmentActivity(holder.getContext())
                .getResources()
                .getConfiguration()
                .uiMode;
        badgeHelper.bind(holder.getContext(), zipIcon, data, 8, 3);

        // Until ViewPrefetcher is ready, a fixed 12dp layered placeholder drawable is used instead
        // of one derived from the icon link.
        Drawable placeHolder = ViewPrefetcher.isReady()?
                ImageUtil.getPlaceholder(data.iconPictureLink, iconView.getResources())
                : ResourcesCompat.getDrawable(holder.getContext().getResources(), R.drawable.layer_item_place_holder_12dp, null);
        factory.setContextId(uiMode)
                .load(12, placeHolder)
                .loadUrl(data.iconPictureLink)
                .into(iconView);
        nameView.setText(data.name);
        // Both listeners are set on every bind because holders are recycled across games;
        // onLongClick reads the bound state when it fires instead of capturing it here.
        bindClickListener(itemView, holder, model);
        itemView.setOnLongClickListener(this);
    }

    @Override
    protected void onClick2(View view, ViewHolderHost holder, ViewContext viewContext, DataWrapper<Game> model, Game data, EventBuilder builder) {
        if (view == itemView) {
            // The Click event is built with the current context attached and is passed to the
            // launcher as the source of the game launch.
            Event event = builder.setAction("Click").attachTo(holder.getContext()).getHeaderElement().buildEvent();
            OpenGame.launch(data, holder.getContext(), event);
        }
    }

    @Override
    public void clear() {
        super.clear();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Every guard returns false, so a long press on an unbound or partly bound holder is not
        // consumed and no popup appears.
        ViewHolderHost holder = getBoundHolder();
        if (holder == null) {
            return false;
        }

        ViewContext viewContext = holder.getContext();
        if (viewContext == null) {
            return false;
        }

        DataWrapper<Game> model = getModel();
        if (model == null) {
            return false;
        }

        Game data = getData2();
        if (data == null) {
            return false;
        }

        // Games still pending in ContinuePlayNetDataRepo get no popup, so pin and delete cannot be
        // offered for them.
        if (ContinuePlayNetDataRepo.isPending(data.id)) {
            return false;
        }

        showPopupMenu(view.getContext(), viewContext, data, model);
        createStatisticsEvent(viewContext, model, "Show")
                .getHeaderElement()
                .setIndex(System.identityHashCode(new Object()))
                .setType("box")
                .setName("box")
                .setDetail(data.id + "")
                .buildEvent();
        // Returning true consumes the long press, so the view does not also perform its normal
        // click.
        return true;
    }

    @Override
    protected boolean isSyncMode() {
        return true;
    }

    @Override
    public boolean shouldBind(ViewHolderHost holder, DataWrapper<Game> model) {
        // Binds unconditionally, whatever the holder or model.
        return true;
    }
}
