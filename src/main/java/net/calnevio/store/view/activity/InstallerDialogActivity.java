/*
 * Shows a dialog-style list of pending installs supplied by InstallerViewModel and finishes when
 * that list is null or empty. "Install all" starts InstallProxyActivity once for each pending
 * install, all with one shared event, then backs out. The close icon reports an event and backs
 * out. The no-reminder icon toggles a flag in KvStore. On destroy, an exit within 2000 ms is
 * reported. Unless install-all was used, a live MainActivity is finished too.
 */
package net.calnevio.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;
import java.util.Set;

import list.ListItem;
import shared.app.core.report.EventReporter;
import common.base.core.router.Router.LoginDialogRequest;
import net.calnevio.store.util.lifecycle.AppLifecycle;
import shared.core.base.viewmodel.InstallerViewModel;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.ItemAdapter;
import net.calnevio.store.ahacomponent.KvStore;
import net.calnevio.store.ahacomponent.bean.Game;
import viewmodel.ViewModels;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.bean2.InstallArguments;
import net.calnevio.store.bean2.PendingInstall;
import net.calnevio.store.statistics.frame.CEvent;
import net.calnevio.store.widget.MaxHeightRecyclerView;

public class InstallerDialogActivity extends BaseActivity implements View.OnClickListener {
    private ItemAdapter installerAdapter;
    private TextView installAllView;
    private ImageView noReminderIcon;
    /**
     * Cleared only by the install-all path; onDestroy reads it.
     */
    private boolean autoFinish = true;
    /**
     * Filled from the second half of the view model's result pair.
     */
    private Set<PendingInstall> installSet;
    private long startTime;
   
    private void loadInstallerList() {
        ViewModels.of(this)
                .get(InstallerViewModel.class)
                .getResult()
                .observe(this, new Observer<Pair<List<ListItem<?>>, Set<PendingInstall>>>() {
                    @Override
                    public void onChanged(Pair<List<ListItem<?>>, Set<PendingInstall>> result) {
                        // A null or empty list means nothing to install, so the dialog closes
                        // itself.
                        if (result.first == null || result.first.isEmpty()) {
                            InstallerDialogActivity.this.finish();
                            return;
                        }
                        // onCreate creates the adapter before observing, so items and installSet
                        // are updated together here.
                        if (installerAdapter != null) {
                            installerAdapter.setItems(result.first);
                            installSet = result.second;
                        }
                    }
                });
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, InstallerDialogActivity.class));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_install_all) {
            if (installSet != null && installSet.size() > 0) {
                // The event is built once and attached to every request in the loop.
                net.calnevio.store.eventcore.Event event = EventReporter.getInstance().newEvent().getHeaderElement().setName("All").getBuilder()
                        .getModuleElement().setName("Button").getBuilder()
                        .attachTo(this)
                        .buildEvent();
                for (PendingInstall info : installSet) {
                    // The Game carries only the package name; the download record travels
                    // alongside it in InstallArguments.
                    Game game = new Game();
                    game.gamePackage = info.packageName;
                    new LoginDialogRequest(this)
                            .withExtra(new InstallArguments(info.downloadRecord, game))
                            .setEvent(event)
                            .start(InstallProxyActivity.class);
                }
            }
            onBackPressed();
            // finish does not run onDestroy synchronously, so clearing the flag after
            // onBackPressed still takes effect before onDestroy checks it.
            autoFinish = false;
        } else if (viewId == R.id.iv_close) {
            EventReporter.getInstance().newEvent().getHeaderElement().setName("Close").getBuilder()
                    .getModuleElement().setName("Button").getBuilder()
                    .attachTo(this)
                    .buildEvent();
            onBackPressed();
        } else if (viewId == R.id.iv_no_reminder) {
            // The stored flag (default false) is inverted and written back, and the icon shows the
            // new value. For example, the first tap stores true and shows the checked icon.
            boolean noLongerReminder = !KvStore.getBoolean("install.dialog.no.remind", false);
            KvStore.putBoolean("install.dialog.no.remind", noLongerReminder);
            if (noLongerReminder) {
                noReminderIcon.setImageResource(R.drawable.selector_install_all_button_checked);
            } else {
                noReminderIcon.setImageResource(R.drawable.selector_install_all_button_normal);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int version = Build.VERSION.SDK_INT;
        // Portrait is locked on every SDK level except 26 and 27, and this is requested before
        // super.onCreate.
        if (version != 26 && version != 27) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installer_dialog);
        installAllView = findViewById(R.id.tv_install_all);
        installAllView.setOnClickListener(this);
        AppCompatImageView closeImage = findViewById(R.id.iv_close);
        closeImage.setOnClickListener(this);
        noReminderIcon = findViewById(R.id.iv_no_reminder);
        noReminderIcon.setOnClickListener(this);

        MaxHeightRecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no items; loadInstallerList fills it once the result arrives.
        installerAdapter = new ItemAdapter(this, null);
        recyclerView.setAdapter(installerAdapter);

        loadInstallerList();
        // Start of the window used by onDestroy.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        // Example: closing after 1500 ms reports "Back", while closing after 2500 ms reports
        // nothing.
        long duration = System.currentTimeMillis() - startTime;
        if (duration <= 2000) {
            EventReporter.getInstance().newEvent().getHeaderElement().setName("Back").getBuilder()
                    .attachTo(this)
                    .buildEvent();
        }
        super.onDestroy();
        if (autoFinish) {
            // Only a MainActivity that AppLifecycle reports as alive is finished.
            Activity activity = AppLifecycle.findAliveActivity(MainActivity.class);
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
