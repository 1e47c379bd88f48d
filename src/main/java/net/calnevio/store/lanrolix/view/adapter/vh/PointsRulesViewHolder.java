/*
 * Draws a section header whose mode comes from the Pair's first value: 0 for rules, 1 for
 * redemption. The Pair's second value is data for the redemption page. The constructor fills a
 * two-entry title list indexed by that mode. In rules mode the header shows a left title and
 * middle text. In redemption mode it shows a clickable right title that opens a half-screen H5
 * page and logs a click. Exposure is reported only for the redemption mode.
 */
package net.calnevio.store.lanrolix.view.adapter.vh;

import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext;
import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import resources.IdResources;
import app.resources2.StringResourceIds;
import app.route.RouteRequest;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.login.repo.LoginRepository2;
import net.calnevio.store.lanrolix.widget.ThrottledClickListener;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.viewcomponent.ViewContext;

public class PointsRulesViewHolder extends BaseItemBinder<Pair<Integer, String>> {

    private TextView leftTitle, rightTitle, middleTitle;
    /**
     * Both constants are also indexes into titles, so their values must match the order of the
     * adds in the constructor.
     */
    public final static Integer TYPE_RULES = 0;
    public final static Integer TYPE_REDEEM = 1;

    public PointsRulesViewHolder(RecyclerView.ViewHolder holder) {
        super(holder);
        leftTitle = holder.itemView.findViewById(IdResources.tv_left_title);
        rightTitle = holder.itemView.findViewById(IdResources.tv_right_title);
        middleTitle = holder.itemView.findViewById(IdResources.tv_middle_title);
        Resources resources = holder.itemView.getResources();
        // Field initializers run before the constructor body, so titles already exists here. Entry
        // 0 is the rules pair and entry 1 the redemption pair.
        titles.add(Pair.create(resources.getString(StringResourceIds.pc_daily_coin_tasks), resources.getString(StringResourceIds.pc_refresh_time_alert)));
        titles.add(Pair.create(resources.getString(StringResourceIds.pc_coins_redemption), resources.getString(StringResourceIds.my_record)));
    }
    List<Pair<String, String>> titles = new ArrayList<>();

    /**
     * Empty or null text leaves whatever the view already shows.
     */
    private void setTextIfNotEmpty(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    @Override
    protected void onShow(EventBuilder eventBuilder, ViewContext viewContext, DataWrapper<Pair<Integer, String>> dataWrapper) {
        super.onShow(eventBuilder, viewContext, dataWrapper);
        Pair<Integer, String> data = dataWrapper.getData();
        // Compares through intValue, so the boxed constant is unboxed and the numbers are
        // compared, not the object references.
        if (data.first.intValue() == TYPE_REDEEM) {
            EventBuilder.ElementBuilder exposeElement = eventBuilder.getSubElement().setName("Redemption").setType("Redemption");
            exposeElement.getRootElement().setType("Topic");
        }
    }

    @Override
    public void bindData(ViewHolderHost viewHolderHost, RequestFactory requestFactory, DataWrapper<Pair<Integer, String>> dataDataWrapper, Pair<Integer, String> integerStringPair, List<Object> list) {
        // The first value must be 0 or 1, or get throws IndexOutOfBoundsException.
        Pair<String, String> entry = titles.get(integerStringPair.first);
        if (integerStringPair.first.intValue() == TYPE_REDEEM) {
            setTextIfNotEmpty(leftTitle, entry.first);
            setTextIfNotEmpty(rightTitle, entry.second);
            rightTitle.setVisibility(View.VISIBLE);
            middleTitle.setVisibility(View.GONE);
            rightTitle.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the "h5half" URI under the app's scheme. The right-title text is
                    // passed as the page title and the Pair's second value as the page data.
                    new RouteRequest.Builder(v.getContext())
                            .putString("key.h5.activity.title", entry.second)
                            .putString("key.data", integerStringPair.second)
                            .navigateToUri(new Uri.Builder().scheme(AppContext.getScheme()).authority("h5half").build());
                    // The click event's header is set to type "Tab", then to type "Button" named
                    // "Rules". It records "NoLogin" when the login status is 0 and "Login"
                    // otherwise.
                    EventClientProvider.getClient().newEvent()
                            .attachTo(holder.itemView.getContext())
                            .getHeaderElement().setType("Tab").getBuilder().getHeaderElement()
                            .setType("Button")
                            .setName("Rules")
                            .putExtra("status",LoginRepository2.getLoginStatus()==0?"NoLogin":"Login")
                            .buildEvent();
                }
            }));
        } else {
            // Recycled holders may have shown redemption mode, so this branch restores visibility
            // and removes the right-title click listener.
            rightTitle.setVisibility(View.GONE);
            middleTitle.setVisibility(View.VISIBLE);
            rightTitle.setOnClickListener(null);
            leftTitle.setText(entry.first);
            middleTitle.setText(entry.second);
        }
    }
}
