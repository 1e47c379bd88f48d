/*
 * A bottom-anchored, dialog-style screen for the game id passed in the extras. It shows the game's
 * name, icon and download button, an optional set of tags, and a four-column grid of similar
 * games. onCreate and onNewIntent read the extras and call loadData, which observes
 * SimilarRecommendViewModel for a finish event, similar games, the game itself and tag items. The
 * screen closes when the extras are missing, the id is 0, the game is null or the finish event
 * fires. Every close plays a slide-out animation.
 */
package net.calnevio.store.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import shared.app.core.viewmodel.SimilarRecommendViewModel;
import list.ListItem;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.ItemAdapter;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.image.ImageRequest;
import viewmodel.ViewModels;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.view.adapter.decoration.grid.GridSpacingDecoration;
import net.calnevio.store.widget.DownloadButtonWrap;
import net.calnevio.store.widget.FlowLayout;

/**
 * 下载之后，相似推荐窗口
 *
 */
public class DownloadClickSimilarRecommendActivity extends BaseActivity {
    private ItemAdapter similarAdapter;
    private ItemAdapter tagAdapter;

    /**
     * Extras of the latest intent; onNewIntent replaces them.
     */
    private Bundle arguments;
    private ImageView iconView;
    private TextView nameView;
    private DownloadButtonWrap downloadButton;
    private FlowLayout tagLayout;

    private void loadData() {
        // getInt returns 0 for a missing id, so a missing id and an id of 0 both close the screen.
        final int id = arguments.getInt("id");
        if (id == 0) {
            finish();
            return;
        }

        SimilarRecommendViewModel model = ViewModels.of(this).get(SimilarRecommendViewModel.class);
        LiveData finished = model.getFinishEvent();
        finished.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object unused) {
                // The observer removes itself before finishing, so the finish event is handled
                // once.
                finished.removeObserver(this);
                finish();
            }
        });

        model.getSimilarGames(id).observe(this, new Observer<List<ListItem<?>>>() {
            @Override
            public void onChanged(List<ListItem<?>> items) {
                similarAdapter.setItems(items);
            }
        });
        // A raw list of parcelables passed in the extras; it decides below whether tag items are
        // requested at all.
        ArrayList tags = arguments.getParcelableArrayList("tags");
        model.getGame(id).observe(this, new Observer<Game>() {
            @Override
            public void onChanged(Game game) {
                // A null game leaves nothing to show, so the screen closes.
                if (game == null) {
                    finish();
                    return;
                }

                nameView.setText(game.name);
                new ImageRequest(DownloadClickSimilarRecommendActivity.this)
                        .setRadius(8)
                        .load(game.iconPictureLink)
                        .into(iconView);

                // Binds the download button to this game.
                downloadButton.bind(DownloadClickSimilarRecommendActivity.this, game);
            }
        });

        // With no tags, the tag layout is hidden and no tag request is made.
        if (tags == null || tags.isEmpty()) {
            tagLayout.setVisibility(View.GONE);
        } else {
            model.getTagItems(tags).observe(this, new Observer<List<ListItem<?>>>() {
                @Override
                public void onChanged(List<ListItem<?>> tags) {
                    // The tag layout is made visible only once tag items arrive.
                    tagLayout.setVisibility(View.VISIBLE);
                    tagAdapter.setItems(tags);
                }
            });
        }
    }

    private void initViews() {
        iconView = findViewById(R.id.iv_icon);
        nameView = findViewById(R.id.tv_name);
        downloadButton = findViewById(R.id.download_button);

        tagLayout = findViewById(R.id.fl_tag);
        tagAdapter = new ItemAdapter(this, null);
        tagLayout.setAdapter(tagAdapter);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        // Grid spacing in pixels: 24dp horizontally and 7dp vertically.
        final int hSpacing = getResources().getDimensionPixelSize(R.dimen.dp24);
        final int vSpacing = getResources().getDimensionPixelSize(R.dimen.dp7);
        recyclerView.addItemDecoration(new GridSpacingDecoration(hSpacing, vSpacing));
        similarAdapter = new ItemAdapter(this, null);
        recyclerView.setAdapter(similarAdapter);
    }

    /**
     * Overridden so every close, including those triggered inside loadData, plays the
     * slide-out-to-bottom animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.dialog_out_to_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No orientation request on API 26 and 27
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
            // The portrait request is made before super.onCreate.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);

        // The enter animation pairs with the exit animation set in finish.
        overridePendingTransition(R.anim.dialog_in_from_bottom, 0);
        setContentView(R.layout.activity_download_click_similar_recommend);
        // A touch outside the window closes the screen.
        setFinishOnTouchOutside(true);

        final Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        arguments = intent.getExtras();
        if (arguments == null) {
            finish();
            return;
        }

        initViews();
        loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New extras replace the old ones and data is loaded for the new id; missing extras close
        // the screen.
        arguments = intent.getExtras();
        if (arguments == null) {
            finish();
            return;
        }
        loadData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current extras as a nested Bundle under "key.data".
        outState.putParcelable("key.data", arguments);
    }
}
