package interceptor;

/**
 * An interceptor a bridge client carries (copied from the client it was built from); the builders
 * give no way to add one.
 */
public interface BridgeInterceptor {
}
