package net.calnevio.store.ahacomponent.config;

/**
 * 预定义的 {@link ConfigReader.RequestBuilder2} 构建工厂，按模块名提供常用的请求构建器。
 */
public final class ConfigSources {

    /**
     * 返回基于 {@link ConfigManager} 的默认请求构建器。
     *
     * @return 统一入口的 {@link ConfigReader.RequestBuilder2}
     */
    public static ConfigReader.RequestBuilder2 defaultSource() {
        // Each call returns a new builder, so fields set on one do not affect another.
        return new ConfigReader.RequestBuilder2(ConfigManager.getInstance());
    }

    /**
     * 返回 Firebase 配置模块的预配置构建器。
     *
     * @return 已设置 {@code module} 为 {@code "firebase"} 的构建器
     */
    public static ConfigReader.RequestBuilder2 firebaseSource() {
        // Module names must match an entry in ConfigSettings; otherwise ConfigRouter returns the
        // request's default.
        return defaultSource().setModule("firebase");
    }

    /**
     * 返回 oneKey 配置模块的预配置构建器。
     *
     * @return 已设置 {@code module} 为 {@code "oneKey"} 的构建器
     */
    public static ConfigReader.RequestBuilder2 oneKeySource() {
        return defaultSource().setModule("oneKey");
    }

    /**
     * 返回 ahaConfig 配置模块的预配置构建器。
     *
     * @return 已设置 {@code module} 为 {@code "ahaConfig"} 的构建器
     */
    public static ConfigReader.RequestBuilder2 ahaConfigSource() {
        return defaultSource().setModule("ahaConfig");
    }
}
