/*
 * Text ad holder on top of PercentAdHolder that adds the model's "id" entry as the header id of
 * each statistics event, when present.
 */
package ad.holder;

import android.text.TextUtils;
import android.util.TypedValue;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.ad.AdRequest;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.viewcomponent.ViewContext;

public class TextAdHolder extends PercentAdHolder {

    private final int paddingPx;

    public TextAdHolder(RecyclerView.ViewHolder holder) {
        super(holder);
        paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, itemView.getResources().getDisplayMetrics());

    }

    @Override
    public void bindData(ViewHolderHost boundHolder, RequestFactory requestFactory, DataWrapper<AdRequest> model, AdRequest ad, List<Object> payloads) {
        super.bindData(boundHolder, requestFactory, model, ad, payloads);
    }

    @Override
    protected EventBuilder createStatisticsEvent(ViewContext vc, DataWrapper<AdRequest> model, String extra) {
        EventBuilder eventBuilder = super.createStatisticsEvent(vc, model, extra);
        // The entry is cast to String, so another type throws ClassCastException; a null or empty
        // id leaves the header id set by the base class.
        String contentId = (String) model.get("id");
        if (!TextUtils.isEmpty(contentId)) {
            eventBuilder.getHeaderElement().setId(contentId);
        }
        return eventBuilder;
    }
}
