/*
 * Fills the header of a forum's page from a MomentsGroup and drives its join button. bind loads
 * the icon with Glide, shows the alias and a "members · posts" line, then copies the group into a
 * fresh GroupInfo that the join button binds to. clear releases the button, and getHeight reports
 * the header's current laid-out height.
 */
package net.calnevio.store.moments.view.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.bean.GroupInfo;
import net.calnevio.store.moments.bean.MomentsGroup;
import net.calnevio.store.moments.widget.JoinGroupButton;
import ui.list.adapter.core.HolderHost;

/** The head of a forum's page: its icon, name, members and posts, and the join button. */
public class GroupHeaderHolder extends RecyclerView.ViewHolder {
    private final ImageView iconView;
    private final TextView nameText;
    private final TextView countText;
    private final JoinGroupButton joinButton;

    public GroupHeaderHolder(@NonNull View itemView) {
        super(itemView);
        iconView = itemView.findViewById(MomentsIds.vh_icon);
        nameText = itemView.findViewById(MomentsIds.vh_title);
        countText = itemView.findViewById(MomentsIds.vh_text);
        joinButton = itemView.findViewById(MomentsIds.vh_join);
    }

    public void bind(HolderHost host, String pageName, MomentsGroup group, List<Object> payloads) {
        Glide.with(itemView).load(group.iconPictureLink).into(iconView);
        nameText.setText(group.alias);
        // Joins both counts with a middle dot; 120 members and 35 posts show "120 · 35".
        countText.setText(group.members + " \u00b7 " + group.posts);
        GroupInfo info = new GroupInfo();
        info.groupName = group.groupName;
        info.alias = group.alias;
        info.iconPictureLink = group.iconPictureLink;
        // The counts are cast to int to fit GroupInfo's fields, and the group's status is copied
        // into shelfStatus.
        info.members = (int) group.members;
        info.posts = (int) group.posts;
        info.groupType = group.groupType;
        info.isJoinGroup = group.isJoinGroup;
        info.shelfStatus = group.status;
        joinButton.bind(host.getContext(), info);
    }

    public int getHeight() {
        // Zero until the view has been laid out.
        return itemView.getHeight();
    }

    public void clear() {
        joinButton.clear();
    }
}
