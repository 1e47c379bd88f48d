/*
 * Bottom-anchored picker that shows six avatar choices in a three-column grid and returns the
 * chosen index to the caller. The initially checked entry comes from the extra.avatar.index extra,
 * defaulting to 0. Tapping the select text returns the adapter's selected index under that same
 * key with RESULT_OK, finishes and sends a click event. Tapping the mask finishes without setting
 * a result.
 */
package net.calnevio.store.login.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import popups.AvatarAdapter;
import resources.LayoutIds;
import resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.login.bean.PickAvatarBean;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.util.WindowUtil;

public class PickImageAvatarActivity extends BaseActivity implements View.OnClickListener {

    private View maskView;
    private TextView selectText;
    private RecyclerView avatarList;
    private AvatarAdapter avatarAdapter;

    /**
     * Creates entries for indices 0 to 5, with only the one equal to checkedIndex checked. An
     * index outside that range leaves none checked; for example, checkedIndex 7 gives six
     * unchecked entries.
     */
    private List<PickAvatarBean> buildAvatarList(int checkedIndex) {
        List<PickAvatarBean> avatarBeanList = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            PickAvatarBean avatarBean = new PickAvatarBean();
            avatarBean.avatarIndex = i;
            avatarBean.checked = (i == checkedIndex);
            avatarBeanList.add(avatarBean);
        }
        return avatarBeanList;
    }

    @Override
    public void finish() {
        // maskView must already be set by initView, since it is dereferenced here on every finish.
        super.finish();
        maskView.setVisibility(View.GONE);
    }

    @Override
    public void initView(View decorView) {
        maskView = decorView.findViewById(ViewIds.v_mask);
        maskView.setOnClickListener(this);
        selectText = decorView.findViewById(ViewIds.tv_select);
        avatarList = decorView.findViewById(ViewIds.rv_list);
        avatarList.setLayoutManager(new GridLayoutManager(this, 3));
        int checkedIndex = getIntent().getIntExtra("extra.avatar.index", 0);
        avatarAdapter = new AvatarAdapter(buildAvatarList(checkedIndex));
        avatarList.setAdapter(avatarAdapter);
        selectText.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        if (view == selectText) {
            Intent intent = new Intent();
            // The result is set before finish so it is delivered to the caller when the activity
            // closes.
            intent.putExtra("extra.avatar.index", avatarAdapter.getSelectedIndex());
            setResult(Activity.RESULT_OK, intent);
            finish();
            // The event is built after finish has been called, and it reads the selected index
            // from the adapter a second time.
            EventClientProvider.getClient().newEvent()
                    .attachTo(this)
                     .setAction("Click")
                    .element()
                    .setName("Select")
                    .setValue(String.valueOf(avatarAdapter.getSelectedIndex()))
                    .buildEvent();
        } else if (view == maskView) {
            finish();
        }
    }

    @Override
    public Object getLayoutId() {
        return LayoutIds.activity_pick_avatar_image;
    }

    @Override
    public void initWindow(Window window) {
        WindowUtil.setStatusBarTransparent(window);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        // Only on API level 26 (Android O) is the portrait request skipped; every other version
        // asks for portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public String getAlias() {
        return "SelectAvatar";
    }
}
