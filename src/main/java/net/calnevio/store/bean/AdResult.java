/*
 * Pairs a short outcome code with a payload of any type; both fields are final, so a result cannot
 * change once built.
 */
package net.calnevio.store.bean;

public class AdResult<T> {
    public final short result;
    public static final short SUCCESS = 0x01;   //成功
    public static final short FAIL = 0x02;   //失败
    public static final short SKIP = 0x03;   //跳过
    public static final short SHOW = 0x04;   //展示给用户后
    public static final short CLICK = 0x05;
    public static final short CLOSED = 0x06;
    public final T data;

    public AdResult(short result, T data) {
        this.result = result;
        this.data = data;
    }
}
