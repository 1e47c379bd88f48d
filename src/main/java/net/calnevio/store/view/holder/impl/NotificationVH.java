/*
 * Binds one notification row: the title and content text come straight from the bean, and the
 * picture is loaded from contentImg.
 */
package net.calnevio.store.view.holder.impl;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.bean.NotificationConditionBean;

/**
 * One notification of NotificationActivity's drop-down list: its title, content and picture.
 */
public class NotificationVH extends BaseItemBinder<NotificationConditionBean> {
    private final TextView titleView;
    private final TextView contentView;
    private final ImageView imageView;

    public NotificationVH(RecyclerView.ViewHolder holder) {
        super(holder);
        titleView = itemView.findViewById(R.id.tv_title);
        contentView = itemView.findViewById(R.id.tv_content);
        imageView = itemView.findViewById(R.id.iv_image);
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory requestFactory, DataWrapper<NotificationConditionBean> model,
                         NotificationConditionBean bean, List<Object> payloads) {
        titleView.setText(bean.title);
        contentView.setText(bean.content);
        // Without a picture the image is cleared, so a reused row doesn't keep the previous
        // notification's picture.
        if (bean.contentImg != null) {
            requestFactory.loadWithPlaceholder(12).loadUrl(bean.contentImg).into(imageView);
        } else {
            imageView.setImageDrawable(null);
        }
    }
}
