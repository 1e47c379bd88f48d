/*
 * Screen showing the recharge rules straight from its layout, so initData has nothing to load. Its
 * only behaviour is the back icon, which finishes the activity.
 */
package net.calnevio.store.view.activity;

import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.util.WindowUtil;

/**
 * 流量充值规则界面
 *
 */
public class RechargeRuleActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIcon;

    @Override
    public void initData() {

    }

    @Override
    public void initView(View root) {
        backIcon = (ImageView) findViewById(R.id.iv_back);
        backIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The source is matched by reference to the field set in initView.
        if (v == backIcon) {
            finish();
        }
    }

    @Override
    public Object getLayoutId() {
        return R.layout.activity_recharge_rule;
    }

    @Override
    public void setupWindow(Window window) {
        WindowUtil.setStatusBarTransparent(window);
    }

    @Override
    public String getAlias() {
        return "farule";
    }
}
