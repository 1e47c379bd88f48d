/*
 * List adapter that diffs items on a background executor and pairs them with a LoadStatusAdapter2.
 * The three constructors chain down to the full one, with canLoadMore and showEmptyView defaulting
 * to true. The diff callback goes into an AsyncDifferConfig on ThreadUtils' background executor.
 * loadRunnable and both flags go to the LoadStatusAdapter2, which is given the main executor.
 */
package net.calnevio.store.view.adapter.vh;

import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.DiffUtil;

import com.transsion.aha.viewholder.adapter.BaseListAdapter;

import list.ListItem;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.viewcomponent.ViewContext;

public class ViewHolderDiffAdapter extends BaseListAdapter {
  public ViewHolderDiffAdapter(
      ViewContext context, DiffUtil.ItemCallback<ListItem<?>> diffCallback,
      Runnable loadRunnable) {
    this(context, diffCallback, loadRunnable, true);
  }

  public ViewHolderDiffAdapter(
      ViewContext context, DiffUtil.ItemCallback<ListItem<?>> diffCallback,
      Runnable loadRunnable, boolean canLoadMore) {
    this(context, diffCallback, loadRunnable, canLoadMore, true);
  }

  public ViewHolderDiffAdapter(
      ViewContext context, DiffUtil.ItemCallback<ListItem<?>> diffCallback,
      Runnable loadRunnable, boolean canLoadMore, boolean showEmptyView) {
    super(context, new AsyncDifferConfig.Builder<>(diffCallback).setBackgroundThreadExecutor(ThreadUtils.getBackgroundExecutor()).build(), new LoadStatusAdapter2(ThreadUtils.getMainExecutor(), loadRunnable, canLoadMore, showEmptyView));
  }
}
