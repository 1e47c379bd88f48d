/*
 * Shows the install step of an upgrade: the app name with the upgrade's version under it, and an
 * install button. bindData observes the upgrade manager's info and redraws the name line whenever
 * that info carries apk info. Tapping install asks the upgrade manager to start installing, then
 * goes back through the activity.
 */
package net.calnevio.store.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Observer;

import app.list.BaseStatFragment;
import app.model.ApkUpdate;

import net.calnevio.store.R;
import net.calnevio.store.bean.ApkInfo;
import net.calnevio.store.repo.impl.AhaUpgradeManager;

public class UpgradeInstallFragment extends BaseStatFragment implements View.OnClickListener {
    private TextView appNameView;

    private void goBack() {
        ComponentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.onBackPressed();
    }

    /**
     * A non-empty version follows the name on a second line; a null or empty version leaves the
     * name followed by a trailing newline.
     */
    private void bindVersion(String version) {
        String appName = appNameView.getResources().getString(R.string.app_name_instant);
        StringBuilder builder = new StringBuilder().append(appName).append('\n');
        if (!TextUtils.isEmpty(version)) {
            builder.append(version);
        }
        appNameView.setText(builder);
    }

    @Override
    public void bindData() {
        AhaUpgradeManager.getInstance().observeUpgradeInfo()
                .observe(this, new Observer<ApkUpdate>() {
                    @Override
                    public void onChanged(ApkUpdate apkUpdate) {
                        ApkInfo apkInfo = apkUpdate == null ? null : apkUpdate.apkInfo;
                        // A null update or null apk info keeps the current text.
                        if (apkInfo == null) {
                            return;
                        }
                        bindVersion(apkInfo.vn);
                    }
                });
    }

    @Override
    public void initView(View root) {
        appNameView = root.findViewById(R.id.app_name_and_version);
        TextView installView = root.findViewById(R.id.downloaded_install_button);
        // toUpperCase here uses the default locale.
        installView.setText(installView.getResources()
                .getString(R.string.install_app).toUpperCase());
        installView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // getActivity may return null; it is passed to startInstall as is, and goBack then does
        // nothing.
        AhaUpgradeManager.getInstance().startInstall(getActivity());
        goBack();
    }

    @Override
    public Object getLayoutId() {
        return R.layout.fragment_upgrade_install;
    }

    @Override
    public String getAlias() {
        return "UpgradeInstall";
    }
}
