package com.obtetec.webview;

public final class BuildConfig {
}
