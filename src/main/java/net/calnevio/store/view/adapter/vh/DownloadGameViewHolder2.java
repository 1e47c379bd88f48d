/*
 * Extends the download game row with a progress bar and a "downloaded / total" size label. After
 * the base bind, each bind hands the game and AppStateManager to a ViewBinder2 helper, with this
 * holder passed as that helper's ViewUpdater. Through updateAppState it receives an AppState,
 * formats the two sizes and sets the bar's progress. The icon request carries the host activity's
 * uiMode as its context id, and the download button is bound through bindButtonSuper.
 */
package net.calnevio.store.view.adapter.vh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.List;

import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.manager.AppState;
import net.calnevio.store.ahacomponent.manager.AppStateManager;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.ahacomponent.widget.DownloadButton;
import net.calnevio.store.ahacomponent.widget.ViewBinder2;
import net.calnevio.store.util.FileSizeUtil;
import net.calnevio.store.util.ImageUtil;
import net.calnevio.store.viewcomponent.ViewContext;

public class DownloadGameViewHolder2 extends DownloadGameViewHolder
    implements ViewBinder2.ViewUpdater<View> {
  private final ProgressBar progressBar;
  private final ViewBinder2<View> downloadButtonHelper;
  private final AppCompatTextView downloadSizeText;
  /**
   * Pattern "###.##" keeps at most two fraction digits, for example 12.5 formats as "12.5" and
   * 3.456 as "3.46".
   */
  private final DecimalFormat sizeFormat = new DecimalFormat("###.##");

  public DownloadGameViewHolder2(RecyclerView.ViewHolder viewHolder) {
    super(viewHolder);

    progressBar = itemView.findViewById(R.id.progress_bar);
    downloadSizeText = itemView.findViewById(R.id.download_size);
    downloadButtonHelper = new ViewBinder2<>(itemView, this);
  }

  @Override
  public void bindData(
      ViewHolderHost host, RequestFactory factory,
      DataWrapper<Game> dataWrapper, Game data, List<Object> payloads) {
    super.bindData(host, factory, dataWrapper, data, payloads);

    AppStateManager differ = AppStateManager.getInstance();
    ViewContext context = host.getContext();
    downloadButtonHelper.bindGame(differ, context, data, null);
  }

  /**
   * Builds the label as the downloaded size, a space-slash-space separator and the total size,
   * each written by FileSizeUtil.appendSize with the given format.
   */
  private StringBuilder buildProgressText(
      Game gameData, AppState appState, DecimalFormat sizeFormat) {
    long downloadSize = appState.totalSize;

    long totalSize = downloadSize;
    // With at least one bundle, the first bundle's size replaces appState.totalSize. With null
    // data or no bundles, the state's total stays. Example: a state total of 50000 and
    // bundles[0].size of 48000 give 48000 as the total.
    if (gameData != null && gameData.bundles.size() > 0) {
      totalSize = gameData.bundles.get(0).size;
    }

    long progressSize = appState.downloadedSize;
    StringBuilder builder = new StringBuilder();
    FileSizeUtil.appendSize(progressSize, sizeFormat, builder);
    builder.append(' ');
    builder.append('/');
    builder.append(' ');
    FileSizeUtil.appendSize(totalSize, sizeFormat, builder);
    return builder;
  }

  @Override
  public void bindIcon(
      ViewContext context, ImageView imageView, RequestFactory factory,
      Game data) {
    // Reads uiMode from the host activity's configuration and uses it as the image request's
    // context id.
    int contextId = HostActivityHelper.getHostFragmentActivity(context)
        .getResources().getConfiguration().uiMode;
    String iconUrl = data.iconPictureLink;
    // ImageUtil picks the placeholder drawable for this URL. It is passed to load together with 12
    // before the URL itself is set.
    Drawable placeholder =
        ImageUtil.getPlaceholder(iconUrl, imageView.getResources());
    factory.setContextId(contextId)
        .load(12, placeholder)
        .loadUrl(iconUrl)
        .into(imageView);
  }

  @Override
  public void bindDownloadButton(
      ViewContext context, DownloadButton downloadButton,
      DataWrapper<Game> dataWrapper, Game data,
      androidx.collection.ArrayMap<String, String> extra) {
    // Delegates to bindButtonSuper instead of repeating the parent's binding here.
    bindButtonSuper(context, downloadButton, dataWrapper, data, extra);
  }

  @Override
  public void clear(View view) {
  }

  @Override
  public void updateAppState(Context context, View view, AppState appState) {
    // The game from getData2 may be null, and buildProgressText then falls back to the state's
    // total size.
    Game data = getData2();
    StringBuilder progressText = buildProgressText(data, appState, sizeFormat);
    downloadSizeText.setText(progressText);
    // ProgressBar clamps values outside the range from 0 to its max.
    progressBar.setProgress(appState.progress);
  }
}
