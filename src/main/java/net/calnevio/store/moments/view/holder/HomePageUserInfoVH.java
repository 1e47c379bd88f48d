/*
 * Shows a user's four counts as two pairs, each pair joined by " · ".
 */
package net.calnevio.store.moments.view.holder;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.util.List;

import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.moments.bean.UserStatisticResponse;

/** The counts at the top of a user's page: following, fans, likes received and posts. */
public class HomePageUserInfoVH extends MomentsRowVH<UserStatisticResponse> {
    public HomePageUserInfoVH(RecyclerView.ViewHolder holder) {
        super(holder);
    }

    @Override
    public void bind(IVHContext host, ImageLoader imageLoader, UserStatisticResponse data, List<Object> payloads) {
        // Following comes first, then fans. For example, 10 followed and 3 fans give "10 · 3".
        titleText.setText(data.followCount + " · " + data.fansCount);
        // Likes received come first, then posts, in the same format.
        text.setText(data.likedCount + " · " + data.postCount);
        extraText.setText("");
    }
}
