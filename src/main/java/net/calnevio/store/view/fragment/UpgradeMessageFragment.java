/*
 * Shows the latest full-package upgrade from AhaUpgradeManager: version name, release note, the
 * update button text and a Wi-Fi hint. observeData subscribes to the upgrade LiveData.
 * onUpdateState skips patches and passes the ApkInfo to bindApkInfo, which fills the views found
 * in initView. The button click reports an Update event, starts the install, and leaves the page
 * when startInstall returns 9.
 */
package net.calnevio.store.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import app.list.BaseStatFragment;
import app.model.ApkUpdate;

import net.calnevio.store.R;
import net.calnevio.store.bean.ApkInfo;
import net.calnevio.store.repo.impl.AhaUpgradeManager;
import net.calnevio.store.statistics.EventClientProvider;

public class UpgradeMessageFragment extends BaseStatFragment implements View.OnClickListener {

    private TextView versionName;
    private TextView newFeature;
    private TextView updateButton;
    private View wifiHint;

    @Override
    public Object getLayoutId() {
        return R.layout.fragment_upgrade_message;
    }

    @Override
    public void observeData() {
        // Bound to the fragment lifecycle, and the callback writes to views set in initView.
        AhaUpgradeManager.getInstance().observeUpgradeInfo().observe(this, this::onUpdateState);
    }

    /**
     * 展示新包信息
     */
    private void bindApkInfo(ApkInfo apkInfo) {
        // Skipped when detached, because the button text reads resources through the views.
        if (getActivity() == null) {
            return;
        }
        AhaUpgradeManager apkManager = AhaUpgradeManager.getInstance();

        String releaseNote = getReleaseNote(apkInfo);

        showUpdateInfo(releaseNote, apkInfo.vn, getButtonText(apkManager.getCurrentState()));
    }

    /**
     * 获取按钮的文本
     */
    private static int getButtonText(Integer state) {
        // A null state counts as -1. States of 9 or more show the data-free install text; for
        // example, 9 shows it and 8 shows the updates text.
        int s = state != null ? state : -1;
        return (s >= 9) ? R.string.install_data_free : R.string.updates;
    }

    /**
     * 获取最新apk的发版信息
     */
    public static String getReleaseNote(ApkInfo apkInfo) {
        ApkInfo.releaseNote releaseNotes = apkInfo.releaseNotes;
        // Turns each literal backslash-n pair in the description into a real line break; with no
        // release notes the result is null.
        return releaseNotes != null
                ? releaseNotes.desc.replace("\\n", "\n")
                : null;
    }

    private void onUpdateState(ApkUpdate update) {
        // Patch updates and null updates leave the page unchanged.
        if (update == null || update.isPatch)
            return;
        ApkInfo info = update.apkInfo;
        if (info != null) {
            bindApkInfo(info);
        }
        // The tag holds the shown ApkInfo, or null when the update carries none.
        updateButton.setTag(info);
    }

    private void showVersion(String version) {
        String versionStr = versionName.getResources().getString(R.string.appcenter_version);
        String name;

        if (!TextUtils.isEmpty(version)) {
            // A non-empty version is appended after a space to the version label; otherwise only
            // the label is shown.
            name = versionStr + " " + version;
        } else {
            name = versionStr;
        }

        versionName.setText(name);
    }


    private void showUpdateInfo(String feature, String version, int buttonText) {
        // The button text is shown in upper case using the default locale.
        String s = updateButton.getResources().getString(buttonText).toUpperCase();
        updateButton.setText(s);
        // The Wi-Fi hint is hidden when the button shows the data-free install text.
        boolean visible = buttonText != R.string.install_data_free;
        wifiHint.setVisibility(visible ? View.VISIBLE : View.GONE);
        newFeature.setText(feature);
        showVersion(version);
    }

    @Override
    public void initView(View view) {
        versionName = view.findViewById(R.id.version_name);
        newFeature = view.findViewById(R.id.new_feature);
        updateButton = view.findViewById(R.id.check_updatable_button);
        wifiHint = view.findViewById(R.id.suggest_wifi_condition);
        updateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ComponentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (v == updateButton) {
            EventClientProvider.getClient()
                    .newEvent()
                    .setAction("Click")
                    .attachTo(this)
                    .getHeaderElement()
                    .setType("Button")
                    .setValue("Update")
                    .buildEvent();
            // Only a start result of 9 closes the page through the activity's back handling; any
            // other result keeps it open.
            int startState = AhaUpgradeManager.getInstance().startInstall(getActivity());
            if (startState == 9) {
                activity.onBackPressed();
            }
        }
    }

    @Override
    public String getAlias() {
        return "CNVF";
    }
}
