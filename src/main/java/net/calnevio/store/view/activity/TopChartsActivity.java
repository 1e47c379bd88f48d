/*
 * Hosts one ChartsFragment below a toolbar whose title comes from the launching intent. The
 * intent's extras become the fragment's arguments, and without extras the activity finishes. After
 * recreation the fragment manager already holds the fragment, so addFragment only resets the
 * toolbar. tempIndex is written to saved state and read back in parseArguments.
 */
package net.calnevio.store.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.view.fragment.ChartsFragment;

public class TopChartsActivity extends BaseActivity {

    private final List<String> titles = new ArrayList<>();
    private Bundle arguments;

    private int tempIndex;
    private final String tempIndexKey = "temp_index";

    /**
     * The intent extras become the arguments. After recreation they are kept as well,
     * and tempIndex is restored with a default of 0.
     */
    private void parseArguments(Intent intentArgs, Bundle savedState) {
        if (savedState == null) {
            arguments = intentArgs.getExtras();
        } else {
            arguments = intentArgs.getExtras();
            tempIndex = savedState.getInt(tempIndexKey, 0);
        }
    }

    private void addFragment(String title) {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        // A missing or empty "key.data" title falls back to the top_charts string.
        toolbar.setTitle(TextUtils.isEmpty(title) ? getResources().getString(R.string.top_charts) : title);
        setSupportActionBar(toolbar);
        // Skips adding when a fragment already sits in the container, as after a configuration
        // change restores it; adding again would put a second ChartsFragment there.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) != null) {
            return;
        }
        Fragment fragment = new ChartsFragment();
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, fragment)
                .commitAllowingStateLoss();
    }

    private void initPlaceholder() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments(getIntent(), savedInstanceState);

        // Without extras there is nothing to chart, so the activity closes before setting content.
        if (arguments == null) {
            finish();
            return;
        }

        String title = arguments.getString("key.data");
        setContentView(R.layout.activity_top_charts);
        addFragment(title);
        initPlaceholder();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the read in parseArguments under the same tempIndexKey.
        outState.putInt(tempIndexKey, tempIndex);
    }
}
