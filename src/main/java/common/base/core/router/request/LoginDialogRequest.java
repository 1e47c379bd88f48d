package common.base.core.router.request;

import common.base.core.router.Router;

/**
 * A navigation request (see {@link Router.LoginDialogRequest}).
 */
public class LoginDialogRequest extends Router.LoginDialogRequest {
    public LoginDialogRequest(Object from) {
        super(from);
    }
}
