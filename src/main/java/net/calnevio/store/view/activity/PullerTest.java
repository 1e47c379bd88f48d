/*
 * Test screen that shows, in one text view, the current process id and the process name reported
 * by AppContext.
 */
package net.calnevio.store.view.activity;

import android.view.View;
import android.widget.TextView;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import app.context.AppContext;

public class PullerTest extends BaseActivity {

    @Override
    public Object getLayoutId() {
        return R.layout.activity_puller_test;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View view) {
        TextView tv = findViewById(R.id.tv);
        // Builds text such as "pid = 1234 , pname = " followed by the name, which shows the
        // process this activity runs in.
        tv.setText("pid = " + android.os.Process.myPid() + " , pname = " + AppContext.getProcessName());
    }

    @Override
    public String getPageName() {
        return null;
    }
}
