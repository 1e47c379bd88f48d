/*
 * Shows, in a single list, the fans or the followed users of one user. newInstance stores the user
 * id and list type in the arguments, and parseArguments reads them back. getLayoutId builds the
 * RecyclerView, initView gives it an adapter fed by the users LiveData, and bindData asks the
 * server for the first page and posts the resulting rows into that LiveData.
 */
package net.calnevio.store.moments.ui.list;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;
import lib.base.core.state.LoadState;
import list.ListItem;
import net.calnevio.store.ahacomponent.PagedItemAdapter;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.moments.MomentsViewTypes;
import net.calnevio.store.moments.api.MomentsApi;
import net.calnevio.store.moments.bean.MomentsFansListResponse;
import net.calnevio.store.moments.bean.MomentsFansResponse;
import net.calnevio.store.viewcomponent.BaseViewFragment;
import retrofit2.Call;

/** A user's fans (type 1) or the users they follow (type 2), from community/api/user/fans {userId, type}. */
public class MomentsUsersFragment extends BaseViewFragment {
    /**
     * Sent as the request's "type" field. getName2 names the page "MomentsFans" only for this
     * value, and treats every other type as following.
     */
    public static final int TYPE_FANS = 1;
    public static final int TYPE_FOLLOWING = 2;
    private String userId;
    private int type;
    private RecyclerView recyclerView;
    /**
     * Holds the rows from the last answer: null after a failed request, otherwise a list that may
     * be empty.
     */
    private final MutableLiveData<List<ListItem<?>>> users = new MutableLiveData<>();

    /**
     * The two argument keys must match the ones parseArguments reads.
     */
    public static MomentsUsersFragment newInstance(String userId, int type) {
        MomentsUsersFragment fragment = new MomentsUsersFragment();
        Bundle args = new Bundle();
        args.putString("key.data", userId);
        args.putInt("key.data.second", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getName2() {
        return type == TYPE_FANS ? "MomentsFans" : "MomentsFollowing";
    }

    @Override
    public boolean parseArguments(Bundle arguments, Bundle savedInstanceState) {
        // Missing arguments leave userId null and fall back to the fans list. The same fallback
        // applies when the arguments lack the type key.
        userId = arguments == null ? null : arguments.getString("key.data");
        type = arguments == null ? TYPE_FANS : arguments.getInt("key.data.second", TYPE_FANS);
        return false;
    }

    @Override
    public Object getLayoutId() {
        // initView uses this field, so getLayoutId has to run before initView.
        recyclerView = new RecyclerView(requireContext());
        return recyclerView;
    }

    @Override
    public void initView(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        final PagedItemAdapter<ListItem<?>> adapter = new PagedItemAdapter<>(this, null);
        recyclerView.setAdapter(adapter);
        // Observing with the view's lifecycle stops updates once the view is gone. A newly created
        // view is handed the last stored rows again.
        users.observe(getViewLifecycleOwner(), new Observer<List<ListItem<?>>>() {
            @Override
            public void onChanged(List<ListItem<?>> rows) {
                adapter.setItems(rows);
                // A null value shows the failed-first-load state. Any list, even an empty one, is
                // marked as all data, since bindData fetches only a single page.
                adapter.setLoadState(rows == null ? LoadState.LOAD_INIT_FAIL : LoadState.LOAD_ALL_DATA);
            }
        });
    }

    @Override
    public void bindData() {
        Map<String, Object> body = new HashMap<>();
        body.put("userId", userId);
        body.put("type", type);
        // Only page 1 is requested, with at most 50 users, so a user with 80 fans shows the first
        // 50.
        body.put("pageNum", 1);
        body.put("pageSize", 50);
        HttpClientFactory.create(MomentsApi.class).getFans(body).enqueue(new ResultCallback<MomentsFansListResponse>() {
            @Override
            public void handleResult(Call<BaseResponse2<MomentsFansListResponse>> call, BaseResponse2<MomentsFansListResponse> result) {
                if (!BaseResponse2.isSuccess(result)) {
                    // A failed answer is posted as null so the observer shows the failure state.
                    users.setValue(null);
                    return;
                }
                List<ListItem<?>> rows = new ArrayList<>();
                // A successful answer with no data or no list still yields an empty list, not a
                // failure.
                if (result.getData() != null && result.getData().list != null) {
                    for (MomentsFansResponse user : result.getData().list) {
                        // Each user becomes a row of the fans view type, which MomentsFansVH
                        // renders.
                        rows.add(new ListItem<>(MomentsViewTypes.MOMENTS_FANS, user));
                    }
                }
                users.setValue(rows);
            }
        });
    }
}
