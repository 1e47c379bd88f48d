/*
 * Binds a service panel with entries for settings, feedback and version check. Red dots flag a
 * pending self-upgrade and unread feedback. The constructor fixes the toolbar title and version
 * subtitle, and for the "gp" channel it hides the version-check entry, whose click is then never
 * bound. Each bind re-subscribes the upgrade observer under the host's lifecycle owner and reads
 * the feedback-read flag from the default key-value store. Clicks route to SettingsActivity,
 * UpdateDialogActivity or the feedback URL, each with a button event carrying a name and an index.
 */
package net.calnevio.store.view.adapter.vh;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.context.AppContext;
import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import app.route.RouteRequest;
import app.storage.KvStores;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.manager.MineRedBadgeManager;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.util.ToastUtil;
import net.calnevio.store.view.activity.UpdateDialogActivity;
import net.calnevio.store.view.activity.SettingsActivity;
import net.calnevio.store.viewcomponent.ViewContext;
import net.calnevio.store.widget.SonicPreLoad;
import network.NetworkMonitor;

public class SettingsViewHolder extends BaseItemBinder<Object> {
  private final boolean isGooglePlay;

  public SettingsViewHolder(RecyclerView.ViewHolder viewHolder) {
    super(viewHolder);
    String subject = AppContext.getParams().channel;
    // The channel is read once per holder. A null channel compares false, so only an exact "gp"
    // hides the version check.
    isGooglePlay = "gp".equals(subject);
    settingsView = this.itemView.findViewById(R.id.setting_layout);
    feedbackView = this.itemView.findViewById(R.id.feedback_layout);
    feedbackRedPoint = this.itemView.findViewById(R.id.feedback_red_point);
    checkVersionView = this.itemView.findViewById(R.id.check_version_layout);

    if (isGooglePlay) {
      checkVersionView.setVisibility(View.GONE);
    }

    redPoint = this.itemView.findViewById(R.id.red_point);

    TextView tvTitle = this.itemView.findViewById(R.id.tv_toolbar_title);
    tvTitle.setText(R.string.service);
    TextView subTitle = this.itemView.findViewById(R.id.subtitle);
    String version = " V6.6.27.0";
    // The subtitle is the current_version string followed directly by the fixed version text,
    // which begins with a space.
    subTitle.setText(
        this.itemView.getResources().getString(R.string.current_version) + version);

    // The toolbar's add and more actions are hidden for this panel.
    this.itemView.findViewById(R.id.iv_toolbar_add).setVisibility(View.GONE);
    View more = this.itemView.findViewById(R.id.ll_toolbar_more);
    more.setVisibility(View.GONE);
  }

  private final View settingsView;
  private final View feedbackView;
  private final View redPoint;
  private final View checkVersionView;
  private final View feedbackRedPoint;
  /**
   * Refreshed from the store on each bind and read by onClick2 to decide whether to write the
   * flag.
   */
  private boolean feedbackRead;
  /**
   * A single observer per holder, so removeObserver in bindData can drop the earlier subscription.
   * A null value counts as 0, and any count above 0 shows the upgrade dot: 2 shows it, 0 hides it.
   */
  private final Observer<Integer> upgradeObserver = new Observer<Integer>() {
    @Override
    public void onChanged(Integer integer) {
      int count = integer == null ? 0 : integer;
      if (count > 0) {
        redPoint.setVisibility(View.VISIBLE);
      } else {
        redPoint.setVisibility(View.GONE);
      }
    }
  };

  @Override
  public void bindData(
      ViewHolderHost host, RequestFactory factory,
      DataWrapper<Object> dataWrapper, Object data, List<Object> payloads) {
    // Removing first stops the same observer staying tied to an earlier lifecycle owner on rebind.
    // LiveData rejects one observer added under two different owners.
    MineRedBadgeManager.getSelfUpgradeLiveData().removeObserver(upgradeObserver);
    MineRedBadgeManager.getSelfUpgradeLiveData().observe(host.getLifecycleOwner(), upgradeObserver);

    // Defaults to false, so the feedback dot shows until the feedback entry is first clicked.
    feedbackRead = KvStores.defaultStore().getBoolean("f.r.p.k", false);
    if (feedbackRead == false) {
      feedbackRedPoint.setVisibility(View.VISIBLE);
    } else {
      feedbackRedPoint.setVisibility(View.GONE);
    }

    bindClickListener(settingsView, host, dataWrapper);
    bindClickListener(feedbackView, host, dataWrapper);
    // Matches the constructor, which hides this entry for the same channel.
    if (isGooglePlay == false) {
      bindClickListener(checkVersionView, host, dataWrapper);
    }

  }

  /**
   * 点击的时候判断是否有网络 无网的情况下提示
   */
  private void checkNetwork() {
    // -1 is taken as no connection: a toast shows and the upgrade dot stays. Any other type hides
    // the upgrade dot.
    int type = NetworkMonitor.getNetType();
    if (type == -1) {
      ToastUtil.showResToast(AppContext.getApplication(), R.string.appcenter_no_network, 0);
    } else {
      redPoint.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onClick2(
      View view, ViewHolderHost host, ViewContext context,
      DataWrapper<Object> dataWrapper, Object data, EventBuilder builder) {
    if (view == settingsView) {
      Event event = builder.getHeaderElement().setType("Button").setName("Settings").setIndex(1).getBuilder().build();
      new RouteRequest.Builder(context).setCallingSource(event)
          .navigateToClass(SettingsActivity.class);
    } else if (view == checkVersionView) {
      // Runs before navigation, so the update dialog still opens after the no-network toast.
      checkNetwork();
      Event event = builder.getHeaderElement().setType("Button").setName("CheckVersion").setIndex(2).getBuilder().build();
      new RouteRequest.Builder(context).setCallingSource(event)
          .navigateToClass(UpdateDialogActivity.class);
    } else if (view == feedbackView) {
      // Writes the flag and hides the dot at once, so the next bind reads true and keeps the dot
      // hidden.
      if (!feedbackRead) {
        KvStores.defaultStore().putBoolean("f.r.p.k", true);
        feedbackRedPoint.setVisibility(View.GONE);
      }
      Event event = builder.getHeaderElement().setType("Button").setName("Feedback").setIndex(1).getBuilder().build();
      new RouteRequest.Builder(context).setCallingSource(event).navigateToUrl(SonicPreLoad.getFeedbackUrl());
    }
  }


}
