/*
 * Shows a play-now screen that picks a game, spins a horizontal strip of game icons like a slot
 * reel, then opens the picked web game and closes itself. PlayNowViewModel supplies a picked game
 * and a game list, which are turned into PlayNowTable rows for showPlayNow. showPlayNow either
 * binds five items and starts a 2-second scroll, or shows an error layout that waits for the
 * network and then redisplays the cached result or reloads. When the scroll ends, a Lottie
 * animation plays and the game opens about two seconds later, unless the animator was paused.
 */
package net.calnevio.store.runtime.view.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import shared.app.core.report.EventReporter;
import common.base.core.router.Router;
import net.calnevio.store.thread.ThreadUtils;
import common.base.core.util.ClickUtils;
import common.list.base.adapter.ItemTypes;
import base.adapter.list.core.item.ItemData;
import net.calnevio.store.ahacomponent.ItemAdapter;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import viewmodel.ViewModels;
import net.calnevio.store.datamanager.table.PlayNowTable;
import net.calnevio.store.ahacomponent.bean.Game;
import app.context.AppContext;
import network.NetworkMonitor;
import net.calnevio.store.runtime.R;
import net.calnevio.store.runtime.bean.PlayNowSummary;
import app.notification.ActionRecord;
import net.calnevio.store.runtime.service.GamePlayHelper;
import net.calnevio.store.viewmodel.PlayNowViewModel;
import net.calnevio.store.runtime.widget.decoration.SpaceItemDecoration;
import net.calnevio.store.statistics.frame.CEvent;

public class PlayNowActivity extends BaseActivity implements View.OnClickListener {

  private LottieAnimationView lottieView;

  private ValueAnimator sliderAnimator;

  private ItemAdapter adapter;

  /**
   * Animated value at the previous frame. The update listener scrolls by the difference, so this
   * must be 0 whenever the animator restarts from 0.
   */
  private int scrollOffset = 0;

  private Observer<Integer> networkObserver;

  private TextView retryButton;

  private TextView tipsButton;

  /**
   * Last result whose picked game was non-null; read by the retry button, showContent and
   * openH5Game.
   */
  private Pair<PlayNowTable, List<PlayNowTable>> cachedResult;

  /**
   * Set once items are bound, so later emissions from the view model don't rebind or restart the
   * strip.
   */
  private boolean resultHandled;

  private View contentView;

  private View errorView;

  private Observer<Pair<PlayNowTable, List<PlayNowTable>>> dataObserver;

  /**
   * initViews must run first, because showPlayNow, reached from loadData's observer, uses the
   * views, adapter and sliderAnimator that it creates.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_play_now);
    initViews();
    loadData();
  }

  private Observer<Pair<PlayNowTable, List<PlayNowTable>>> getDataObserver() {
    if (dataObserver == null) {
      dataObserver = new Observer<Pair<PlayNowTable, List<PlayNowTable>>>() {
        @Override
        public void onChanged(Pair<PlayNowTable, List<PlayNowTable>> result) {
          if (resultHandled || result == null) {
            return;
          }

          showPlayNow(result);
        }
      };
    }

    return dataObserver;
  }

  private void openWirelessSettings() {
    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
    startActivity(intent);
  }

  /**
   * Has three outcomes. No pick shows the no-internet error. A pick that is not installed while
   * getNetType() is -1 shows the weak-network error. Otherwise the strip is bound. In both pick
   * cases the result is cached first so that retry can reuse it.
   */
  private void showPlayNow(Pair<PlayNowTable, List<PlayNowTable>> result) {
    PlayNowTable pick = result.first;
    List<PlayNowTable> allGame = result.second;

    if (pick != null) {
      cachedResult = result;

      // -1 is the value the network observer treats as having no connection.
      if (NetworkMonitor.getNetType() == -1 && pick.installed == 0) {
        showError(true);
      } else {
        resultHandled = true;
        bindItems(pick, allGame);
      }
    } else {
      showError(false);
    }
  }

