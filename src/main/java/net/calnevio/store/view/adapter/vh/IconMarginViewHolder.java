/*
 * Adjusts a GameItemViewHolder row once at construction: the icon gets a 12dp start margin and the
 * play text a matching 12dp end margin. Binding is left entirely to the base class.
 */
package net.calnevio.store.view.adapter.vh;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.feed.registry.ViewHolderHost;
import app.home.holder.GameItemViewHolder;
import app.image.RequestFactory;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.util.DisplayUtil;

public class IconMarginViewHolder extends GameItemViewHolder {
  public IconMarginViewHolder(RecyclerView.ViewHolder viewHolder) {
    super(viewHolder);

    View imageView = itemView.findViewById(R.id.iv_icon);
    // 设定图标的边距
    int marginStart = DisplayUtil.dpToPx(12.0F);

    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
    // Margins are set only when the parent layout supplies MarginLayoutParams. Otherwise the
    // view's layout is left unchanged.
    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
      ViewGroup.MarginLayoutParams marginLayoutParams =
          (ViewGroup.MarginLayoutParams) layoutParams;
      marginLayoutParams.setMarginStart(marginStart);
      // Setting the params again makes the changed margin take effect through a new layout pass.
      imageView.setLayoutParams(layoutParams);
    }

    View textView = itemView.findViewById(R.id.tv_play);
    layoutParams = textView.getLayoutParams();
    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
      ViewGroup.MarginLayoutParams marginLayoutParams =
          (ViewGroup.MarginLayoutParams) layoutParams;
      // The same 12dp value serves as the text's end margin, mirroring the icon's start margin.
      marginLayoutParams.setMarginEnd(marginStart);
      textView.setLayoutParams(layoutParams);
    }
  }

  @Override
  public void bindData(
      ViewHolderHost host, RequestFactory factory,
      DataWrapper<Game> dataWrapper, Game data, List<Object> payloads) {
    super.bindData(host, factory, dataWrapper, data, payloads);
  }
}
