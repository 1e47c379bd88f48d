/*
 * Supplies the cipher password as the key that DeviceInfo2.getKey returns.
 */
package net.calnevio.store.base;

import net.calnevio.store.ahacomponent.DeviceInfo2;

import app.cipher.PasswordProvider;

public class AppKeyProvider implements PasswordProvider {
    @Override
    public String getPassword() {
        return DeviceInfo2.getKey();
    }
}
