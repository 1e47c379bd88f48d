/*
 * Holds the optional views of one game item and binds a game into them through a pluggable
 * ViewBinder2. The Builder collects the views and the binder, and the constructor copies them; any
 * view left unset stays null. bind reads the game from its DataWrapper and calls one binder method
 * for each non-null view. reset clears those same views so the holder can be reused. Adding a view
 * slot means changing the Builder, the fields, bind, reset and the interface together.
 */
package net.calnevio.store.runtime.widget;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.collection.ArrayMap;

import app.image.RequestFactory;

import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.widget.DownloadButton;
import net.calnevio.store.viewcomponent.ViewContext;

public class GameViewHolder<T extends Game> {

    /**
     * Comes from the Builder and is required: bind calls it for every non-null view, so a null
     * binder fails as soon as any view is present.
     */
    private final ViewBinder2<T> binder;

    public final ImageView iconView;
    public final ImageView coverView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final DownloadButton downloadButton;
    public final AppCompatImageView badgeView;
    private final TextView tagView;

    /**
     * Fields are copied once here, so later changes to the Builder do not affect this holder.
     */
    public GameViewHolder(Builder<T> builder) {
        this.binder = builder.binder;
        this.titleView = builder.titleView;
        this.subtitleView = builder.subtitleView;
        this.iconView = builder.iconView;
        this.coverView = builder.coverView;
        this.downloadButton = builder.downloadButton;
        this.badgeView = builder.badgeView;
        this.tagView = builder.tagView;
    }

    /**
     * Views never given to the Builder are skipped, so each binder method runs only for views this
     * holder has. The defExt map goes unchanged to the download button binding.
     */
    public void bind(ViewContext context, RequestFactory factory, DataWrapper<T> wrapper, ArrayMap<String, String> defExt) {

        // Read once, and every binder call below receives this same instance.
        T game = wrapper.getData();

        if (titleView != null) {
            binder.bindTitle(context, titleView, game);
        }
        if (subtitleView != null) {
            binder.bindSubtitle(context, subtitleView, game);
        }
        if (iconView != null) {
            binder.bindIcon(context, iconView, factory, game);
        }
        if (coverView != null) {
            binder.bindCover(context, coverView, factory, game);
        }
        if (downloadButton != null) {
            binder.bindDownloadButton(context, downloadButton, wrapper, game, defExt);
        }
        if (badgeView != null) {
            binder.bindBadge(context, badgeView, wrapper, factory, game);
        }
        if (tagView != null) {
            binder.bindTag(context, tagView, game);
        }
    }

    /**
     * Clears shown content but keeps the views. The download button is not cleared; it is unbound
     * through its helper field.
     */
    public void reset() {
        if (titleView != null) {
            titleView.setText(null);
        }

        if (subtitleView != null) {
            subtitleView.setText(null);
        }

        if (iconView != null) {
            iconView.setImageDrawable(null);
        }

        if (coverView != null) {
            coverView.setImageDrawable(null);
        }

        if (downloadButton != null) {
            downloadButton.helper.unbind();
        }

        if (badgeView != null) {
            badgeView.setImageDrawable(null);
        }

        if (tagView != null) {
            tagView.setText(null);
        }
    }

    /**
     * Each with-method stores one view and returns the same Builder for chaining. Views that are
     * not set stay null and are skipped by bind and reset.
     */
    public static class Builder<T extends Game> {
        private final ViewBinder2<T> binder;
        private ImageView iconView;
        private ImageView coverView;
        private TextView titleView;
        private TextView subtitleView;
        private DownloadButton downloadButton;
        private AppCompatImageView badgeView;
        private TextView tagView;

        public Builder(ViewBinder2<T> binder) {
            this.binder = binder;
        }

        public Builder<T> withBadgeView(AppCompatImageView badgeView) {
            this.badgeView = badgeView;
            return this;
        }

        public Builder<T> withDownloadButton(DownloadButton downloadButton) {
            this.downloadButton = downloadButton;
            return this;
        }

        public Builder<T> withIconView(ImageView iconView) {
            this.iconView = iconView;
            return this;
        }

        public Builder<T> withTitleView(TextView titleView) {
            this.titleView = titleView;
            return this;
        }

        public Builder<T> withTagView(TextView tagView) {
            this.tagView = tagView;
            return this;
        }

        public Builder<T> withSubtitleView(TextView subtitleView) {
            this.subtitleView = subtitleView;
            return this;
        }
    }

    /**
     * Has one method per view slot. The download button and badge methods also receive the
     * wrapper, and the image methods receive the RequestFactory given to bind.
     */
    public interface ViewBinder2<T extends Game> {
        void bindIcon(ViewContext context, ImageView iconView, RequestFactory factory, T game);

        void bindCover(ViewContext context, ImageView coverView, RequestFactory factory, T game);

        void bindTitle(ViewContext context, TextView titleView, T game);

        void bindSubtitle(ViewContext context, TextView subtitleView, T game);

        void bindDownloadButton(ViewContext context, DownloadButton downloadButton, DataWrapper<T> wrapper, T game, ArrayMap<String, String> defExt);

        void bindBadge(ViewContext context, AppCompatImageView badgeView, DataWrapper<T> wrapper, RequestFactory factory, T game);

        void bindTag(ViewContext context, TextView tagView, T game);
    }
}
