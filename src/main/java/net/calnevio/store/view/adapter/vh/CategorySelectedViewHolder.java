/*
 * Binds a feed item that shows a title, a three-column grid of child items and a "view all" link,
 * and opens a paged list screen when that link is clicked. The grid's adapter is created on the
 * first bind and then reused, so later binds of the same holder only replace its items. A click on
 * the link routes to ListActivity with a ListArgument. The argument's bundle also carries the
 * item's type and id under "attachParams".
 */
package net.calnevio.store.view.adapter.vh;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import app.list.PagedListFragment;
import app.route.RouteRequest;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.AhaListAdapter;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.ListArgument;
import net.calnevio.store.ahacomponent.view.ListActivity;
import net.calnevio.store.bean.CategorySelectedContentWrap;
import net.calnevio.store.bean.CategorySelectedGameParams;
import net.calnevio.store.viewcomponent.ViewContext;
import net.calnevio.store.viewmodel.ListPagedViewModel;

public class CategorySelectedViewHolder
    extends BaseItemBinder<CategorySelectedContentWrap> {
  private final RecyclerView containerList;
  private final AppCompatTextView titleText;
  private final AppCompatTextView viewAllText;

  public CategorySelectedViewHolder(RecyclerView.ViewHolder viewHolder) {
    super(viewHolder);

    this.titleText = itemView.findViewById(R.id.tv_title);
    this.viewAllText = itemView.findViewById(R.id.tv_view_all);
    this.containerList = itemView.findViewById(R.id.rv_container);
    // Three-column grid that scrolls in neither direction.
    GridLayoutManager layoutManager =
        new GridLayoutManager(itemView.getContext(), 3) {
          @Override
          public boolean canScrollVertically() {
            return false;
          }

          @Override
          public boolean canScrollHorizontally() {
            return false;
          }
        };
    containerList.setLayoutManager(layoutManager);
  }

  /**
   * Created lazily in bindData and kept for the holder's lifetime, so rebinding a recycled holder
   * neither builds a new adapter nor reattaches one to the grid.
   */
  private AhaListAdapter categoryAdapter;

  @Override
  public void bindData(
      ViewHolderHost host, RequestFactory factory,
      DataWrapper<CategorySelectedContentWrap> dataWrapper,
      CategorySelectedContentWrap data, List<Object> payloads) {
    String title = data.title;
    // A null or empty title leaves the text from the previous bind in place, because the view is
    // not reset here.
    if (!TextUtils.isEmpty(title)) {
      titleText.setText(title);
    }

    AhaListAdapter adapter = this.categoryAdapter;
    if (adapter == null) {
      adapter = new AhaListAdapter(host.getContext(), null);
      containerList.setAdapter(adapter);
      this.categoryAdapter = adapter;
    }

    List wrapData = data.wrapData;
    // A null list clears the items from the previous bind.
    if (wrapData != null) {
      adapter.setItems(wrapData);
    } else {
      adapter.setItems(new ArrayList());
    }

    // Registers the view-all text with the base click handling, which leads to onClick2 for this
    // holder.
    bindClickListener(viewAllText, host, dataWrapper);
  }

  @Override
  protected void onClick2(
      View view, ViewHolderHost host, ViewContext context,
      DataWrapper<CategorySelectedContentWrap> dataWrapper,
      CategorySelectedContentWrap data, EventBuilder builder) {
    super.onClick2(view, host, context, dataWrapper, data, builder);

    // Describes a vertical paged list titled with the item's title and names the fragment and view
    // model classes to use. Its bundle is filled below before the route is sent.
    ListArgument argument =
        new ListArgument().setTitle(data.title).setFragmentClass(PagedListFragment.class).setViewModelClass(ListPagedViewModel.class).setVertical().setMayUpdateCache(true);

    Bundle bundle = argument.getBundle();
    CategorySelectedGameParams params = new CategorySelectedGameParams();
    params.type = data.type;
    params.id = data.id;
    // Written into the same bundle that the argument returns, before setData hands the argument to
    // the route.
    bundle.putParcelable("attachParams", params);

    // The calling source is the click builder's sub-element tagged as a "Button" named "More",
    // built into an event.
    new RouteRequest.Builder(context).setCallingSource(builder.getSubElement().setType("Button").setName("More").getBuilder().build()).setData(argument).navigateToClass(ListActivity.class);
  }
}
