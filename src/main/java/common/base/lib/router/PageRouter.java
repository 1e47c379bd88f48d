package common.base.lib.router;

import common.base.core.router.Router;

/**
 * Navigation requests of the pages (see {@link Router.LoginDialogRequest}).
 */
public final class PageRouter {

    private PageRouter() {
    }

    public static class LoginDialogRequest extends Router.LoginDialogRequest {
        public LoginDialogRequest(Object from) {
            super(from);
        }
    }
}
