/*
 * The content view is a FrameLayout built in code, and reward pages are stacked in it. The list
 * fragment is added once, by class name and with no back-stack entry. Address and phone-charge
 * pages are added over it, each with a back-stack entry named by its tag.
 */
package net.calnevio.store.view.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.bean.BigTurntableRewardContentAddress;
import net.calnevio.store.bean.BigTurntableRewardContentPhoneCharges;
import net.calnevio.store.view.fragment.BigTurnTableRewardPhoneChargesFragment;
import net.calnevio.store.view.fragment.BigTurntableRewardAddressFragment;

/**
 * Host of the big-turntable reward pages: it opens on the reward list; a page that closes names
 * itself (setFragmentTag) and is taken off (finishCurrent); once no page is left the screen ends.
 */
public class BigTurnTableActivity extends BaseActivity {
    /**
     * Full class name, resolved through the FragmentFactory with the activity's class loader.
     */
    private static final String LIST_FRAGMENT = "net.calnevio.store.view.fragment.BigTurnTableRewardListFragment";

    private String fragmentTag;
    private int containerId;

    @Override
    public Object getLayoutId() {
        // The container gets a generated id so that fragment transactions can target it.
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        return container;
    }

    @Override
    public void initView(View contentView) {
        // Kept so that showPage can add later pages to this same container.
        containerId = contentView.getId();
        FragmentManager manager = getSupportFragmentManager();
        // The list is added only when the manager holds no fragments. After recreation the manager
        // restores its fragments itself, so adding again would create a second list.
        if (manager.getFragments().isEmpty()) {
            Fragment list = manager.getFragmentFactory().instantiate(getClassLoader(), LIST_FRAGMENT);
            // commitNow adds the list at once and without a back-stack entry, so popping the back
            // stack never takes it off.
            manager.beginTransaction().add(contentView.getId(), list, "list").commitNow();
        }
    }

    @Override
    public String getPageName() {
        return "BigTurnTable";
    }

    /** Opens a physical prize's delivery page over the list. */
    public void showAddress(BigTurntableRewardContentAddress address) {
        BigTurntableRewardAddressFragment page = new BigTurntableRewardAddressFragment();
        page.setRewardAddress(address);
        showPage(page, "address");
    }

    /** Opens an airtime prize's top-up page over the list. */
    public void showPhoneCharges(BigTurntableRewardContentPhoneCharges charges) {
        BigTurnTableRewardPhoneChargesFragment page = new BigTurnTableRewardPhoneChargesFragment();
        page.setReward(charges);
        showPage(page, "phoneCharges");
    }

    private void showPage(Fragment page, String tag) {
        FragmentManager manager = getSupportFragmentManager();
        // After the state is saved, commit would throw IllegalStateException, so the page is not
        // opened.
        if (!manager.isStateSaved()) {
            manager.beginTransaction().add(containerId, page, tag).addToBackStack(tag).commit();
        }
    }

    public void setFragmentTag(String tag) {
        fragmentTag = tag;
    }

    public void finishCurrent() {
        FragmentManager manager = getSupportFragmentManager();
        // The tag is used up on every call, so a second finishCurrent without a new setFragmentTag
        // does nothing.
        Fragment current = fragmentTag == null ? null : manager.findFragmentByTag(fragmentTag);
        fragmentTag = null;
        if (current != null && !manager.isStateSaved()) {
            int count = manager.getBackStackEntryCount();
            // The manager pops only when this page is the newest back-stack entry, for example tag
            // "address" on top. Any other page, such as the list with no entry, is removed by a
            // plain transaction.
            if (count > 0 && current.getTag().equals(manager.getBackStackEntryAt(count - 1).getName())) {
                manager.popBackStack();
            } else {
                manager.beginTransaction().remove(current).commit();
            }
        }
    }

    public void onFragmentViewDestroyed() {
        // Once no fragment is left, for example after the list itself is removed, the screen
        // finishes. The isFinishing check stops a second finish during teardown.
        if (!isFinishing() && getSupportFragmentManager().getFragments().isEmpty()) {
            finish();
        }
    }
}
