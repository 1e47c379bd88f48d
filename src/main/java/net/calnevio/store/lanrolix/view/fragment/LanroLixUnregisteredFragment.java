/*
 * Shows the points screen for a user who is not registered. It reuses the base fragment's
 * horizontal task list, cover layer and sign-in text, then sets an icon, a description and a login
 * button, and hides the check-in button. Tapping login opens LoginChooseActivity tagged with the
 * "sunbird/gifts" source and logs a click event.
 */
package net.calnevio.store.lanrolix.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.calnevio.store.login.view.activity.LoginChooseActivity;
import net.calnevio.store.statistics.EventClientProvider;
import resources.DrawableResourceIds;
import app.resources2.ResourceIds;
import app.resources2.StringResourceIds;
import resources.ViewResourceIds;
import app.route.RouteRequest;

public class LanroLixUnregisteredFragment extends LanroLixBaseFragment {

    @Override
    public void observeData() {
        super.observeData();
    }

    @Override
    public void initView(View view) {
        // Runs the base setup first so the list, the cover layer and the default sign-in text are
        // in place before this screen's own views change.
        super.initView(view);
        ImageView icon = view.findViewById(ViewResourceIds.iv_icon);
        icon.setImageResource(DrawableResourceIds.pc_unregister_icon);

        TextView desc = view.findViewById(ViewResourceIds.tv_desc);
        desc.setText(StringResourceIds.pc_unregister_desc);

        TextView button = view.findViewById(ViewResourceIds.tv_button);
        button.setText(StringResourceIds.log_in);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same login source tag as the points screen's login button.
                new RouteRequest.Builder(LanroLixUnregisteredFragment.this)
                        .putString("extra.user.login.from", "sunbird/gifts")
                        .navigateToClass(LoginChooseActivity.class);
                //上报注册入口点击事件
                EventClientProvider.getClient().newEvent()
                        .attachTo(getContext())
                        .setAction("Click")
                        .getSubElement()
                        .setType("Button")
                        .setName("Login")
                        .buildEvent();
            }
        });
        //隐藏签到按钮
        view.findViewById(ViewResourceIds.tv_check_in_btn).setVisibility(View.GONE);
    }

    @Override
    public Object getLayoutId() {
        return ResourceIds.fragment_pc_unregister;
    }

    /**
     * Returns false whatever the old and new bundles contain.
     */
    @Override
    public boolean parseArguments(Bundle oldBundle, Bundle newBundle) {
        return false;
    }

    @Override
    public String getAlias() {
        return "LanroLixUnregistered";
    }
}
