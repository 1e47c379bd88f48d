/*
 * A full-width dialog that cannot be cancelled. It loads an image from the link that
 * AccountViewModel posts as its code result. After a storage permission grant it reports the view
 * model's session result as a success or failure toast. onFirstShow subscribes to getCodeResult.
 * onRequestPermissionsResult either starts observeSaveResult or closes the dialog. The action
 * button only shows a toast when the session is not valid. The view model is always looked up from
 * the host activity, so the dialog shares its state with the activity.
 */
package app.dialog;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import account.AccountViewModel;
import com.bumptech.glide.Glide;
import resources.LayoutIds;
import app.account.StringRes;
import app.account.StyleIds;
import resources.ViewIds;
import app.list.BaseDialogFragment;

import viewmodel.ViewModels;

import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.util.ToastUtil;

public class UserRecordDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView logoView;
    /**
     * Besides holding the observer, this field guards against attaching it twice, so the session
     * result is observed at most once per dialog instance.
     */
    private Observer<Boolean> saveResultObserver;

    /**
     * Every close path goes through here so that AccountViewModel.showLoading runs, except
     * when the fragment is already detached.
     */
    public void dismissDialog() {
        dismiss();
        if (getActivity() != null) {
            AccountViewModel viewModel = ViewModels.getProvider(getActivity())
                    .get(AccountViewModel.class);
            viewModel.showLoading();
        }
    }

    /**
     * requireActivity throws when the fragment is detached. The cast expects the host to be a
     * BaseActivity.
     */
    private BaseActivity requireHostActivity() {
        return (BaseActivity) requireActivity();
    }

    private void observeSaveResult() {
        if(getActivity() == null){
            dismissDialog();
            return;
        }
        // Repeated permission grants skip re-subscribing once the observer exists.
        if (saveResultObserver != null) {
            return;
        }
        ViewModels.getProvider(getActivity()).get(AccountViewModel.class)
                .getSessionResult().observe(this, saveResultObserver = new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        if(getActivity() == null){
                            dismissDialog();
                            return;
                        }
                        // On failure the dialog stays open after the toast, so the user can try
                        // again. Only success closes it.
                        if (aBoolean) {
                            ToastUtil.showResToast(getActivity(), StringRes.user_record_save_success, Toast.LENGTH_LONG);
                            dismissDialog();
                        } else {
                            ToastUtil.showResToast(getActivity(), StringRes.user_record_save_fail, Toast.LENGTH_LONG);
                        }
                    }
                });
    }

    @Override
    protected void onFirstShow() {
        // Observing with this fragment as owner ties the subscription to the fragment's lifecycle.
        ViewModels.getProvider(requireHostActivity()).get(AccountViewModel.class).getCodeResult()
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String codeLink) {
                        if(getActivity() == null){
                            return;
                        }
                        // Glide.with(fragment) cancels the load when the fragment is destroyed.
                        // Each new link replaces the image.
                        Glide.with(UserRecordDialog.this).load(codeLink).into(logoView);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.dialog_user_record;
    }

    @Override
    protected void initView(View view) {
        // Back presses and outside touches do not close the dialog, so closing goes through the
        // close image or the permission and result paths.
        setCancelable(false);
        if(getDialog() != null && getDialog().getWindow() != null){
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            getDialog().getWindow().setLayout(-1, -2);
        }
        logoView = view.findViewById(ViewIds.user_record_logo_img);
        view.findViewById(ViewIds.user_record_close_img)
                .setOnClickListener(this);
        view.findViewById(ViewIds.user_record_btn)
                .setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.user_record_close_img) {
            dismissDialog();
        } else if (v.getId() == ViewIds.user_record_btn) {
            if(getActivity() == null){
                return;
            }
            AccountViewModel viewModel = ViewModels.getProvider(getActivity())
                    .get(AccountViewModel.class);
            // With a valid session this click does nothing further.
            if(!viewModel.isSessionValid()){
                ToastUtil.showResToast(getActivity(), StringRes.unavailable_sd_card, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is STYLE_NORMAL, combined with the large dialog theme.
        setStyle(0, StyleIds.DialogTheme_Large);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // request code 1 is the storage permission request
        if (getActivity() == null || requestCode != 1
                || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            dismissDialog();
            return;
        }
        observeSaveResult();
    }

    public String getTagName() {
        return null;
    }
}
