/*
 * Binds a tag item by writing its name into a single text view; the holder keeps no other state.
 * shouldBind answers false for every host and wrapper.
 */
package net.calnevio.store.view.adapter.vh;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.Tag;

public class TagViewHolder extends BaseItemBinder<Tag> {
  public TagViewHolder(RecyclerView.ViewHolder viewHolder) {
    super(viewHolder);
    tagText = itemView.findViewById(R.id.tv);
  }
  private final TextView tagText;

  @Override
  public void bindData(
      ViewHolderHost host, RequestFactory factory,
      DataWrapper<Tag> dataWrapper, Tag data, List<Object> payloads) {
    // A null or empty name clears the text from a previous bind of this holder.
    if (!TextUtils.isEmpty(data.name)) {
      tagText.setText(data.name);
    } else {
      tagText.setText("");
    }
  }

  @Override
  public boolean shouldBind(
      ViewHolderHost host, DataWrapper<Tag> dataWrapper) {
    return false;
  }
}
