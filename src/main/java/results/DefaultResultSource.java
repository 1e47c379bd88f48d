package results;

import app.config.HostConfig;

/**
 * The source the app registers for ResultSource: the host configuration of the chosen environment.
 */
public class DefaultResultSource extends HostConfig {
}
