/*
 * Lazily creates the one BridgeClient that routes bridge calls to EventBridge, HeaderBridge and
 * UtilBridge, using the main handler and shared executor from ThreadUtils.
 */
package app.bridge;

import app.bridge2.BridgeClient;

import net.calnevio.store.thread.ThreadUtils;

public class RouterHolder {

  private static volatile BridgeClient instance2;

  public static BridgeClient getInstance() {

    // The volatile read lets later calls skip the lock, and the second check inside it stops two
    // racing threads from both building a client.
    if (instance2 == null) {
      synchronized (RouterHolder.class) {
        if (instance2 == null) {
          BridgeClient.BridgeClientBuilder builder = new BridgeClient.BridgeClientBuilder();
          instance2 =
              builder
                  .withMainHandler(ThreadUtils.getMainHandler())
                  .withExecutorService(ThreadUtils.getExecutorService())
                  .addBridgeObject(EventBridge.class)
                  .addBridgeObject(HeaderBridge.class)
                  .addBridgeObject(UtilBridge.class)
                  .build();
        }
      }
    }
    return instance2;
  }
}
