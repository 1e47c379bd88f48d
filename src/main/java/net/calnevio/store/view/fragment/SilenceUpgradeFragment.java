/*
 * Asks the user to allow silent upgrade installs. Confirming grants it through AhaUpgradeManager,
 * logs an Ok event and goes back, while cancelling just goes back. The confirmed flag links the
 * click to onDestroyView, which treats any teardown without a prior confirm as a denial, logs
 * Close, then resets the flag. While the view exists an OverlayHost activity shows its overlay,
 * and onDestroyView hides it again.
 */
package net.calnevio.store.view.fragment;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.list.BaseStatFragment;

import net.calnevio.store.R;
import net.calnevio.store.repo.impl.AhaUpgradeManager;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.view.activity.OverlayHost;

public class SilenceUpgradeFragment extends BaseStatFragment {
    /**
     * Set only by the confirm button, and cleared in onDestroyView after it has been checked.
     */
    private boolean confirmed;

    /**
     * Goes back through the activity's back handling, skipped when the activity is missing,
     * destroyed or finishing.
     */
    private void goBack() {
        Activity activity = getActivity();
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        getActivity().onBackPressed();
    }

    private void onConfirmClicked(View view) {
        // Set before going back, so the teardown that follows does not also record a denial.
        confirmed = true;
        AhaUpgradeManager.getInstance().grantSilentInstall();
        EventClientProvider.getClient()
                .newEvent()
                .attachTo(this)
                .setAction("Ok")
                .getHeaderElement().setName("SilenceAuth")
                .buildEvent();
        goBack();
    }

    private void onCancelClicked(View view) {
        goBack();
    }

    @Override
    public void initView(View view) {
        FragmentActivity activity = getActivity();
        if (activity instanceof OverlayHost) {
            ((OverlayHost) activity).setOverlayVisible(true);
        }
        view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onConfirmClicked(view);
            }
        });
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onCancelClicked(view);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The activity is captured before super.onDestroyView and used afterwards to hide the
        // overlay.
        FragmentActivity activity = getActivity();
        super.onDestroyView();
        // Closing without confirming counts as a denial
        if (!confirmed) {
            AhaUpgradeManager.getInstance().denySilentInstall();
            EventClientProvider.getClient()
                    .newEvent()
                    .attachTo(this)
                    .setAction("Close")
                    .getHeaderElement()
                    .setName("SilenceAuth").buildEvent();
        }
        // Reset so a recreated view starts unconfirmed again.
        confirmed = false;
        if (activity instanceof OverlayHost) {
            ((OverlayHost) activity).setOverlayVisible(false);
        }
    }

    @Override
    public void observeData() {

    }

    @Override
    public Object getLayoutId() {
        return R.layout.fragment_silence_upgrade_permission;
    }

    @Override
    public String getAlias() {
        return "SilenceUpgradePopu";
    }
}
