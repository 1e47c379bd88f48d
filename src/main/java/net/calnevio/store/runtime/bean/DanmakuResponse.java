/*
 * A message plus bullet comment data of any item type.
 */
package net.calnevio.store.runtime.bean;

public class DanmakuResponse {


    public String message;

    public DanmakuInfoWrap<?> data;
}
