package com.transsion.widgetslib.notificationlib;

public final class BuildConfig {
}
