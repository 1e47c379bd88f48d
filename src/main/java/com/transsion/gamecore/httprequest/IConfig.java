package com.transsion.gamecore.httprequest;

/**
 * Declares no methods, so RetrofitHelper calls GameSdkRetrofitConfig directly.
 */
public interface IConfig {
}
