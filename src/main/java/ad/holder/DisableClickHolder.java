/*
 * Shows a native ad whose views cannot be clicked. It shows the ad mark, and both the constructor
 * and bindData pass null to setOnClickListener on the relevant views; on Android this still marks
 * a view clickable, so the view takes touches without acting on them.
 */
package ad.holder;

import android.util.TypedValue;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.ad.AdRequest;
import net.calnevio.store.ad.AdResIds;
import net.calnevio.store.ahacomponent.DataWrapper;

/**
 * 禁止{@link NativeAdHolder2#nativeView}上的点击事件
 */
public class DisableClickHolder extends NativeAdHolder2 {

    public AppCompatImageView closeButton;
    private final float cornerRadius;

    public DisableClickHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
        itemView.findViewById(AdResIds.ad_mark).setVisibility(View.VISIBLE);
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                itemView.getContext().getResources().getDisplayMetrics());
        itemView.findViewById(AdResIds.disable_click).setOnClickListener(null);
        closeButton = itemView.findViewById(AdResIds.close);
    }

    @CallSuper
    @Override
    public void bindData(@NonNull ViewHolderHost viewHolderHost, @NonNull RequestFactory requestFactory, @NonNull DataWrapper<AdRequest> dataWrapper, @NonNull AdRequest item, @NonNull List<Object> payloads) {
        // The flag is set before the superclass binds the ad.
        item.holder.ad.setCurrActivityFullscreen(true);
        super.bindData(viewHolderHost, requestFactory, dataWrapper, item, payloads);

        // Runs after super.bindData, so any click listeners it placed on nativeView and
        // adChoicesView are replaced.
        nativeView.setOnClickListener(null);
        adChoicesView.setOnClickListener(null);
    }
}
