package net.calnevio.store.runtime.receivers;

/** The receivers a game screen's process listens with: the screen events of local push. */
public final class ReceiverRegistry {
    private ReceiverRegistry() {
    }

    public static void register() {
        ScreenOnReceiver.register();
    }
}
