package com.transsion.game.datastore;

public final class BuildConfig {
}
