/*
 * Kept message carrying a type, an action, a lifecycle and JsData params, with constants for the
 * known string values.
 */
package net.calnevio.store.runtime.bean;

import androidx.annotation.Keep;

@Keep
public class CallAhaData {

    /**
     * Values for the lifecycle field.
     */
    public static final String LIFECYCLE_RUNNING = "running";
    public static final String LIFECYCLE_END = "end";

    /**
     * ACTION_UPDATE goes in action and TYPE_SCORE goes in type.
     */
    public static final String ACTION_UPDATE = "update";
    public static final String TYPE_SCORE = "score";

    public String type;//类型
    public String action;//行为
    public String lifecycle;//生命周期
    public JsData params;//参数

    @Override
    public String toString() {
        return "CallAhaData{" +
                "type='" + type + '\'' +
                ", action='" + action + '\'' +
                ", lifecycle='" + lifecycle + '\'' +
                ", params=" + params +
                '}';
    }
}
