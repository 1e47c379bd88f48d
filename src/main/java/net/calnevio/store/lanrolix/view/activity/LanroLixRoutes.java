package net.calnevio.store.lanrolix.view.activity;

import app.route.IntentCustomizer;

import java.util.ArrayList;

import app.resources2.LanroLixIntentHandler;
import net.calnevio.store.viewcomponent.ComponentNavigator;
import net.calnevio.store.viewcomponent.ComponentInfo;

/**
 * Registers the points detail and points centre activities with the component navigator under the
 * paths "lanroLixDetail" and "sunbird/gifts" for a given scheme. One intent handler, made by
 * reflection from its no-argument constructor, is shared by both entries. A failed construction
 * becomes an IllegalStateException, so registration cannot go ahead without a handler.
 */
public final class LanroLixRoutes {

    private static IntentCustomizer instantiate(Class<?> clz) {
        try {
            return (IntentCustomizer) clz.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void registerRoutes(String scheme) {
        ArrayList<ComponentInfo> items = new ArrayList<>();
        IntentCustomizer customizer = instantiate(LanroLixIntentHandler.class);
        items.add(new ComponentInfo(LanroLixDetailActivity.class,new String[]{"lanroLixDetail"},null,customizer));
        items.add(new ComponentInfo(LanroLixActivity.class,new String[]{"sunbird/gifts"},null,customizer));
        ComponentNavigator.registerComponents(items, scheme);
    }
}
