/*
 * Static screen that shows the functional description layout, with a title and a back control that
 * closes it.
 */
package net.calnevio.store.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.view.BaseActivity;

public class FunctionalDescriptionActivity extends BaseActivity {

    /**
     * Launches this screen from any Context with a plain intent that has no extras, so the caller
     * passes no data.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FunctionalDescriptionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Object getLayoutId() {
        return R.layout.activity_function_description;
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.title)).setText(R.string.functional_description);

        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public String getAlias() {
        return "FunctionalDescription";
    }
}
