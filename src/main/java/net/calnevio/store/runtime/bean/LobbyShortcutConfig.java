/*
 * Six numeric settings for lobby shortcuts. duration and timestamp are long and the other four are
 * int; toString prints all six in declaration order.
 */
package net.calnevio.store.runtime.bean;

/**
 * 大厅Task配置
 */

public class LobbyShortcutConfig {
    public int range;       //取top多少
    public int number;      //快捷图标显示数量
    public int frequency;   //快捷图标队列最大
    public long duration;   //停留时长
    public int interval;    //刷新间隔
    public long timestamp;  //时间戳

    @Override
    public String toString() {
        return "LobbyShortcutConfig{" +
                "range=" + range +
                ", number=" + number +
                ", frequency=" + frequency +
                ", duration=" + duration +
                ", interval=" + interval +
                ", timestamp=" + timestamp +
                '}';
    }
}
