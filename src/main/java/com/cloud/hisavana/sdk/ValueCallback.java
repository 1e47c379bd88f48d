/*
 * Has a single abstract method, so a lambda taking one double can implement it.
 */
package com.cloud.hisavana.sdk;

public interface ValueCallback {
    void onValue(double value);
}
