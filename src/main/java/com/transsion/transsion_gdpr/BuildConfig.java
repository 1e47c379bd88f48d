package com.transsion.transsion_gdpr;

public final class BuildConfig {
}
