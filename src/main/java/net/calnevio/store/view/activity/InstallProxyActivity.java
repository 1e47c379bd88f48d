/*
 * Copies the APK paths and package name from the InstallArguments extra into an InstallParameter.
 * It adds the calling source taken from FragmentEventAttacher, starts the install and finishes
 * within onCreate, so the activity shows no screen of its own.
 */
package net.calnevio.store.view.activity;

import android.app.Activity;
import android.os.Bundle;

import net.calnevio.store.bean2.InstallArguments;
import net.calnevio.store.statistics.FragmentEventAttacher;
import net.calnevio.store.utils.InstallLauncher;
import net.calnevio.store.utils.InstallParameter;

/**
 * Hands one pending install ("key.data": InstallArguments) to the package installer, with the
 * event that asked for it, and closes.
 */
public class InstallProxyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InstallArguments arguments = getIntent().getParcelableExtra("key.data");
        // Without the extra nothing is installed, but the activity still finishes.
        if (arguments != null) {
            InstallParameter parameter = new InstallParameter();
            parameter.apkPaths = arguments.apkPaths;
            parameter.packageName = arguments.packageName;
            parameter.sourceEvent = FragmentEventAttacher.getCallingSource(this);
            InstallLauncher.install(parameter);
        }
        finish();
    }
}
