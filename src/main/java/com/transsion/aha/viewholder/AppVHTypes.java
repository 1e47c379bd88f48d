/*
 * An empty interface that declares no view-type constants.
 */
package com.transsion.aha.viewholder;

public interface AppVHTypes {
}
