package net.calnevio.store.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.runtime.view.fragment.GameCenterFragment;

public class GameCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_center);
        setupFragment();
    }

    private void setupFragment() {
        shared.app.core.util.WindowUtils.setupWindow(getWindow());
        View statuesBar = findViewById(R.id.status_bar);
        int of = net.calnevio.store.util.DisplayUtils.getStatusBarHeight(this);
        // Sizes the placeholder view to the system status bar height, so the content below is laid
        // out under the status bar area.
        statuesBar.getLayoutParams().height = of;

        FragmentManager fm = getSupportFragmentManager();
        // The tag is the fragment class's canonical name. A new GameCenterFragment is built and
        // added only when the lookup for it returns null (a recreated screen has it back already).
        String tag = GameCenterFragment.class.getCanonicalName();
        Fragment f = fm.findFragmentByTag(tag);
        if (f == null) {
            f = new GameCenterFragment();
            fm.beginTransaction().add(R.id.container, f, tag).commit();
        }
    }
}
