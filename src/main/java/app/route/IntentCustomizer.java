/*
 * Hook that lets a registered component rewrite or replace its launch intent; returning null
 * cancels the launch.
 */
package app.route;

import android.content.Intent;

import net.calnevio.store.viewcomponent.ComponentInfo;

public interface IntentCustomizer {
  Intent customize(RouteRequest request, ComponentInfo info, Intent intent);
}
