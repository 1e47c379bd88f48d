/*
 * Turns the whole row into a sign-in prompt. bind ignores its data and sets a click listener that
 * starts LoginDialogActivity through a login-dialog request built from the host's context.
 */
package net.calnevio.store.moments.view.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;

import java.util.List;

import common.base.lib.router.PageRouter;
import net.calnevio.store.ahacomponent.BaseItemVH;
import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.login.view.activity.LoginDialogActivity;

/** Shown in place of a list that needs a signed-in user: a tap opens the login dialog. */
public class MomentsUnLoginVH extends BaseItemVH<Object> {

    public MomentsUnLoginVH(RecyclerView.ViewHolder holder) {
        super(holder);
    }

    @Override
    public void bind(final IVHContext host, ImageLoader imageLoader, Object data, List<Object> payloads) {
        // Set on each bind rather than once, because the listener captures the host passed to that
        // bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PageRouter.LoginDialogRequest(host.getContext()).startActivity(LoginDialogActivity.class);
            }
        });
    }
}
