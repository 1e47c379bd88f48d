package com.transsion.gamecore;

public final class BuildConfig {
}
