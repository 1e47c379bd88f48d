/*
 * Shows the general settings: a personal-recommendation switch stored under
 * "key.personal.recommand" and, for logged-in users only, a delete-account entry. Tapping that
 * entry logs a click event and opens a confirm dialog. Confirming it fires the account-cancel
 * request, clears two cached keys, logs out and navigates to MainActivity. Each dialog show,
 * cancel and confirm also builds an analytics event naming the DeleteAccount page.
 */
package net.calnevio.store.view.activity;

import android.view.View;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.KvStore;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.statistics.EventClientProvider;

import app.account.UserManagerProxy;
import app.api2.UserProfileApi;
import app.dialog.ConfirmDialog;
import app.dialog.ConfirmListener;
import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;
import app.route.RouteRequest;
import app.storage.KvStores;

import retrofit2.Call;

public class SettingsGeneralActivity extends BaseActivity {


    /**
     * 显示删除个人账号对话框
     */
    private void showDeleteAccountDialog() {
        // Builds the confirm dialog with a title, a body, a cancel button and a delete button; the
        // listener below decides what each button does.
        final ConfirmDialog dialog = ConfirmDialog.newInstance(R.string.delete_account_dialog_title, R.string.delete_account_dialog_content, R.string.cancel, R.string.delete);
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onCancel() {
                // Cancel only dismisses the dialog; nothing about the account changes.
                dialog.dismiss();
                EventClientProvider.getClient().newEvent()
                        .setAction("Click")
                        .getSubElement()
                        .setName("cancel")
                        .getPageElement().setName("DeleteAccount")
                        .getBuilder()
                        .getHeaderElement().setName("cancel").getBuilder()
                        .getPageElement().setName("DeleteAccount").getBuilder()
                        .buildEvent();
            }

            @Override
            public void onConfirm() {
                EventClientProvider.getClient().newEvent()
                        .setAction("Click")
                        .getSubElement()
                        .setName("Delete")
                        .getPageElement().setName("DeleteAccount")
                        .getBuilder()
                        .getHeaderElement().setName("Delete").getBuilder()
                        .getPageElement().setName("DeleteAccount").getBuilder()
                        .buildEvent();

                ResultCallback<Object> callback = new ResultCallback<Object>() {
                    @Override
                    public void handleResult(Call<BaseResponse2<Object>> call, BaseResponse2<Object> response) {

                    }
                };

                // The request is enqueued asynchronously and the local cleanup below runs right
                // away, without waiting for its response.
                HttpClientFactory.create(UserProfileApi.class).cancelAccount().enqueue(callback);
                // Removes the cached user info and the last auth token from the default key-value
                // store before logout.
                KvStores.defaultStore().remove("key.cache.user.info.last");
                KvStores.defaultStore().remove("key.auth.token.last");

                // Logout and navigation come after the store cleanup, so MainActivity is opened
                // only after both cached keys are gone.
                UserManagerProxy.getInstance().getService().logout();
                new RouteRequest.Builder(SettingsGeneralActivity.this)
                        .navigateToClass(MainActivity.class);
            }
        });
        // A null tag is passed, so the dialog cannot later be found by tag in the fragment
        // manager.
        dialog.show(getSupportFragmentManager(), null);

        // The page-show event is built right after show() is requested, once for each time the
        // dialog is opened.
        EventClientProvider.getClient().newEvent()
                .setAction("Show")
                .getSubElement()
                .setName("Page")
                .getPageElement().setName("DeleteAccount")
                .getBuilder()
                .getHeaderElement().setName("Page").getBuilder()
                .getPageElement().setName("DeleteAccount").getBuilder()
                .buildEvent();
    }

    @Override
    public void initView(View mRootView) {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(R.string.general);
        setupToolbarWithTitleRes(toolbar, R.string.general);
        // The keep-latest-version row is always hidden on this screen.
        View mKeepLatest = findViewById(R.id.layout_keep_lateset_version);
        mKeepLatest.setVisibility(View.GONE);

        Switch sw = findViewById(R.id.sw_personal_recommend);
        // Defaults to true, so recommendations stay on until the user turns the switch off; every
        // toggle writes the new state straight back.
        boolean enabled = KvStore.getBoolean("key.personal.recommand", true);
        sw.setChecked(enabled);
        sw.setOnCheckedChangeListener((__, check) -> {
            KvStore.putBoolean("key.personal.recommand", check);
        });

        View mDeleteAccount = findViewById(R.id.ll_delete_account);

        //不登录不显示
        if (UserManagerProxy.getInstance().getService().getUserInfo() == null) {
            mDeleteAccount.setVisibility(View.GONE);
            return;
        }

        // Logs a show event for the delete entry only when the entry is actually made visible.
        EventClientProvider.getClient().newEvent()
                .attachTo(this)
                .setAction("Show")
                .getSubElement()
                .setName("Delete_Account")
                .buildEvent();

        // Made visible explicitly because the other branch hides it.
        mDeleteAccount.setVisibility(View.VISIBLE);
        mDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventClientProvider.getClient().newEvent()
                        .attachTo(SettingsGeneralActivity.this)
                        .setAction("Click")
                        .getSubElement()
                        .setName("Delete_Account")
                        .buildEvent();

                showDeleteAccountDialog();
            }
        });
    }

    @Override
    public Object getLayoutId() {
        return R.layout.activity_settings_general;
    }

    @Override
    public void onPreInit() {
    }

    @Override
    public String getAlias() {
        return "Set";
    }
}
