/*
 * Empty class in this package; it declares no fields or methods.
 */
package com.transsion.widgetslib.notificationlib;

public class ImageUtils {
}
