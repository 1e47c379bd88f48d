/*
 * Status row that looks up the login view when constructed and otherwise binds like
 * StatusViewHolder, spanning the full width in staggered grids.
 */
package app.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.calnevio.store.ahacomponent.ResourceIds;
import net.calnevio.store.ahacomponent.bean.LoadStatusInfo;

public class LoginStatusViewHolder extends StatusViewHolder<LoadStatusInfo> {
    private final View loginButton;

    public LoginStatusViewHolder(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
        loginButton = itemView.findViewById(ResourceIds.login);
    }
}
