package net.calnevio.store.ahacomponent.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.SparseArray;

import app.context.AppContext;

/**
 * Finds the context for a context id: the id is a UI mode (Configuration.uiMode, as the image
 * request factories set it), and the context is the application's under that mode, so that
 * resources such as placeholders follow day or night.
 */
public final class ComponentLocator {
    private static final SparseArray<Context> contexts = new SparseArray<>();

    private ComponentLocator() {
    }

    public static synchronized Context locate(int contextId) {
        Context context = contexts.get(contextId);
        if (context == null) {
            Context app = AppContext.getApplication();
            Configuration configuration = new Configuration(app.getResources().getConfiguration());
            configuration.uiMode = contextId;
            context = app.createConfigurationContext(configuration);
            contexts.put(contextId, context);
        }
        return context;
    }
}
