/*
 * Registers the list activity and the update component with the component navigator at a priority
 * the caller passes in. Both entries share one intent customizer created by reflection.
 */
package app.list;

import java.util.ArrayList;
import java.util.List;

import app.route.IntentCustomizer;
import app.update3.UpdateUtils;
import net.calnevio.store.ahacomponent.ListIntentCustomizer;
import net.calnevio.store.ahacomponent.view.ListActivity;
import net.calnevio.store.viewcomponent.ComponentInfo;
import net.calnevio.store.viewcomponent.ComponentNavigator;

public final class ActivityRouter {
    public static void navigate(String priority) {
        List<ComponentInfo> entryList = new ArrayList<>();
        Class<?> listActivityClass = ListActivity.class;
        IntentCustomizer customizer = instantiate(ListIntentCustomizer.class);
        entryList.add(new ComponentInfo(listActivityClass, null, null, customizer));
        entryList.add(new ComponentInfo(UpdateUtils.class,
                null, null, customizer));
        ComponentNavigator.registerComponents(entryList, priority);
    }

    /**
     * Uses the no-argument constructor. Access or instantiation failures are rethrown as
     * IllegalStateException, so navigate fails instead of registering entries without a
     * customizer.
     */
    private static IntentCustomizer instantiate(Class<?> clazz) {
        try {
            return (IntentCustomizer) clazz.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            throw new IllegalStateException(e);
        }
    }

}
