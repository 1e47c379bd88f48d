/*
 * Shows a guide asking for usage access. onViewCreated reports the guide as shown to
 * UsageStatsHelper, then wires the Go button to open the system usage access settings and remove
 * this fragment, and the close button to finish the whole activity.
 */
package net.calnevio.store.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import net.calnevio.store.R;
import net.calnevio.store.receiver.UsageStatsHelper;

/** The guide that asks for usage access when the user leaves the played-games page: Go opens the system setting, Cancel closes the page. */
public class UsageAccessFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_usage_access, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Reported on each view creation, so a recreated view reports again.
        UsageStatsHelper.onGuideShown();
        view.findViewById(R.id.usage_access_go).setOnClickListener(v -> {
            try {
                // If the settings screen can't be started, the exception is swallowed and the
                // guide is still removed.
                startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            } catch (Exception ignored) {
            }
            // Removes only this fragment; the activity beneath stays open.
            getParentFragmentManager().beginTransaction().remove(this).commit();
        });
        view.findViewById(R.id.usage_access_close).setOnClickListener(v -> requireActivity().finish());
    }
}
