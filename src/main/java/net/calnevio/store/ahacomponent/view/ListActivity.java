/*
 * Hosts one fragment, chosen by the "fragmentClass" argument, inside a list layout. parseArguments
 * runs first. It keeps the argument bundle, preferring saved state over intent extras, and applies
 * an optional theme and association id. initView then finds or creates the fragment under its
 * class name as tag, so a recreated activity reuses the restored fragment. onSaveInstanceState
 * writes the whole bundle back for the next parseArguments, and onBackPressed lets the fragment
 * block back while it needs a refresh.
 */
package net.calnevio.store.ahacomponent.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import app.list.BaseStatFragment;
import app.list.PagedListFragment;

import net.calnevio.store.ahacomponent.ResourceIds;
import resources.LayoutIds;

/**
 * Page Name: ListContainer
 * Description:
 * A list page which hosts exactly one fragment.
 * <p>
 * Extra params:
 * fragmentClass (Optional): Class of the fragment, defaults to PagedListFragment
 * themeRes (Optional): a theme resource to be applied
 */
public class ListActivity extends BaseActivity {
    private Bundle arguments;
    private String fragmentTag;

    @Override
    public boolean parseArguments(Bundle arguments, Bundle savedInstanceState) {
        // After recreation, the saved bundle, which holds a copy of all arguments, wins over the
        // intent extras.
        Bundle intentInfo = savedInstanceState != null ? savedInstanceState : arguments;
        if (intentInfo == null) {
            // With no arguments at all the page finishes and returns true; the normal path returns
            // false.
            finish();
            return true;
        }
        this.arguments = intentInfo;
        if (intentInfo.containsKey("themeRes")) {
            int themeRes = intentInfo.getInt("themeRes");
            // A themeRes of 0 is ignored.
            if (themeRes != 0) {
                setTheme(themeRes);
            }
        }

        if (intentInfo.containsKey("associationId")) {
            this.associationId = intentInfo.getString("associationId");
        }
        return false;
    }

    private String associationId;

    @Override
    public String getAlias() {
        return "ListContainer";
    }

    @Override
    public String getAssociationId() {
        return associationId;
    }

    @Override
    public Object getLayoutId() {
        return LayoutIds.activity_list;
    }

    @Override
    public void initView(View contentView) {
        // This is an unchecked cast of a serializable argument; a missing class falls back to
        // PagedListFragment.
        Class<? extends Fragment> hostFragmentClass = (Class<? extends Fragment>) arguments.getSerializable("fragmentClass");
        if (hostFragmentClass == null) {
            hostFragmentClass = PagedListFragment.class;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        final String fragmentTag;
        fragmentTag = hostFragmentClass.getName();
        this.fragmentTag = fragmentTag;
        Fragment hostFragment = fragmentManager.findFragmentByTag(fragmentTag);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (hostFragment == null) {
            try {
                // The fragment class needs an accessible no-argument constructor; otherwise the
                // failure is rethrown as IllegalStateException.
                hostFragment = hostFragmentClass.newInstance();
            } catch (IllegalAccessException | InstantiationException e) {
                throw new IllegalStateException(e);
            }
            // The fragment gets its own copy of the arguments, so later changes to this bundle do
            // not reach it.
            hostFragment.setArguments(new Bundle(arguments));
            fragmentTransaction.add(ResourceIds.fragment_container, hostFragment, fragmentTag);
        }
        // Applies to a new and a restored fragment alike, letting either reach RESUMED.
        fragmentTransaction
            .setMaxLifecycle(hostFragment, Lifecycle.State.RESUMED)
            .commit();
    }

	@Override
	public void onBackPressed() {
		// Back is swallowed while the hosted fragment reports needsRefresh, so the page stays
		// open.
		boolean needsInterception = false;
		if (!TextUtils.isEmpty(fragmentTag)) {
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
			if (fragment instanceof BaseStatFragment) {
				if (((BaseStatFragment) fragment).needsRefresh()) {
					needsInterception = true;
				}
			}
		}
		if (!needsInterception) {
			super.onBackPressed();
		}
	}

    @Override
    protected void onSaveInstanceState(Bundle onject) {
        // All arguments are put into the outgoing bundle before the base class adds its own state.
        onject.putAll(arguments);
        super.onSaveInstanceState(onject);
    }

    @Override
    public void initData() {

    }
}
