/*
 * Declares an interface with no members in this package.
 */
package com.transsion.gamecore.httprequest;

public interface CoreUrls {
}
