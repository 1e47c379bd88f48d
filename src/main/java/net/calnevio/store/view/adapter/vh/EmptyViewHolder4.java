/*
 * Placeholder binder that draws nothing on bind and only tags the builder passed to onShow. It
 * sets the header element's identity to the identity hash of the wrapped data object, so two
 * distinct objects with equal contents still get different identities.
 */
package net.calnevio.store.view.adapter.vh;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.viewcomponent.ViewContext;

public class EmptyViewHolder4 extends BaseItemBinder<Object> {
  public EmptyViewHolder4(RecyclerView.ViewHolder viewHolder) {
    super(viewHolder);
  }

  @Override
  protected void onShow(
      EventBuilder builder, ViewContext context,
      DataWrapper<Object> dataWrapper) {
    Object data = dataWrapper.getData();
    builder.getHeaderElement().setIdentity(System.identityHashCode(data));
  }

  @Override
  public void bindData(
      ViewHolderHost host, RequestFactory factory,
      DataWrapper<Object> dataWrapper, Object data, List<Object> payloads) {
  }
}
