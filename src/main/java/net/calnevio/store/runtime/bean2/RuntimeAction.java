package net.calnevio.store.runtime.bean2;

/**
 * A navigation step a game screen's panel asks of its activity: "Exit" leaves the game, "Close"
 * closes the panel of type target, "CloseAndExit" does both.
 */
public class RuntimeAction {
    public final String action;
    public final Class<?> target;

    public RuntimeAction(String action, Class<?> target) {
        this.action = action;
        this.target = target;
    }
}
