package net.calnevio.store.ahacomponent.view;

import android.os.Bundle;

/**
 * A screen that loads its data once its views are set up, and gets back the state it saved when
 * it is recreated.
 */
public abstract class AhaBaseActivity extends BaseActivity {

    /**
     * Loads the data of the screen, after initView.
     */
    public abstract void onLoadData();

    /**
     * inState holds the arguments of the screen, earlier the state it saved (null on a first
     * start). True means the screen can't be shown.
     */
    public boolean onRestoreChangedData(Bundle inState, Bundle earlier) {
        return false;
    }

    @Override
    public boolean parseArguments(Bundle arguments, Bundle savedInstanceState) {
        return onRestoreChangedData(arguments, savedInstanceState);
    }

    @Override
    public void initData() {
        onLoadData();
    }
}
