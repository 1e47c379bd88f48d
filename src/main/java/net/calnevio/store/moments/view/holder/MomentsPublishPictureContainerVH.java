/*
 * Shows the draft's pictures in a horizontal nested list and lets the user pick more. The
 * constructor sets the layout manager and the add tap once. bind makes one adapter on first use
 * and, on every bind, replaces its items with one picture row per entry in the draft's
 * contentImages, in order.
 */
package net.calnevio.store.moments.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.util.ArrayList;
import java.util.List;

import base.adapter.list.core.item.ItemData;
import net.calnevio.store.ahacomponent.BaseItemVH;
import net.calnevio.store.ahacomponent.PagedItemAdapter;
import net.calnevio.store.ahacomponent.bean.MomentsImageInfo;
import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.MomentsViewTypes;
import net.calnevio.store.moments.bean.MomentsPublishArgument;
import net.calnevio.store.utils.ActivityUtils;

/**
 * The pictures row of the publish page: the draft's pictures, and an add entry that opens the
 * system's picture picker for request 1004, whose answer MomentsPublishActivity hands to the
 * draft.
 */
public class MomentsPublishPictureContainerVH extends BaseItemVH<MomentsPublishArgument> {
    private static final int REQUEST_PICK_PICTURES = 1004;
    private final RecyclerView pictureList;
    /**
     * Null until the first bind, because the adapter is built from the host's context, which only
     * bind receives.
     */
    private PagedItemAdapter<ItemData<?>> pictureAdapter;

    public MomentsPublishPictureContainerVH(RecyclerView.ViewHolder holder) {
        super(holder);
        pictureList = itemView.findViewById(MomentsIds.gallery_list);
        pictureList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        itemView.findViewById(MomentsIds.vh_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = ActivityUtils.getActivity(v);
                // A view with no Activity behind it can't start a request for a result, so the tap
                // is ignored.
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Asks the picker to allow several images in one pick.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                activity.startActivityForResult(intent, REQUEST_PICK_PICTURES);
            }
        });
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, MomentsPublishArgument data, List<Object> payloads) {
        // Created once and reused, so later binds only swap the items instead of resetting the
        // nested list's adapter.
        if (pictureAdapter == null) {
            pictureAdapter = new PagedItemAdapter<>(host.getContext(), null);
            pictureList.setAdapter(pictureAdapter);
        }
        // A fresh list on each bind; three images, for example, give three rows of type
        // MOMENTS_PUBLISH_PICTURE.
        List<ItemData<?>> rows = new ArrayList<>();
        for (MomentsImageInfo image : data.contentImages) {
            rows.add(new ItemData<>(MomentsViewTypes.MOMENTS_PUBLISH_PICTURE, image));
        }
        pictureAdapter.setItems(rows);
    }
}
