package net.calnevio.store.ahacomponent;

import android.content.Intent;

import app.route.IntentCustomizer;
import app.route.RouteRequest;
import net.calnevio.store.ahacomponent.bean.ListArgument;
import net.calnevio.store.viewcomponent.ComponentInfo;

/**
 * Puts the ListArgument a request carries as its data into the intent of the list screen; a
 * request that hands the argument's bundle as its extras is opened with those.
 */
public class ListIntentCustomizer implements IntentCustomizer {

    @Override
    public Intent customize(RouteRequest request, ComponentInfo info, Intent intent) {
        if (request.data instanceof ListArgument) {
            intent.putExtras(((ListArgument) request.data).getBundle());
        }
        return intent;
    }
}
