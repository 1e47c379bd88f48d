/*
 * Shows the running process's id and name in one text view, using the layout, view and data hooks
 * of AhaBaseActivity, and loads no other data.
 */
package net.calnevio.store.view.activity;

import android.view.View;
import android.widget.TextView;

import app.context.AppContext;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.view.AhaBaseActivity;

public class ProcessInfoActivity extends AhaBaseActivity {
    @Override
    public Object getLayoutId() {
        return R.layout.activity_puller_test;
    }

    @Override
    public String getAlias() {
        return null;
    }

    @Override
    public void initView(View rootView) {
        StringBuilder builders = new StringBuilder();
        // Produces text such as "pid = 1234 , pname = ..." where the name comes from AppContext
        // rather than the platform Process class.
        builders.append("pid").append(" = ").append(android.os.Process.myPid()).append(" , ").append("pname").append(" = ").append(AppContext.getProcessName());
        TextView view = findViewById(R.id.tv);
        view.setText(builders.toString());
    }

    @Override
    public void onLoadData() {

    }

}
