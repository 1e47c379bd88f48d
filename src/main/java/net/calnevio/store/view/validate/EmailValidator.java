package net.calnevio.store.view.validate;

import android.util.Patterns;

/**
 * Checks the form of an e-mail address entered by the user.
 */
public final class EmailValidator {

    private EmailValidator() {
    }

    public static boolean isValid(CharSequence email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
