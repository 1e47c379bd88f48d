package com.cloud.tupdate.dialog;

/** Where the update dialog stands on the screen. */
public enum DialogPosition {
    TOP, MIDDLE, BOTTOM
}
