/*
 * Shows a list of avatar choices with single selection, held in each bean's checked flag. Binding
 * loads a mipmap image looked up by name from the row position, and shows the selected background
 * only for a checked item. A click logs an event, then marks that avatar as the only checked one
 * and redraws every row. getSelectedIndex reads the choice back.
 */
package popups;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.calnevio.store.login.bean.PickAvatarBean;
import net.calnevio.store.statistics.EventClientProvider;

import resources.LayoutIds;
import resources.ViewIds;

public class AvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PickAvatarBean> avatars;

    public AvatarAdapter(List<PickAvatarBean> avatars) {
        this.avatars = avatars;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_pick_avatar, parent, false)) {
        };
    }

    /**
     * Matches on avatarIndex, not on list position, so only beans whose avatarIndex equals index
     * end up checked. For example, index 2 checks the bean with avatarIndex 2 and clears the rest.
     * A null list does nothing.
     */
    private void selectAvatar(int index) {
        if (avatars == null) {
            return;
        }
        for (PickAvatarBean item : avatars) {
            if (item == null) {
                continue;
            }
            item.checked = item.avatarIndex == index;
        }
        // A whole-list refresh is needed because the previously checked row, wherever it is, must
        // also lose its background.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        PickAvatarBean item = avatars.get(position);
        ImageView ivAvatar = holder.itemView.findViewById(ViewIds.iv_avatar);
        ImageView ivSelectedBg = holder.itemView.findViewById(ViewIds.iv_selected_bg);
        ivSelectedBg.setVisibility(item.checked ? View.VISIBLE : View.GONE);
        Resources res = holder.itemView.getResources();
        // For example, position 3 looks up default_avatar_3. getIdentifier returns 0 when no
        // mipmap has that name.
        int avatarId = res.getIdentifier("default_avatar_" + position, "mipmap", holder.itemView.getContext().getPackageName());
        Glide.with(ivAvatar).load(avatarId).circleCrop().into(ivAvatar);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventClientProvider.getClient()
                        .newEvent()
                        .attachTo(holder.itemView.getContext())
                        .setActionName("Click")
                        .getHeaderElement()
                        .setName("Avatar")
                        .setValue(String.valueOf(position))
                        .buildEvent();

                selectAvatar(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return avatars.size();
    }

    /**
     * Returns the avatarIndex of the first checked bean. It returns 0 when the list is null or
     * nothing is checked, so 0 also covers the no-selection case.
     */
    public int getSelectedIndex() {
        if (avatars == null){
            return 0;
        }
        for (PickAvatarBean item : avatars) {
            if (item == null) {
                continue;
            }
            if (item.checked) {
                return item.avatarIndex;
            }
        }
        return 0;
    }
}
