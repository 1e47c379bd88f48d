/*
 * Binds a floating popup widget whose item view is itself an ImageView. bindData loads the popup
 * image and attaches the click listener. onShow and onClick2 tag the tracking event with a
 * FloatWindow sub-element keyed by the popup id. A click hands off to
 * PopupViewHolder.handleRedirect and then hides the widget through a FloatingWidgetController kept
 * in the model's extras under popupHelper, which clear removes again.
 */
package net.calnevio.store.view.adapter.vh;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.view.fragment.FloatingWidgetController;
import net.calnevio.store.viewcomponent.ViewContext;
import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import app.model.PopupConverter;

public class FloatWindowViewHolder extends BaseItemBinder<PopupConverter> {
    private final ImageView iconView;

    public FloatWindowViewHolder(RecyclerView.ViewHolder holder) {
        super(holder);
        // The cast needs the layout root itself to be an ImageView; any other root throws
        // ClassCastException at construction.
        this.iconView = (ImageView) this.itemView;
    }

    @Override
    protected void onShow(final EventBuilder builder, final ViewContext context, final DataWrapper<PopupConverter> wrapper) {
        super.onShow(builder, context, wrapper);

        PopupConverter item = wrapper.getData();

        // The impression event gets the image url as a param and the popup id, turned into a
        // string, as the sub-element id.
        builder
                .putParam("image", item.popup.popupFloatingWidgetImageUrl)
                .convertWith(item)
                .getSubElement()
                .setType("FloatWindow")
                .setId(String.valueOf(item.popup.id));
    }

    @Override
    public void bindData(ViewHolderHost holder, RequestFactory factory, DataWrapper<PopupConverter> model, PopupConverter item, List<Object> payloads) {
        //load icon
        String imageUrl = item.popup.popupFloatingWidgetImageUrl;
        factory.getRequestManager()
                .load(imageUrl)
                .into(this.iconView);

        this.bindClickListener(this.itemView, holder, model);
    }

    @Override
    protected void onClick2(final View view,
                            final ViewHolderHost holder,
                            final ViewContext context,
                            final DataWrapper<PopupConverter> model,
                            final PopupConverter item,
                            final EventBuilder builder) {

        // The sub-element is set before the view check, so it is on the builder whichever view was
        // tapped.
        builder
                .getSubElement()
                .setType("FloatWindow")
                .setId(String.valueOf(item.popup.id));

        if (view == this.itemView) {
            builder.putParam("image", item.popup.popupFloatingWidgetImageUrl);

            //redirect to target destination
            PopupViewHolder.handleRedirect(item, builder, this.createTracker(context, model));

            //hide the floating widget
            FloatingWidgetController widgetController = (FloatingWidgetController) model.get("popupHelper");
            // The controller is optional. With nothing stored under popupHelper the redirect still
            // happens and only the hide step is skipped.
            if (widgetController != null) {
                widgetController.hide();
            }
        }
    }

    @Override
    public void clear() {
        DataWrapper<PopupConverter> holderModel = getModel();
        if (holderModel != null) {
            // Drops the model's reference to the controller before super.clear() runs, and only
            // when one is present, so the controller is not kept by a cleared holder.
            if (holderModel.get("popupHelper") != null) {
                holderModel.putExtra("popupHelper", null);
            }
        }

        super.clear();
    }
}
