/*
 * Builds a single-choice AlertDialog from the provider list of the activity-scoped
 * RechargeViewModel. The entry flagged isSelected is preselected.
 */
package net.calnevio.store.view;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import net.calnevio.store.bean.NetworkProvider;
import net.calnevio.store.viewmodel.RechargeViewModel;

/**
 * Lets the user pick the network provider for a data recharge; the pick goes to the screen's
 * RechargeViewModel, which marks the current one.
 */
public class NetworkProviderDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The view model is scoped to the activity, so this dialog gets the same RechargeViewModel
        // instance as the screen that opened it.
        final RechargeViewModel viewModel = new ViewModelProvider(requireActivity()).get(RechargeViewModel.class);
        final List<NetworkProvider> providers = viewModel.getNetworkProviders();
        String[] names = new String[providers.size()];
        // -1 leaves no item checked. If several providers are flagged, the last one wins; for
        // example, flags false, true, false give checked = 1.
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = providers.get(i).name;
            if (providers.get(i).isSelected) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    // which indexes names, and names was filled from providers in the same order,
                    // so it picks the tapped provider.
                    viewModel.selectProvider(providers.get(which));
                    dismiss();
                })
                .create();
    }
}
