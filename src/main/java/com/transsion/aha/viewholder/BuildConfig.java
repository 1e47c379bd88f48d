package com.transsion.aha.viewholder;

public final class BuildConfig {
}
