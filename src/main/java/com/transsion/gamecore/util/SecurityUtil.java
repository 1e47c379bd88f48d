/*
 * Declares an empty public class with no fields or methods.
 */
package com.transsion.gamecore.util;

public class SecurityUtil {
}
