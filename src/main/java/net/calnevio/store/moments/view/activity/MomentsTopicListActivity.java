/*
 * Shows a moments list for one topic; the topic title serves as the toolbar title, the page id and
 * the id given to the list fragment. The title comes from the launch extras or the saved state
 * under "key.data". onCreate leaves through onBackPressed when the title is missing, and otherwise
 * sets the layout and places a MomentsListFragment in the container under a fixed tag.
 */
package net.calnevio.store.moments.view.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.MomentsLayouts;
import net.calnevio.store.moments.bean.MomentsTabItemInfo;
import net.calnevio.store.moments.ui.list.MomentsListFragment;

public class MomentsTopicListActivity extends BaseActivity {

    private String topicTitle;

    private void initFragment() {
        Toolbar toolbar = (Toolbar) findViewById(MomentsIds.toolbar);
        toolbar.setTitle(topicTitle);
        setSupportActionBar(toolbar);
        FragmentManager fragmentManager = getSupportFragmentManager();
        String tag
                = MomentsListFragment.class
                .getCanonicalName();
        // A fragment already held under this tag, for example one restored after recreation, is
        // reused instead of building a new one.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            // A new fragment gets a MomentsTabItemInfo whose id is the topic title and whose
            // tabType is -5.
            MomentsTabItemInfo info = new MomentsTabItemInfo();
            info.id = topicTitle;
            info.tabType = -5;
            fragment = MomentsListFragment.newInstance(info);
        }

        // replace puts the fragment in the container under the tag, so later lookups with the same
        // tag find it.
        fragmentManager
                .beginTransaction()
                .replace(MomentsIds.fragment_container, fragment, tag)
                .commit();

    }


    private String getDataFromBundle(Bundle bundle) {
        return bundle == null ? null : bundle.getString("key.data");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle intent = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        topicTitle = getDataFromBundle(intent);
        // Null and empty titles both exit before setContentView, so initFragment never runs
        // without a title.
        if (topicTitle == null || TextUtils.isEmpty(topicTitle)) {
            onBackPressed();
            return;
        }
        setContentView(MomentsLayouts.activity_moments_topic_list);

        initFragment();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that onCreate reads, so a recreated activity gets the same title
        // back.
        outState.putString("key.data", topicTitle);
    }

    @Override
    public String getPageId() {
        return topicTitle;
    }
}
