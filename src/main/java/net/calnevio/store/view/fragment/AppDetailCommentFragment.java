/*
 * The comments tab of an app detail page. It waits for the activity-scoped AppDetailViewModel to
 * deliver a successful GameDetail, then requests the first 20 comments of that app. The response
 * fills a plain RecyclerView adapter, the rating line, the empty view and the write/edit label.
 * onResume repeats the request, so the list is fetched again whenever the tab comes back. The
 * user's own review, when present, sets the button label and is passed to the publish screen for
 * editing.
 */
package net.calnevio.store.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.GameCommentApi;
import app.core.common.viewmodel.AppDetailViewModel;
import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;
import net.calnevio.store.R;
import net.calnevio.store.bean.CommentResponse;
import net.calnevio.store.bean.CommentWrap;
import net.calnevio.store.bean.GameDetail;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.view.activity.AppCommentPublishActivity;
import retrofit2.Call;
import shared.core.base.model.Resource;
import viewmodel.ViewModels;

/**
 * The Comments tab of the app detail page: the game's rating and reviews (ahaGames/comment/game/list,
 * asked each time the tab shows), and the way to write or edit the user's own review.
 */
public class AppDetailCommentFragment extends Fragment {
    /**
     * Backing list of the inline adapter. bind refills it in place, so the adapter always reads
     * this same list object.
     */
    private final List<CommentWrap> comments = new ArrayList<>();
    /**
     * Set only from a successful detail result. Until then it is null, which makes load and
     * openPublish return without doing anything.
     */
    private GameDetail detail;
    /**
     * The user's own review: the first entry of response.my, or null when there is none.
     */
    private CommentWrap mine;
    private TextView rateView;
    private TextView writeView;
    private TextView emptyView;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_detail_comments, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        rateView = view.findViewById(R.id.app_detail_comment_rate);
        writeView = view.findViewById(R.id.app_detail_comment_write);
        emptyView = view.findViewById(R.id.app_detail_comment_empty);
        // The click can come before any detail has arrived; openPublish ignores it in that case.
        writeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPublish();
            }
        });
        RecyclerView list = view.findViewById(R.id.app_detail_comment_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Every row uses the same layout, and its views are looked up again on each bind.
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.vh_app_detail_comment, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                CommentWrap comment = comments.get(position);
                View item = holder.itemView;
                // The avatar request is tied to the row view. Stars show as the number followed by
                // a star, for example rate 4 gives "4 ★".
                Glide.with(item).load(comment.avatar).into((ImageView) item.findViewById(R.id.app_detail_comment_avatar));
                ((TextView) item.findViewById(R.id.app_detail_comment_name)).setText(comment.nickname);
                ((TextView) item.findViewById(R.id.app_detail_comment_stars)).setText(comment.rate + " \u2605");
                ((TextView) item.findViewById(R.id.app_detail_comment_content)).setText(comment.content);
            }

            @Override
            public int getItemCount() {
                return comments.size();
            }
        };
        list.setAdapter(adapter);
        // Only successful results are taken; loading and error states keep the previous detail.
        // Each new successful detail starts another load, so the comments follow the shown game.
        ViewModels.of(requireActivity()).get(AppDetailViewModel.class).getDetail().observe(getViewLifecycleOwner(),
                new Observer<Resource<GameDetail>>() {
                    @Override
                    public void onChanged(Resource<GameDetail> result) {
                        if (Resource.isSuccess(result)) {
                            detail = Resource.getData(result);
                            load();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        // This also runs on the first showing, when detail may still be null and load returns at
        // once; the observer then starts the load once detail arrives, so both paths can issue
        // requests.
        super.onResume();
        // back from the review screen: the list holds the new review
        load();
    }

    private void load() {
        // No request is made without a detail to name the app, or once the view is gone.
        if (detail == null || getView() == null) {
            return;
        }
        // Only the first page is asked for: pageNum 1 with pageSize 20, so at most the first 20
        // comments show.
        Map<String, Object> body = new HashMap<>();
        body.put("appId", detail.id);
        body.put("pageNum", 1);
        body.put("pageSize", 20);
        HttpClientFactory.create(GameCommentApi.class).getComments(body).enqueue(new ResultCallback<CommentResponse>() {
            @Override
            public void handleResult(Call<BaseResponse2<CommentResponse>> call, BaseResponse2<CommentResponse> result) {
                // The response may arrive after the view is destroyed, so the view is checked
                // again. Failed or empty responses leave the previous list on screen.
                if (getView() != null && BaseResponse2.isSuccess(result) && result.getData() != null) {
                    bind(result.getData());
                }
            }
        });
    }

    private void bind(CommentResponse response) {
        // The list is cleared before refilling, so repeated loads replace the comments instead of
        // adding duplicates.
        comments.clear();
        if (response.comments != null && response.comments.list != null) {
            comments.addAll(response.comments.list);
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
        // Without rate data the rating line keeps its previous text.
        if (response.rate != null) {
            // The average rate and the total count are formatted into the rating string resource.
            rateView.setText(getString(R.string.app_detail_rating, response.rate.rate, response.rate.total));
        }
        // Only the first of the user's reviews is used; a null or empty list means the user has
        // none.
        mine = response.my == null || response.my.isEmpty() ? null : response.my.get(0);
        writeView.setText(mine == null ? R.string.app_detail_write_review : R.string.app_detail_edit_review);
    }

    private void openPublish() {
        if (detail == null) {
            return;
        }
        Intent intent = new Intent(requireContext(), AppCommentPublishActivity.class);
        intent.putExtra("appIcon", detail.iconPictureLink);
        // The id goes out as a string. commentId, rate and comment are added only when the user
        // has a review, so a new review's intent carries just the app's icon, id and name.
        intent.putExtra("appId", String.valueOf(detail.id));
        intent.putExtra("appName", detail.name);
        if (mine != null) {
            intent.putExtra("commentId", String.valueOf(mine.id));
            intent.putExtra("rate", mine.rate);
            intent.putExtra("comment", mine.content);
        }
        startActivity(intent);
    }
}
