package bridgecore;

/**
 * Settings of a bridge client; a client built without one gets this default, which sets nothing.
 */
public class BridgeConfig {
}
