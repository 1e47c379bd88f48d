/*
 * Lets a writer report that its value should get no key or comma where map and bean writers check
 * it.
 */
package json.writer;

/**
 * 可跳序列化接口.
 */
public interface Skippable {
    Boolean isSkipped();
}
