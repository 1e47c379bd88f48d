package com.transsion.json;

/**
 * JSON 编解码入口门面类。
 */
public class Tson {

    /**
     * JSON 字符串转 Java 对象。
     *
     * @param json  JSON 格式的字符串
     * @param clazz 转换之后的对象类型
     * @param <T>   目标类型
     * @return 类的实例对象
     * @throws Exception JSON 解析失败时抛出异常
     */
    public static <T> T fromJson(String json, Class<T> clazz) throws Exception {
        // A null json is rejected with a checked Exception rather than an NPE.
        if (json == null) {
            throw new Exception("The Json is Null: ");
        }
        try {
            return new JsonDecoder<T>().deserialize(json, clazz);
        } catch (Exception e) {
            // Any decoder failure is rethrown without its cause. The message carries the whole
            // input text.
            throw new Exception("error json:" + json);
        }
    }

    /**
     * Java 对象转 JSON 字符串（不美化输出）。
     *
     * @param obj 对象
     * @return 字符串格式的 Json
     */
    public static String toJson(Object obj) {
        boolean isUsePretty = false;
        return toJsonWithOptions(obj, isUsePretty);
    }

    /**
     * Java 对象转 JSON 字符串（可选美化输出）。
     *
     * @param obj          需要转换的对象
     * @param isUsePretty  是否美化输出
     * @return 字符串格式的 Json
     */
    public static String toJsonWithOptions(Object obj, boolean isUsePretty) {
        // Unlike fromJson, a null object is rejected with an unchecked IllegalStateException.
        if (obj == null) {
            throw new IllegalStateException("The Object is Null: ");
        }
        return new JsonEncoder().exclude("*.class").prettyPrint(isUsePretty).serialize(obj);
    }

}
