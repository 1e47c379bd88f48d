/*
 * Lookup tables from integer error codes to Chinese descriptions, one for SSL certificate errors
 * and one for network load errors, shared through a single instance. In the network table,
 * negative codes describe load failures while codes 0 to 4 describe why a resource was blocked, so
 * the same small number means different things in the two tables. An unlisted code gives null from
 * Map.get.
 */
package app.webview2;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class WebErrorMessages {
    public static final WebErrorMessages INSTANCE = new WebErrorMessages();

    /**
     * The map is mutable and handed out directly, so a caller that puts or removes entries changes
     * what every other caller sees.
     */
    private static final Map<Integer, String> sslErrorMessages = MapsKt.mutableMapOf(
            new Pair<>(0, "证书尚未生效"),
            new Pair<>(1, "日期过期"),
            new Pair<>(2, "根证书不匹配"),
            new Pair<>(3, "根证书丢失"),
            new Pair<>(4, "日期失效"),
            new Pair<>(5, "webview BUG")
    );

    /**
     * Codes 0 to 4 here overlap the keys of sslErrorMessages but carry block reasons, so look each
     * code up only in the table that matches its source.
     */
    private static final Map<Integer, String> netErrorMessages = MapsKt.mutableMapOf(
            new Pair<>(-1, "一般错误"),
            new Pair<>(-2, "服务器或代理主机名查找失败"),
            new Pair<>(-3, "不支持的身份验证方案（不是基本或摘要）"),
            new Pair<>(-4, "服务器上的用户身份验证失败"),
            new Pair<>(-5, "代理上的用户身份验证失败"),
            new Pair<>(-6, "无法连接到服务器"),
            new Pair<>(-7, "无法读取或写入服务器"),
            new Pair<>(-8, "连接超时"),
            new Pair<>(-9, "重定向太多"),
            new Pair<>(-10, "不支持的 URI 方案"),
            new Pair<>(-11, "无法执行 SSL 握手"),
            new Pair<>(-12, "网址格式错误"),
            new Pair<>(-13, "一般文件错误"),
            new Pair<>(-14, "文件未找到"),
            new Pair<>(-15, "在此负载期间请求过多"),
            new Pair<>(-16, "安全浏览取消了资源加载"),
            new Pair<>(0, "该资源因未知原因被阻止"),
            new Pair<>(1, "该资源因包含恶意软件而被阻止"),
            new Pair<>(2, "该资源因包含欺骗性内容而被阻止"),
            new Pair<>(3, "该资源被阻止，因为它包含不需要的软件"),
            new Pair<>(4, "该资源被阻止是因为它可能会欺骗用户签订计费协议 (api >= 29)")
    );

    private WebErrorMessages() {
    }

    public final Map<Integer, String> getNetErrorMessages() {
        return netErrorMessages;
    }

    public final Map<Integer, String> getSslErrorMessages() {
        return sslErrorMessages;
    }
}
