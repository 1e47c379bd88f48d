/*
 * Receives app install and uninstall events from TpmsBaseService. An uninstall clears the
 * package's data through AppDataCleaner and tells AppStateManager the package is gone. An install
 * tells AppStateManager the package was added. Messages and message states are ignored.
 */
package net.calnevio.store.service;

import android.content.Intent;

import com.hoffnung.tpms_sdk.TpmsBaseService;

import lib.core.common.account.AppDataCleaner;
import shared.app.core.report.EventReporter;

import net.calnevio.store.ahacomponent.manager.AppStateManager;

public class AhaTPMSService extends TpmsBaseService {

    @Override
    public void onMessage(String str) {
    }

    @Override
    public void onAppEvent(String action, String packageName) {
        if ("app_uninstall".equals(action)) {
            AppDataCleaner.clean(packageName);
            AppStateManager.getInstance().onPackageRemoved(packageName);
        } else if ("app_install".equals(action)) {
            AppStateManager.getInstance().onPackageAdded(packageName);
        }
        // Runs for every action, including ones matched by neither branch, and records the action
        // and the package name.
        EventReporter.getInstance().newEvent().putParam("activeType", "tpms").putParam("source", packageName).putParam("reason", action).getPageElement().setName("AhaTPMSService").getBuilder().setTrigger(true).setAction("ProcessLaunch").setEventFlags(2L).buildEvent();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onMessageState(String str, int i) {
    }
}
