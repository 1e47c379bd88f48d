/*
 * Confirmation screen reached after a recharge submission, with two controls. The back icon closes
 * the screen, and the return text opens MainActivity. The activity is its own click listener and
 * tells the sources apart by reference. Each click logs a "Click" event under its own name.
 */
package net.calnevio.store.view.activity;

import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.route.RouteRequest;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.util.WindowUtil;

/**
 * 流量充值提交成功后的界面
 *
 */
public class RechargeResultActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIcon;
    private TextView returnText;

    @Override
    public void initData() {

    }

    @Override
    public void initView(View root) {
        backIcon = (ImageView) findViewById(R.id.iv_back);
        returnText = (TextView) findViewById(R.id.tv_return);
        backIcon.setOnClickListener(this);
        returnText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // finish only asks for the activity to close, so the event below is still built with this
        // activity attached.
        if (v == backIcon) {
            finish();
            EventClientProvider.getClient().newEvent()
                    .attachTo(this).setAction("Click")
                    .getHeaderElement().setName("system_return")
                    .buildEvent();
        } else if (v == returnText) {
            // Navigating to MainActivity does not finish this screen.
            new RouteRequest.Builder(this).navigateToClass(MainActivity.class);
            //这里按功能来做数据统计
            EventClientProvider.getClient().newEvent()
                    .attachTo(this).setAction("Click")
                    .getHeaderElement().setName("Personal_Return")
                    .buildEvent();
        }
    }

    @Override
    public Object getLayoutId() {
        return R.layout.activity_recharge_result;
    }

    @Override
    public void setupWindow(Window window) {
        WindowUtil.setStatusBarTransparent(window);
    }

    @Override
    public String getAlias() {
        // Alias reported for this page.
        return "fasuccess";
    }
}
