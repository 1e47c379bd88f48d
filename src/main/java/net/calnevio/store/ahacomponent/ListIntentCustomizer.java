package net.calnevio.store.ahacomponent;

import android.content.Intent;

import app.route.IntentCustomizer;
import app.route.RouteRequest;
import net.calnevio.store.ahacomponent.bean.ListArgument;
import net.calnevio.store.viewcomponent.ComponentInfo;

/**
 * Puts the ListArgument a request carries into the intent of the list screen; a request without
 * one is not opened.
 */
public class ListIntentCustomizer implements IntentCustomizer {

    @Override
    public Intent customize(RouteRequest request, ComponentInfo info, Intent intent) {
        if (!(request.data instanceof ListArgument)) {
            return null;
        }
        return intent.putExtras(((ListArgument) request.data).getBundle());
    }
}
