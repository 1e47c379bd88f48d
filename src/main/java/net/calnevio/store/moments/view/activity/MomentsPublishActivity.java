/*
 * Hosts the editor for a new moments post: a list of content and image items, a publish button, a
 * draft or new-post title, and handling of the result states the view model reports.
 * observeViewModel initialises MomentsPublishViewModel from the launch intent. It observes the
 * enabled flag, the items and the state, plus registry events for added games and selected forums.
 * initViews must run first, because these observers use publishButton and imageAdapter. A publish
 * goes through attemptPublish, which checks the publishing flag, upload state, network and login
 * before doPublish calls the view model and shows a progress dialog. The publishing flag is shared
 * by attemptPublish and the state observer, which rewrites it for every state it receives.
 */
package net.calnevio.store.moments.view.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import base.adapter.list.core.item.ItemData;
import shared.app.core.report.EventReporter;
import common.base.core.router.Router;
import net.calnevio.store.util.ToastUtil;

import net.calnevio.store.ahacomponent.PagedItemAdapter;
import net.calnevio.store.ahacomponent.bean.AddGameInfo;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.ahacomponent.view.ViewActions;
import viewmodel.ViewModels;
import app.context.AppContext;
import net.calnevio.store.login.repo.LoginRepository;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.login.view.activity.LoginDialogActivity;
import net.calnevio.store.moments.MomentsColors;
import net.calnevio.store.moments.MomentsDrawables;
import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.MomentsLayouts;
import net.calnevio.store.moments.MomentsStrings;
import net.calnevio.store.moments.bean.ForumSelection;
import net.calnevio.store.moments.ui.dialog.DiscardDraftDialog;
import net.calnevio.store.moments.ui.dialog.PublishLimitDialog;
import net.calnevio.store.moments.ui.dialog.PublishProgressDialog;
import net.calnevio.store.moments.viewmodel.MomentsPublishViewModel;
import net.calnevio.store.eventcore.Element;
import net.calnevio.store.eventcore.Event;
import app.event.EventBuilder;
import net.calnevio.store.viewcomponent.ObserverRegistry;
import network.NetworkMonitor;

