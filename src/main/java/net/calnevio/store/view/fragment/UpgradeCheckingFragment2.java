/*
 * Shows a one-button message screen for the upgrade check. initView reuses the checking_cancel
 * button as a confirm button and sets the message text. Tapping it logs a Confirm click event,
 * then leaves through the activity's back handling if the fragment is still attached.
 */
package net.calnevio.store.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import app.list.BaseStatFragment;

import net.calnevio.store.R;
import net.calnevio.store.statistics.EventClientProvider;

public class UpgradeCheckingFragment2 extends BaseStatFragment {

    /**
     * Empty because the screen binds no live data; all of its text is fixed in initView.
     */
    @Override
    public void bindData() {
    }

    private void onConfirmClick(View v) {
        EventClientProvider.getClient().newEvent().attachTo(this)
                .setAction("Click")
                .getHeaderElement()
                .setType("Button")
                .setValue("Confirm")
                .buildEvent();
        ComponentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void initView(View rootView) {
        TextView button = rootView.findViewById(R.id.checking_cancel);
        TextView message = rootView.findViewById(R.id.checking_message);
        button.setOnClickListener(v -> onConfirmClick(v));
        button.setText(R.string.confirm);
        message.setText(R.string.is_new_version);
    }

    @Override
    public Object getLayoutId() {
        return R.layout.fragment_upgrade_checking;
    }

    @Override
    public String getAlias() {
        return "NV";
    }

}
