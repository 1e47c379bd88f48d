/*
 * Empty interface; the dispatcher never uses a method-less interface as a key in its listener map.
 */
package com.transsion.gamecore.track;

public interface TrackerPermission {

}
