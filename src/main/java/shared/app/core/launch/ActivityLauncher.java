package shared.app.core.launch;

import common.base.core.router.Router;

/**
 * Navigation requests that launch activities (see {@link Router.LoginDialogRequest}).
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static class LoginDialogRequest extends Router.LoginDialogRequest {
        public LoginDialogRequest(Object from) {
            super(from);
        }
    }
}
