/*
 * Shows a fixed checking-for-update message with a cancel button that triggers the host activity's
 * back press, leaving the dismissal to the activity's back handling. It binds no data.
 */
package net.calnevio.store.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import app.list.BaseStatFragment;

import net.calnevio.store.R;
import net.calnevio.store.viewcomponent.ComponentHost;

public class UpgradeCheckingFragment extends BaseStatFragment {

    private void onCancelClicked(View view) {
        ComponentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void initView(View view) {
        TextView cancel = view.findViewById(R.id.checking_cancel);
        TextView message = view.findViewById(R.id.checking_message);

        cancel.setOnClickListener(v -> onCancelClicked(v));

        // Both texts are set here from string resources, replacing whatever text the layout
        // declares.
        message.setText(R.string.get_update_msg);
        cancel.setText(R.string.first_upper_cancel);
    }

    @Override
    public Object getLayoutId() {
        return R.layout.fragment_upgrade_checking;
    }

    @Override
    public void bindData() {

    }

    @Override
    protected ComponentHost getComponentHost() {
        return null;
    }

    @Override
    public String getAlias() {
        return "UpgradeChecking";
    }
}
