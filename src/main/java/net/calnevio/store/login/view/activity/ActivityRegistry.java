/*
 * Builds the routing entries for the login screens and registers them with ComponentNavigator
 * under the schema it is given. Six activities are each paired with one path name and a null third
 * argument. All six share a single IntentInterceptor, which is created reflectively before the
 * list is filled.
 */
package net.calnevio.store.login.view.activity;

import app.route.IntentCustomizer;

import java.util.ArrayList;

import net.calnevio.store.viewcomponent.ComponentInfo;
import net.calnevio.store.viewcomponent.ComponentNavigator;

import app.account.IntentInterceptor;

public final class ActivityRegistry {
    /**
     * Instantiates the class through Class.newInstance. Access and instantiation failures are
     * rethrown unchecked as IllegalStateException. A class that does not implement
     * IntentCustomizer fails at the cast with ClassCastException.
     */
    private static IntentCustomizer createInstance(Class<?> targetClass) {
        IntentCustomizer instance;
        try {
            instance = (IntentCustomizer) targetClass.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            throw new IllegalStateException(e);
        }
        return instance;
    }

    public static void register(String schema) {

        ArrayList<ComponentInfo> components = new ArrayList<>();

        // This one interceptor object is reused by every entry below; none is created per
        // activity.
        IntentCustomizer intentInterceptor = createInstance(IntentInterceptor.class);

        components.add(new ComponentInfo(EditUserInfoActivity.class, new String[]{"editUserInfo"}, null, intentInterceptor));
        components.add(new ComponentInfo(LoginChooseActivity.class, new String[]{"loginChoose"}, null, intentInterceptor));
        components.add(new ComponentInfo(PickImageAvatarActivity.class, new String[]{"pickAvatarImage"}, null, intentInterceptor));
        components.add(new ComponentInfo(LoginDialogActivity.class, new String[]{"login"}, null, intentInterceptor));
        components.add(new ComponentInfo(LoginSmsCodeActivity.class, new String[]{"loginSmsCode"}, null, intentInterceptor));
        components.add(new ComponentInfo(LoginEmailActivity.class, new String[]{"loginEmail"}, null, intentInterceptor));

        // The list is handed over only after it is complete, so all six entries go through a
        // single registration call.
        ComponentNavigator.registerComponents(components, schema);
    }
}
