package net.calnevio.store.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import shared.app.core.report.EventReporter;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.view.BaseActivity;

public class NotEnoughStorageDialogActivity extends BaseActivity implements View.OnClickListener {
    private String appName;

    /**
     * Returns false for a null or empty name, when the package list cannot be read, or when no
     * installed package matches. Otherwise it scans the whole installed list.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName != null && !packageName.isEmpty()) {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> installedPackages = null;
            try {
                installedPackages = pm.getInstalledPackages(0);
            } catch (Exception unused) {
            }
            if (installedPackages != null && !installedPackages.isEmpty()) {
                for (int i = 0; i < installedPackages.size(); i++) {
                    if (packageName.equals(installedPackages.get(i).packageName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void initViews() {
        // The clean row is shown only when this package is installed; otherwise only the OK row is
        // visible.
        boolean installed = isPackageInstalled(this, "com.transsion.phonemaster");
        TextView tvNotEnoughStorage = findViewById(R.id.tv_not_enough_storage);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvEnsure = findViewById(R.id.tv_ensure);
        TextView tvOk = findViewById(R.id.tv_ok);

        tvCancel.setOnClickListener(this);
        tvEnsure.setOnClickListener(this);
        tvOk.setOnClickListener(this);

        LinearLayout llClean = findViewById(R.id.ll_clean);
        LinearLayout llOk = findViewById(R.id.ll_ok);
        if (installed) {
            llClean.setVisibility(View.VISIBLE);
            llOk.setVisibility(View.GONE);
        } else {
            llClean.setVisibility(View.GONE);
            llOk.setVisibility(View.VISIBLE);
        }
        tvNotEnoughStorage.setText(getResources().getString(R.string.tv_not_enough_storage, appName));
    }

    private void openCleaner() {
        try {
            // Tries the deep link first. If starting it throws, the action intent is tried
            // instead. If both fail, the error is swallowed and the dialog stays open.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("phonemaster://com.transsion.phonemaster/accesswithlistactivity?utm_source=aha"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            try {
                Intent fallback = new Intent();
                fallback.setAction("com.cyin.himgr.intent.action.APP_CLEAN_VIEW");
                startActivity(fallback);
            } catch (Exception e2) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel and OK report the same "Cancel" event and close the dialog. Clean does not close
        // it.
        if (id == R.id.tv_cancel || id == R.id.tv_ok) {
            EventReporter.getInstance().newEvent().getHeaderElement().setType("Cancel").setName("Storage").getBuilder().attachTo(this).buildEvent();
            finish();
        } else if (id == R.id.tv_ensure) {
            EventReporter.getInstance().newEvent().getHeaderElement().setType("Clean").setName("Storage").getBuilder().attachTo(this).buildEvent();
            openCleaner();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The name is read before super.onCreate and written back under the same key in
        // onSaveInstanceState, so it survives recreation.
        if (savedInstanceState == null) {
            appName = getIntent().getStringExtra("key.data");
        } else {
            appName = savedInstanceState.getString("key.data");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_notenough_storage);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("key.data", appName);
    }
}
