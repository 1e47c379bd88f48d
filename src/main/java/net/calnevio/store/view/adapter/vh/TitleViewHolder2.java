/*
 * Binds a section title with its top margin, plus a star image and a tail image, both tinted with
 * the item's color. The views are found in field initializers, which run after the super
 * constructor has set itemView. Both drawables are loaded from the host FragmentActivity on each
 * bind. When that activity is null, the images keep what they showed before.
 */
package net.calnevio.store.view.adapter.vh;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import app.model.TitleItem;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;

public class TitleViewHolder2 extends BaseItemBinder<TitleItem> {
  public TitleViewHolder2(RecyclerView.ViewHolder viewHolder) {
    super(viewHolder);
  }

  private final AppCompatTextView titleView =
      this.itemView.findViewById(R.id.title);
  private final AppCompatImageView tailView =
      this.itemView.findViewById(R.id.tail);
  private final AppCompatImageView starView =
      this.itemView.findViewById(R.id.star);

  @Override
  public void bindData(
      ViewHolderHost host, RequestFactory factory,
      DataWrapper<TitleItem> dataWrapper, TitleItem data,
      List<Object> payloads) {
    titleView.setText(data.title);

    // The cast requires the title's parent to supply MarginLayoutParams. The params are written
    // back only when the margin differs, so rebinding topMargin 0 over 0 requests no layout.
    ViewGroup.MarginLayoutParams params =
        (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
    if (params.topMargin != data.topMargin) {
      params.topMargin = data.topMargin;
      titleView.setLayoutParams(params);
    }

    FragmentActivity activity =
        HostActivityHelper.getHostFragmentActivity(host.getContext());
    if (activity != null) {
      Drawable vector =
          ContextCompat.getDrawable(activity, R.drawable.vector_title_star);
      // A null drawable is skipped, leaving the previous image in place; the tail below follows
      // the same rule.
      if (vector != null) {
        vector.setTint(data.color);
        starView.setImageDrawable(vector);
      }

      Drawable tail =
          ContextCompat.getDrawable(activity, R.drawable.shape_title_tail);
      if (tail != null) {
        tail.setTint(data.color);
        tailView.setImageDrawable(tail);
      }
    }
  }

  @Override
  public boolean shouldBind(
      ViewHolderHost host, DataWrapper<TitleItem> dataWrapper) {
    return false;
  }
}
