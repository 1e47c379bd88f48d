/*
 * Renders an in-app notification that offers a shortcut for a game, reusing the recommend view's
 * game-notification layout. bindView reads a Game from the notification content, loads its icon,
 * and sets its name and the notification description. It then puts the shortcut icon and add label
 * on the button. The click and show callbacks are empty.
 */
package net.calnevio.store.runtime.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import download.DownloadEngine;
import app.download.DrawableRes;
import resources.LayoutIds;
import app.download.StringRes;
import app.game.InternalNotification;
import app.image.GlideRequestManagers;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.jsonbean.BaseGameResponse;
import net.calnevio.store.runtime.widget.InternalNtfLayout;

public class GameShortcutNtfView extends BaseInternalNtfView {
    public GameShortcutNtfView(NtfHost host, InternalNtfLayout layout) {
        super(host, layout);
    }

    @Override
    protected View createView(Context context) {
        // attachToRoot is false, so the inflated view only borrows layout params from ntfLayout
        // and is not added to it here.
        return LayoutInflater.from(context).inflate(LayoutIds.layout_h5_game_notification_view, ntfLayout, false);
    }

    @Override
    protected void bindView(View view, InternalNotification ntf) {
        Object content = ntf.content;
        // Content that is not a Game returns early, leaving every view in the layout unbound.
        if (!(content instanceof Game)) {
            return;
        }

        BaseGameResponse game = (Game) content;

        ImageView iconView = view.findViewById(DownloadEngine.icon);
        // The icon request takes the configuration's uiMode as its context id before loading the
        // game's icon link into iconView.
        new GlideRequestManagers().createContextBuilder(view.getContext()).setContextId(view.getContext().getResources().getConfiguration().uiMode)
                .loadWithPlaceholder(4).loadUrl(game.iconPictureLink).into(iconView);

        TextView titleView = view.findViewById(DownloadEngine.tv_title);
        titleView.setText(game.name);

        TextView descView = view.findViewById(DownloadEngine.tv_desc);
        descView.setText(ntf.desc);

        ImageView btnIcon = view.findViewById(DownloadEngine.btn_icon);
        TextView btnContent = view.findViewById(DownloadEngine.btn_content);
        // This button drawable and the add string are what set this view apart from the recommend
        // variant.
        btnIcon.setImageResource(DrawableRes.h5_game_notification_shortcut_icon);
        btnContent.setText(StringRes.h5_game_notification_add);
    }

    @Override
    public void onItemClick(InternalNotification ntf) {

    }

    @Override
    public void onItemShow(InternalNotification ntf) {

    }
}
