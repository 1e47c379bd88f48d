package net.calnevio.store.ahacomponent.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One A/B experiment as the backend sends it: its flag and id, its status, and the values of the
 * experiment (info, while it runs) and of the default group (defaultInfo).
 */
@Keep
public class ABInfo {

    public static final int STATUS_RUNNING = 1;

    public String expFlag;
    public long expId;
    public int status;
    public List<Data> info;
    public List<Data> defaultInfo;

    @Keep
    public static class Data {
        public String key;
        public String value;
    }
}
