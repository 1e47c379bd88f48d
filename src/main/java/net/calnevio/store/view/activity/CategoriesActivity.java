/*
 * Sets up a screen with a "category" title and a back control, and puts a CategoryFragment into
 * the frame layout to show the content. Tapping back logs a Click event on the "Back" button, then
 * closes the screen.
 */
package net.calnevio.store.view.activity;

import android.view.View;
import android.widget.TextView;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.view.fragment.CategoryFragment;

public class CategoriesActivity extends BaseActivity {

    @Override
    public Object getLayoutId() {
        return R.layout.acrivity_categories;
    }

    @Override
    public void initView(View view) {
        ((TextView) findViewById(R.id.title)).setText(R.string.category);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is built and logged before finish(), so it is sent while this activity
                // is still the one it is attached to.
                EventClientProvider.getClient().newEvent().setAction("Click").attachTo(CategoriesActivity.this)
                        .getHeaderElement()
                        .setType("Button")
                        .setName("Back").buildEvent();
                finish();
            }
        });

        // replace() swaps out anything already in frameLayout, so a second call would not stack
        // fragments.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, CategoryFragment.newInstance()).commit();
    }

    @Override
    public void initData() {

    }

    @Override
    public String getAlias() {
        return "Category";
    }
}
