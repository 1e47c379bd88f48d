/*
 * Startup component that StartupManager initializes after all its listed dependencies.
 */
package app.context;

import java.util.List;

public interface Initializer {

    void initialize(AppInfo context);

    List<Class<? extends Initializer>> getDependencies();
}