public class MomentsPublishActivity extends BaseActivity
        implements View.OnClickListener {

    private PagedItemAdapter imageAdapter;

    private TextView publishButton;
    /**
     * Blocks overlapping publishes. attemptPublish sets it and clears it on each early exit, and
     * the state observer leaves it true only for states 2 and 3.
     */
    private boolean publishing = false;
    /**
     * Created once by getLoginObserver, so every login prompt registers the same instance.
     */
    private Observer<UserInfo> loginObserver;
    /**
     * Tinted back icon kept by initViews, so updateToolbarTitle can apply it after it sets the
     * toolbar.
     */
    private Drawable upIndicator;

    private void observeViewModel() {
        MomentsPublishViewModel model
                = ViewModels
                .of(this).get(MomentsPublishViewModel.class);
        // The calling source event is optional; when it is present, its element found with 15
        // supplies the page value for init, otherwise init gets null.
        Event source = getIntent().getParcelableExtra("extra.calling.source");
        Element page = source == null ? null : source.findElement(15);
        // init also gets the parcelable under "key.data", and the title is chosen after init from
        // isDraft.
        model.init(page == null ? null : page.value, getIntent().getParcelableExtra("key.data"));
        updateToolbarTitle(model.isDraft());
        model.getPublishEnabled().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isEnable) {
                publishButton.setEnabled(isEnable);
            }
        });

        model.getItems().observe(this, new Observer<List<ItemData<?>>>() {
            @Override
            public void onChanged(List<ItemData<?>> dataSet) {
                imageAdapter.setItems(dataSet);
            }
        });

        model.getState().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer error) {
                // Each state code picks a reaction. 4 shows the limit dialog and reports a
                // failure. 6 may open the detail screen, then finishes and reports success. 5
                // retries the publish. 7 shows the empty-content toast and reports a failure. 9
                // shows the image-size toast. Any other code only updates the publishing flag.
                switch (error) {
                    case 4:
                        new PublishLimitDialog().show(getSupportFragmentManager(), "");
                        reportPublishResult(false);
                        break;
                    case 6:
                        // The new post is opened in MomentsDetailActivity only when
                        // shouldOpenDetail is true; finish runs either way.
                        if(model.shouldOpenDetail()) {
                            new Router.Builder(MomentsPublishActivity.this)
                                    .withId(model.getPostId())
                                    .start(MomentsDetailActivity.class);
                        }
                        finish();
                        reportPublishResult(true);
                        break;
                    case 5:
                        // attemptPublish runs before the flag update below, so it sees the flag
                        // left by the previous state; the update then sets the flag to false,
                        // because 5 is neither 2 nor 3.
                        attemptPublish();
                        break;
                    case 7:
                        ToastUtil.showRes(getApplicationContext(),
                                MomentsStrings.empty_content,
                                Toast.LENGTH_SHORT);
                        reportPublishResult(false);
                        break;
                    case 9:
                        ToastUtil.showRes(getApplicationContext(),
                                MomentsStrings.image_size_limited,
                                Toast.LENGTH_LONG);
                        break;
                    default:

                }
                // Every state, handled or not, rewrites the flag: it ends true only for 2 or 3, so
                // for example state 6 leaves it false.
                publishing = (error == 2
                        || error == 3);
            }
        });

        // Game additions arrive through ObserverRegistry under ViewActions.ADD_GAME; only
        // AddGameInfo payloads are reported and passed to the view model, and other objects are
        // ignored.
        ObserverRegistry.observe(this, ViewActions.ADD_GAME, new Observer<Object>() {
            @Override
            public void onChanged(Object param) {
                if (param instanceof AddGameInfo) {
                    EventBuilder builder = EventReporter.
                            getInstance()
                            .newEvent()
                            .setAction("Button")
                            .attachTo(MomentsPublishActivity.this)
                            .getHeaderElement().setType("AddGame").getBuilder();
                    AddGameInfo info = (AddGameInfo) param;
                    // The event id comes from appInfo when it is set, otherwise from smallAppInfo;
                    // with neither, the event is sent without setting an id.
                    if (info.appInfo != null) {
                        builder.getHeaderElement().setId(String.valueOf(info.appInfo.id));
                    } else if (info.smallAppInfo != null) {
                        builder.getHeaderElement().setId(String.valueOf(info.smallAppInfo.id));
                    }
                    builder.buildEvent();
                    model.addGame((AddGameInfo) param);
                }
            }
        });

        ObserverRegistry.observe(this,
                "action.select.forum.data", new Observer<ForumSelection>() {
                    @Override
                    public void onChanged(ForumSelection param) {
                        // A forum picked elsewhere is stored in the view model by its id and name.
                        model.selectForum(param.id, param.name);
                    }
                });
    }


    /**
     * Tints the back icon, wires the publish button to onClick and sets up a vertical list; the
     * adapter gets null as its second argument and is filled through setItems.
     */
    private void initViews() {

        int toolbarItemColor
                = getResources().getColor(MomentsColors.toolbar_item_color);
        Drawable up = ContextCompat.getDrawable(this, MomentsDrawables.ic_back);
        if (up != null) {
            up.setColorFilter(toolbarItemColor, PorterDuff.Mode.SRC_ATOP);
            upIndicator = up;
            // Tinting is done even if no support action bar exists yet. The icon is set here when
            // one does, else by updateToolbarTitle once it sets the toolbar.
            if(getSupportActionBar() != null) {
                getSupportActionBar().setHomeAsUpIndicator(up);
            }
        }

        publishButton = (TextView) findViewById(MomentsIds.publish_button);
        publishButton.setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(MomentsIds.publish_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(imageAdapter = new PagedItemAdapter(this, null));
    }

    /**
     * Reports the publish click first, even while a publish is running, then stops at the first
     * failing check: a running publish, upload state 3, a net type of -1, or no logged-in user.
     * Each exit after the flag is set clears it again, so a later tap can retry.
     */
    private void attemptPublish() {
        EventReporter.getInstance().newEvent().setAction("Post")
                .getHeaderElement().setType("Publish").getBuilder().attachTo(this)
                .buildEvent();

        if (publishing) {
            return;
        }

        publishing = true;

        MomentsPublishViewModel model
                = ViewModels
                .of(this).get(MomentsPublishViewModel.class);

        // Upload state 3 blocks the publish with the in-progress toast.
        if (model.getUploadState() == 3) {
            ToastUtil.showRes(AppContext.getApplication(),
                    MomentsStrings.upload_in_progress,
                    Toast.LENGTH_SHORT);
            publishing = false;
            return;
        }

        if (NetworkMonitor.getNetType() == -1) {
            ToastUtil.showRes(this, MomentsStrings.publish_network_error, Toast.LENGTH_SHORT);
            publishing = false;
            return;
        }

        // Without a logged-in user, the login dialog opens and the login observer is registered;
        // the publish then continues from that observer's doPublish call, not from here.
        if (!LoginRepository.isLoggedIn(LoginRepository.getLoggedInUser())) {
            new Router.Builder(this)
                    .start(LoginDialogActivity.class);

            LoginRepository.getInstance().observeUserInfo(this, getLoginObserver());
            publishing = false;
            return;
        }

        doPublish();

    }

    /**
     * Called by attemptPublish after its checks and by the login observer once a user arrives; it
     * does not change the publishing flag.
     */
    private void doPublish() {
        ViewModels
                .of(this)
                .get(MomentsPublishViewModel.class).publish();
        new PublishProgressDialog().show(getSupportFragmentManager(), "");
    }

    /**
     * Sends a real-time "Post" event with result Success or Fail; the state observer calls it for
     * states 4 and 7 with false and for 6 with true.
     */
    private void reportPublishResult(boolean success) {
        EventReporter.getInstance()
                .newEvent()
                .setAction("Post")
                .setActionResult(success ? "Success" : "Fail")
                .getHeaderElement().setType("Publish").getBuilder()
                .setRealTime(true)
                .attachTo(this)
                .buildEvent();
    }


    @Override
    public void onClick(View v) {
        // Only the publish button is handled; clicks from other views do nothing.
        if (v.getId() == MomentsIds.publish_button) {
            attemptPublish();
        }

    }

    /**
     * The observer calls doPublish for each non-null user it receives, so a login finished in the
     * dialog carries on with the post; null updates do nothing.
     */
    public Observer<UserInfo> getLoginObserver() {

        if (loginObserver == null) {
            loginObserver = new Observer<UserInfo>() {
                @Override
                public void onChanged(UserInfo userInfo) {

                    if (userInfo != null) {
                        doPublish();
                    }
                }
            };
        }

        return loginObserver;
    }

    /**
     * Called from observeViewModel after initViews, so upIndicator is already tinted when it is
     * applied to the new action bar here.
     */
    public void updateToolbarTitle(boolean isDraft) {
        Toolbar toolbar = (Toolbar) findViewById(MomentsIds.publish_toolbar);
        if (isDraft) {
            toolbar.setTitle(MomentsStrings.publish_title_draft);
        } else {
            toolbar.setTitle(MomentsStrings.publish_title);
        }
        setSupportActionBar(toolbar);
        if (upIndicator != null && getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upIndicator);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(MomentsLayouts.activity_moments_publish);

        initViews();

        // observeViewModel comes second, because its observers and updateToolbarTitle use the
        // views and the icon that initViews prepared.
        observeViewModel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1004 with RESULT_OK is handled. A multi-item result comes as ClipData
        // and a single pick as a data Uri, and ClipData wins when both are present.
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            Intent intent = data;
            if (intent == null) {
                return;
            }
            MomentsPublishViewModel model
                    = ViewModels
                    .of(this).get(MomentsPublishViewModel.class);
            if (intent.getClipData() != null) {
                model.addImages(intent.getClipData());
            } else if (intent.getData() != null) {
                model.addImage(intent.getData());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back event is reported before the content check, so it is sent whether or not the
        // screen closes.
        EventReporter.getInstance().newEvent().attachTo(this).getHeaderElement().setType("Backend").getBuilder().setAction("Back").buildEvent();

        MomentsPublishViewModel model = ViewModels.of(this)
                .get(MomentsPublishViewModel.class);
        // Back with content opens the discard dialog and keeps the screen open; with no content
        // the activity closes normally.
        if (model.hasContent()) {
            new DiscardDraftDialog().show(getSupportFragmentManager(), "");
            return;
        }
        super.onBackPressed();

    }

}
