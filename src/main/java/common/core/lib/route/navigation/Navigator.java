/*
 * Two names for the same request type: Navigator and its nested LoginDialogRequest both just hand
 * the from object to Router.LoginDialogRequest.
 */
package common.core.lib.route.navigation;

import common.base.core.router.Router;

/**
 * A navigation request (see {@link Router.LoginDialogRequest}).
 */
public class Navigator extends Router.LoginDialogRequest {
    public Navigator(Object from) {
        super(from);
    }

    public static class LoginDialogRequest extends Router.LoginDialogRequest {
        public LoginDialogRequest(Object from) {
            super(from);
        }
    }
}
