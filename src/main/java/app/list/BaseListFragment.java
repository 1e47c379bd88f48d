/*
 * A base for fragments that show a single RecyclerView list configured from an arguments bundle.
 * parseArguments takes the arguments, or the saved state when the arguments are absent, and reads
 * the alias and association id. initView then sets the toolbar title and visibility, the content
 * background, the layout manager and the subclass's adapter, and ends in onPostInitView.
 * onSaveInstanceState writes the same bundle back so it can be read again after recreation.
 */
package app.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import resources.LayoutIds;
import net.calnevio.store.ahacomponent.PageStatsTracker;
import net.calnevio.store.ahacomponent.ResourceIds;
import net.calnevio.store.ahacomponent.StringResourceIds;
import net.calnevio.store.viewcomponent.ComponentHost;

public abstract class BaseListFragment extends BaseStatFragment {
    /**
     * Set by parseArguments and read by initView, setupLayoutManager and subclasses, so it must be
     * non-null before those run.
     */
    protected Bundle arguments;
    private String associationId, viewAlias;

    protected abstract RecyclerView.Adapter<?> createAdapter();

    /**
     * Orientation comes from the orientation argument and defaults to vertical; any value other
     * than horizontal or vertical throws IllegalArgumentException.
     */
    protected void setupLayoutManager(RecyclerView recyclerView) {
        int orientation = arguments.getInt("orientation", RecyclerView.VERTICAL);
        if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL) {
            throw new IllegalArgumentException("orientation = " + orientation);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), orientation, false));
    }

    protected void setupToolbar(AppCompatActivity appCompatActivity, ViewGroup viewGroup, String title) {
        ((TextView) viewGroup.findViewById(ResourceIds.title)).setText(title);
        viewGroup.findViewById(ResourceIds.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appCompatActivity.onBackPressed();
            }
        });
    }

    @Override
    public boolean parseArguments(Bundle currentActivity, Bundle savedInstanceState) {
        // The saved state is used when no current bundle is given. The method returns true only
        // when both bundles are null, and false after the alias and association id have been read.
        if (currentActivity == null) {
            currentActivity = savedInstanceState;
        }
        arguments = currentActivity;
        if (arguments == null) {
            return true;
        }

        this.viewAlias = arguments.getString("viewAlias");
        this.associationId = arguments.getString("associationId");

        return false;
    }

    @Override
    public String getTitle() {
        return associationId;
    }

    @Override
    public void initView(View view) {
        Bundle bundle = arguments;
        ViewGroup viewGroup = (ViewGroup) view.findViewById(ResourceIds.tool_bar);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // A missing or empty title falls back to the app name string.
            String string = bundle.getString("title");
            if (TextUtils.isEmpty(string)) {
                string = getString(StringResourceIds.app_name_instant);
            }
            setupToolbar((AppCompatActivity) activity, viewGroup, string);
        }
        FrameLayout viewGroup2 = view.findViewById(ResourceIds.fl_content);
        // The background is only changed when the key is present, and its int is read as a color
        // resource id.
        if (bundle.containsKey("backgroundColorRes")) {
            viewGroup2.setBackgroundColor(getResources().getColor(bundle.getInt("backgroundColorRes")));
        }
        if (bundle.getBoolean("hideTab")) {
            viewGroup.setVisibility(View.GONE);
        } else {
            viewGroup.setVisibility(View.VISIBLE);
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(ResourceIds.recycler_view);
        // When the component host tracks page stats, it is given the recycler view.
        ComponentHost componentHost = getComponentHost();
        if (componentHost instanceof PageStatsTracker) {
            ((PageStatsTracker) componentHost).setRecyclerView(recyclerView, true);
        }
        // The adapter is created before the layout manager is set and is attached after it.
        RecyclerView.Adapter<?> createAdapter = createAdapter();
        setupLayoutManager(recyclerView);
        recyclerView.setAdapter(createAdapter);
        onPostInitView(view, bundle);
    }

    @Override
    public String getName2() {
        return viewAlias;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Putting the arguments back into the saved state lets parseArguments recover them when
        // the first bundle is missing.
        bundle.putAll(arguments);
    }

    @Override
    public Object getLayoutId() {
        return LayoutIds.fragment_list;
    }

    protected void onPostInitView(View view, Bundle bundle) {
        // default
    }

    @Override
    public String getLabel() {
        return "List";
    }

    @Override
    public String getAlias() {
        return "List";
    }
}
