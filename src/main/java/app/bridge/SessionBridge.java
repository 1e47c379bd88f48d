/*
 * Answers /session/env for one container with session info built by its SessionTracker component,
 * or an empty SessionEnvInfo when there is none.
 */
package app.bridge;

import java.lang.ref.WeakReference;

import net.calnevio.store.ahacomponent.SessionTracker;
import net.calnevio.store.ahacomponent.bean.SessionEnvInfo;
import net.calnevio.store.viewcomponent.ComponentHost;
import net.calnevio.store.viewcomponent.ComponentProvider;

import annotations.BridgeMethod;

public class SessionBridge {

  /**
   * Held weakly so the bridge does not keep the container alive; once it is collected,
   * getSessionEnvInfo returns an empty SessionEnvInfo.
   */
  private final WeakReference<ComponentProvider> viewRef;

  public SessionBridge(ComponentProvider view) {
    viewRef = new WeakReference<ComponentProvider>(view);
  }

  @BridgeMethod(path = "/session/env")
  public SessionEnvInfo getSessionEnvInfo() {
    ComponentProvider containerContext = viewRef.get();
    ComponentHost component =
        containerContext == null ? null : containerContext.getComponent();
    if (component instanceof SessionTracker) {
      return ((SessionTracker) component).buildSessionInfo();
    } else {
      return new SessionEnvInfo();
    }
  }
}