  private void initViews() {
    lottieView = findViewById(R.id.lottie_view);

    findViewById(R.id.iv_close).setOnClickListener(this);
    findViewById(R.id.iv_close_error).setOnClickListener(this);

    retryButton = findViewById(R.id.tv_retry);
    retryButton.setOnClickListener(this);

    tipsButton = findViewById(R.id.tv_tips);
    tipsButton.setOnClickListener(this);

    contentView = findViewById(R.id.layout_content);
    errorView = findViewById(R.id.layout_error);

    // The PlayNow page view is reported here only when a network type is known; the offline path
    // reports its own error page instead.
    if (NetworkMonitor.getNetType() != -1) {
      EventReporter.getInstance().newEvent().setAction("Show").getHeaderElement().setType("Page").getBuilder().getPageElement().setName("PlayNow").getBuilder().attachTo(PlayNowActivity.this).buildEvent();
    }

    RecyclerView recyclerView = findViewById(R.id.recycler_view);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new ItemAdapter(this, null);
    recyclerView.setAdapter(adapter);

    int itemWidth = getResources().getDimensionPixelOffset(R.dimen.play_now_item_space);
    SpaceItemDecoration rvItemDecoration = new SpaceItemDecoration(recyclerView);
    rvItemDecoration.setSpace(itemWidth);
    recyclerView.addItemDecoration(rvItemDecoration);

    // Scroll distance of the slot animation: 23 icon widths
    int totalWidth = getResources().getDimensionPixelOffset(R.dimen.play_now_item_size) * 23;
    // ofInt with a single value animates from 0 up to totalWidth; with a 60 px item size that is 0
    // to 1380 px over 2000 ms.
    sliderAnimator = ValueAnimator.ofInt(totalWidth);
    sliderAnimator.setDuration(2000);
    sliderAnimator.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
    sliderAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        lottieView.setVisibility(View.VISIBLE);
        lottieView.setRepeatCount(3);
        lottieView.playAnimation();

        // pauseAnimation runs on close and on back; if the end is reached while the animator is
        // paused, no game is opened.
        if (sliderAnimator.isPaused()) {
          return;
        }

        // This 1500 ms delay plus the 500 ms delay inside openH5Game puts the launch about 2 s
        // after the strip stops. The finishing and destroyed check skips the launch if the screen
        // has already closed.
        ThreadUtils.postDelayed(new Runnable() {
          @Override
          public void run() {
            if (!isFinishing() && !isDestroyed()) {
              openH5Game();
            }
          }
        }, 1500);
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    sliderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        // For example, frames at 0, 120 and 300 scroll by 120 and then 180 pixels, so the total
        // scrolled equals totalWidth.
        int progressValue = (int) animation.getAnimatedValue();
        int scollSize = progressValue - scrollOffset;
        scrollOffset = progressValue;

        //自定义适配RTL布局 默认LTR布局
        if (recyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
          recyclerView.scrollBy(-scollSize, 0);
        } else {
          recyclerView.scrollBy(scollSize, 0);
        }
      }
    });
  }

  /**
   * Observes loadPlayNow(true) with this activity as the lifecycle owner. Each emitted Game pair
   * is mapped to PlayNowTable rows, and a null emission stays null so the observer ignores it. A
   * later call from showContent adds another observation.
   */
  private void loadData() {
    boolean ensureCompleted = NetworkMonitor.getNetType() != -1;

    ViewModels.of(this).get(PlayNowViewModel.class)
      .loadPlayNow(true)
      .observe(this, games -> getDataObserver().onChanged(games == null ? null
        : new Pair<>(toTable(games.first), toTables(games.second))));
  }

  /** The view model answers games; the strip reads them as play-now rows. */
  static PlayNowTable toTable(Game game) {
    // A null pick becomes a null row, which showPlayNow treats as having no game.
    if (game == null) return null;
    PlayNowTable table = new PlayNowTable(game.id);
    table.icon = game.iconPictureLink;
    table.link = game.link;
    // A missing orientation reaches the game URI as 0.
    table.orientation = game.orientation == null ? 0 : game.orientation;
    return table;
  }

  static List<PlayNowTable> toTables(List<Game> games) {
    // A null list yields an empty list rather than null, so bindItems can always call size().
    List<PlayNowTable> tables = new ArrayList<>();
    if (games != null) for (Game game : games) tables.add(toTable(game));
    return tables;
  }

  /**
   * weak selects the weak-network variant: retry keeps its retry label and the tips button is
   * shown. Otherwise retry is relabelled as network settings and tips is hidden. In both cases the
   * content goes invisible and a network listener is registered.
   */
  private void showError(boolean weak) {
    contentView.setVisibility(View.INVISIBLE);
    errorView.setVisibility(View.VISIBLE);

    if (weak) {
      EventReporter.getInstance().newEvent().setAction("Show").getHeaderElement().setType("Page").getBuilder().getPageElement().setName("WeakInternet").getBuilder().attachTo(this).buildEvent();
      EventReporter.getInstance().newEvent().setAction("Show").getHeaderElement().setType("Button").getBuilder().getHeaderElement().setName("retry").getBuilder().getPageElement().setName("WeakInternet").getBuilder().attachTo(this).buildEvent();
      EventReporter.getInstance().newEvent().setAction("Show").getHeaderElement().setType("Button").getBuilder().getHeaderElement().setName("tips").getBuilder().getPageElement().setName("WeakInternet").getBuilder().attachTo(this).buildEvent();

      retryButton.setText(R.string.retry);
      tipsButton.setVisibility(View.VISIBLE);
    } else {
      EventReporter.getInstance().newEvent().setAction("Show").getHeaderElement().setType("Page").getBuilder().getPageElement().setName("NoInternet").getBuilder().attachTo(this).buildEvent();
      EventReporter.getInstance().newEvent().setAction("Show").getHeaderElement().setType("Button").getBuilder().getHeaderElement().setName("tips").getBuilder().getPageElement().setName("NoInternet").getBuilder().attachTo(this).buildEvent();

      retryButton.setText(R.string.network_settings);
      tipsButton.setVisibility(View.INVISIBLE);
    }

    registerNetworkListener();
  }

  /**
   * Runs when the network returns. It reloads if nothing was cached; otherwise it reruns
   * showPlayNow on the cached result, which checks the network again and may show the error again.
   */
  private void showContent() {
    View contentView = findViewById(R.id.layout_content);
    View errorView = findViewById(R.id.layout_error);

    contentView.setVisibility(View.VISIBLE);
    errorView.setVisibility(View.GONE);

    EventReporter.getInstance().newEvent().setAction("Show").getHeaderElement().setType("Page").getBuilder().getPageElement().setName("PlayNow").getBuilder().attachTo(PlayNowActivity.this).buildEvent();

    // 如果数据已经有了，就直接显示
    if (cachedResult == null) {
      loadData();
    } else {
      showPlayNow(cachedResult);
    }
  }

  private void registerNetworkListener() {
    if (networkObserver == null) {
      networkObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer state) {
          // Only a non-null state other than -1 counts as reconnected. The observer then removes
          // itself and clears the field, so a later error can register a fresh one.
          if (state != null && state != -1) {
            NetworkMonitor.removeObserver(this);
            networkObserver = null;
            showContent();
          }
        }
      };

      NetworkMonitor.observe(this, networkObserver);
    }
  }

  /**
   * Used by retry when a result is cached. It restores the content layout and reruns showPlayNow,
   * which falls back to the error screen if the pick is still uninstalled while offline.
   */
  private void showCachedResult(Pair<PlayNowTable, List<PlayNowTable>> result) {
    View contentView = findViewById(R.id.layout_content);
    View errorView = findViewById(R.id.layout_error);

    contentView.setVisibility(View.VISIBLE);
    errorView.setVisibility(View.GONE);

    EventReporter.getInstance().newEvent().setAction("Show").getHeaderElement().setType("Page").getBuilder().getPageElement().setName("PlayNow").getBuilder().attachTo(PlayNowActivity.this).buildEvent();

    showPlayNow(result);
  }

  /**
   * Does nothing without a cached pick. After 500 ms, if the activity is still alive, it reports
   * the H5Game event and opens the h5webgame URI with link, id and orientation through a
   * login-dialog router request. It then records a play action off the main thread and finishes.
   */
  private void openH5Game() {
    PlayNowTable gameInfo = cachedResult == null ? null : cachedResult.first;

    if (gameInfo == null) {
      return;
    }

    final PlayNowTable target = gameInfo;
    ThreadUtils.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (isFinishing() || isDestroyed()) {
          return;
        }

        net.calnevio.store.eventcore.Event ev = EventReporter
          .getInstance()
          .newEvent()
          .setAction("Show")
          .getHeaderElement().setType("H5Game").getBuilder()
          .getHeaderElement().setName("" + target.id).getBuilder()
          .getPageElement().setName("H5Game").getBuilder()
          .attachTo(PlayNowActivity.this)
          .buildEvent();

        Uri uri = new Uri.Builder()
          .scheme(AppContext.getScheme())
          .authority("h5webgame")
          .appendQueryParameter("link", target.link)
          .appendQueryParameter("id", "" + target.id)
          .appendQueryParameter("orientation", "" + target.orientation)
          .build();
        new Router.LoginDialogRequest(PlayNowActivity.this).setEvent(ev).start(uri);

        ThreadUtils.execute(new Runnable() {
          @Override
          public void run() {
            GamePlayHelper.reportEvent(new ActionRecord.Builder("play")
                                       .setGameId(target.id)
                                       .setType(1)
                                       .setStartTime(System.currentTimeMillis())
                                       .build());
          }
        });

        finish();
      }
    }, 500);
  }

  /**
   * Builds exactly five items. Positions 0 to 2 come from the game list, position 3 is the center
   * marker with a fixed drawable, and position 4 is the selected game.
   */
  private void bindItems(PlayNowTable selected, List<PlayNowTable> gameList) {
    PlayNowSummary[] fillItem = new PlayNowSummary[1];
    PlayNowSummary tmp = new PlayNowSummary(selected.id);
    tmp.icon = selected.icon;
    tmp.extraIndex = selected.extraIndex;
    fillItem[0] = tmp;

    List<PlayNowSummary> items = new ArrayList<>();

    for (int i = 0; i < gameList.size(); i += 1) {
      PlayNowTable game = gameList.get(i);
      tmp = new PlayNowSummary(game.id);
      tmp.icon = game.icon;
      items.add(tmp);
    }

    // Pad with the selected game so the first three slots always have an item
    if (items.size() < 3) {
      // For example, a one-game list becomes [g1, sel, sel, sel], so slots 0 to 2 show g1, sel,
      // sel. An empty list gives three sel. A list of three or more is left as it is, and only its
      // first three are shown.
      items.add(fillItem[0]);
      items.add(fillItem[0]);
      items.add(fillItem[0]);
    }

    List<ItemData<?>> group = new ArrayList<>(5);

    for (int i = 0; i < 5; i += 1) {
      if (i == 3) {
        PlayNowSummary tab = new PlayNowSummary(selected.id);
        tab.iconRes = R.drawable.ic_play_now_center;

        group.add(new ItemData<>(ItemTypes.PLAY_NOW_CENTER, tab));
      } else if (i == 4) {
        group.add(new ItemData<>(ItemTypes.PLAY_NOW_ICON, fillItem[0]));
      } else {
        group.add(new ItemData<>(ItemTypes.PLAY_NOW_ICON, items.get(i)));
      }
    }

    adapter.setItems(group);
    // Reset before start, so the first frame's delta is measured from 0.
    scrollOffset = 0;

    RecyclerView recyclerView = findViewById(R.id.recycler_view);
    recyclerView.setVisibility(View.VISIBLE);

    // cancel followed by start restarts the scroll from 0, even if it was already running.
    sliderAnimator.cancel();
    sliderAnimator.start();

    // Preloads the last item's icon at item size through Glide; when padding ran, that item is the
    // selected game.
    int size = getResources().getDimensionPixelOffset(R.dimen.play_now_item_size);
    PlayNowSummary lastItem = items.get(items.size() - 1);

    Glide.with(this).load(lastItem.icon)
      .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
      .preload(size, size);
  }

  private void pauseAnimation() {
    sliderAnimator.pause();
  }

  @Override
  public void onBackPressed() {
    pauseAnimation();
    super.onBackPressed();
  }

  /**
   * Close on the content layout pauses the strip first, so an end reached afterwards won't open
   * the game. Close on the error layout just finishes.
   */
  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.iv_close) {
      pauseAnimation();
      EventReporter.getInstance().newEvent().setAction("Close").getHeaderElement().setType("Button").getBuilder().getPageElement().setName("PlayNow").getBuilder().attachTo(v.getContext()).buildEvent();
      finish();
    } else if (v.getId() == R.id.iv_close_error) {
      EventReporter.getInstance().newEvent().setAction("Close").getHeaderElement().setType("Button").getBuilder().getPageElement().setName("NoInternet").getBuilder().attachTo(v.getContext()).buildEvent();
      finish();
    } else if (v.getId() == R.id.tv_retry) {
      if (ClickUtils.isFastClick(R.id.tv_retry)) {
        return;
      }

      // A cached result exists only on the weak-network error, where this button reads retry. On
      // the no-internet error it reads network settings and opens wireless settings.
      if (cachedResult != null) {
        EventReporter.getInstance().newEvent().setAction("Item")
          .getHeaderElement().setType("Button").getBuilder()
          .getHeaderElement().setName("retry").getBuilder()
          .getPageElement().setName("WeakInternet").getBuilder()
          .attachTo(v.getContext())
          .buildEvent();
        showCachedResult(cachedResult);
      } else {
        EventReporter.getInstance().newEvent().setAction("Item")
          .getHeaderElement().setType("Button").getBuilder()
          .getHeaderElement().setName("tips").getBuilder()
          .getPageElement().setName("NoInternet").getBuilder()
          .attachTo(v.getContext())
          .buildEvent();
        openWirelessSettings();
      }
    } else if (v.getId() == R.id.tv_tips) {
      if (ClickUtils.isFastClick(R.id.tv_tips)) {
        return;
      }

      EventReporter.getInstance().newEvent().setAction("Item")
        .getHeaderElement().setType("Button").getBuilder()
        .getHeaderElement().setName("tips").getBuilder()
        .getPageElement().setName("WeakInternet").getBuilder()
        .attachTo(v.getContext())
        .buildEvent();
      openWirelessSettings();
    }
  }
}
