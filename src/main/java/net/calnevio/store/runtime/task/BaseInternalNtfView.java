package net.calnevio.store.runtime.task;

import android.content.Context;
import android.view.View;

import app.game.InternalNotification;

import net.calnevio.store.runtime.widget.InternalNtfLayout;

/**
 * One kind of in-app notification row: the subclass makes and binds the row, the base puts it
 * into the host's layout; a tap reports onItemClick and closes the notification.
 */
public abstract class BaseInternalNtfView {
    protected final NtfHost host;
    protected final InternalNtfLayout ntfLayout;

    protected BaseInternalNtfView(NtfHost host, InternalNtfLayout layout) {
        this.host = host;
        this.ntfLayout = layout;
    }

    protected abstract View createView(Context context);

    protected abstract void bindView(View view, InternalNotification ntf);

    public abstract void onItemClick(InternalNotification ntf);

    public abstract void onItemShow(InternalNotification ntf);

    void show(InternalNotification ntf) {
        View view = createView(ntfLayout.getContext());
        bindView(view, ntf);
        ntfLayout.removeAllViews();
        ntfLayout.addView(view);
        view.setOnClickListener(v -> {
            onItemClick(ntf);
            host.onClicked();
        });
        onItemShow(ntf);
    }
}
