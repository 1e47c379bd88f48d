/*
 * Binds one pending install row from the download record nested in the PendingInstall: the
 * record's key name becomes the title, and its extra icon link, when present, is loaded into the
 * icon.
 */
package net.calnevio.store.view.holder.impl;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.game.mydownload.table.DownloadRecordTable;

import java.util.List;

import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.bean2.PendingInstall;

/** One pending install of the installer dialog: the downloaded game's icon and name. */
public class InstallingGameVH extends BaseItemBinder<PendingInstall> {
    private final ImageView iconView;
    private final TextView nameView;

    public InstallingGameVH(RecyclerView.ViewHolder holder) {
        super(holder);
        iconView = itemView.findViewById(R.id.icon);
        nameView = itemView.findViewById(R.id.name);
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory requestFactory, DataWrapper<PendingInstall> model, PendingInstall install, List<Object> payloads) {
        // The record is reached through two levels of nesting, and this path must be non-null for
        // the row to bind.
        DownloadRecordTable record = install.downloadRecord.downloadRecord;
        nameView.setText(record.keyName);
        // Both extra and its icon link may be missing; in either case no image request is made.
        if (record.extra != null && record.extra.iconLink != null) {
            requestFactory.loadWithPlaceholder(12).loadUrl(record.extra.iconLink).into(iconView);
        }
    }
}
