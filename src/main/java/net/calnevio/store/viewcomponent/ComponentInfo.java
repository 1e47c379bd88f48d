package net.calnevio.store.viewcomponent;

import java.util.Arrays;

import app.route.IntentCustomizer;

/**
 * One route: the component class, the paths under the app's scheme and the whole schemes it
 * answers (either may be null), and the customizer that adjusts its intents (may be null).
 */
public class ComponentInfo {
    public final Class<?> componentClass;
    public final String[] paths;
    public final String[] schemes;
    public final IntentCustomizer customizer;

    public ComponentInfo(Class<?> componentClass, String[] paths, String[] schemes, IntentCustomizer customizer) {
        this.componentClass = componentClass;
        this.paths = paths;
        this.schemes = schemes;
        this.customizer = customizer;
    }

    @Override
    public String toString() {
        return "ComponentInfo{" + componentClass + ", paths=" + Arrays.toString(paths)
                + ", schemes=" + Arrays.toString(schemes) + '}';
    }
}
