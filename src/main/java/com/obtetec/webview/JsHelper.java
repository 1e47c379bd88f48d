/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package com.obtetec.webview;

public interface JsHelper {
}
