/*
 * Hosts one CustomizeTopicListBgFragment built from a PagedListArgument passed under "key.data".
 * Depending on the argument, the window may be painted with its background colour. The argument is
 * read from the intent, or from saved state on recreation; when it is absent the activity closes.
 * onSaveInstanceState writes it back under the same key, and its id doubles as the page id.
 */
package net.calnevio.store.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentManager;

import shared.app.core.util.WindowUtils;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.bean.PagedListArgument;
import net.calnevio.store.view.fragment.CustomizeTopicListBgFragment;

public class CustomizeTopicListBgActivity extends BaseActivity {
    private PagedListArgument argument;


    /**
     * Saved state takes priority over the intent, so recreation uses the argument stored in
     * onSaveInstanceState.
     */
    private void readArgument(Intent intent, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            argument = intent.getParcelableExtra("key.data");
        } else {
            argument = savedInstanceState.getParcelable("key.data");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArgument(getIntent(), savedInstanceState);
        if (argument != null) {
            setContentView(R.layout.activity_customize_topic_listbg);
            setupWindowAndFragment();
        } else {
            finish();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("key.data", argument);
    }

    //用户自定义窗体和fragment
    private void setupWindowAndFragment() {
        final Window window = getWindow();
        WindowUtils.setupWindow(window);

        // Only display type 3 applies the custom colour; every other type keeps the window
        // background set up by WindowUtils.
        if (argument != null && argument.colorDisplayType == 3) {
            //窗体背景
            int color;
            // parseColor fails on a null or unparseable string, and any such failure falls back to
            // opaque white.
            try {
                color = Color.parseColor(argument.backgroundColor);
            } catch (Exception e) {
                color = 0xFFFFFFFF;
            }
            window.setBackgroundDrawable(new ColorDrawable(color));

            // setNavigationBarColor exists from API 21; a colour with zero alpha makes the bar
            // transparent over the custom background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //navigationbar背景透明
                window.setNavigationBarColor(0x00000000);
            }
        }


        FragmentManager fragmentManager = getSupportFragmentManager();
        String tag = CustomizeTopicListBgFragment.class.getCanonicalName();
        // After recreation the FragmentManager restores the fragment under this tag, so the check
        // prevents adding a second copy.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            CustomizeTopicListBgFragment fragment =
                    CustomizeTopicListBgFragment.newInstance(argument);

            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, fragment, tag)
                    .commit();
        }
    }

    @Override
    public String getPageId() {
        // A positive id becomes its decimal string, for example 42 gives "42"; a missing argument
        // or an id of 0 or less gives null.
        return (argument != null && argument.id > 0) ? argument.id + "" : null;
    }
}
