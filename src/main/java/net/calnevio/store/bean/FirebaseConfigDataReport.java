package net.calnevio.store.bean;

/**
 * <p>
 * FirebaseConfig配置数据上报类
 */
public class FirebaseConfigDataReport {

    public static final int ENV_BOTH = 0;
    public static final int ENV_ONLY_WIFI = 1;

    //请求时的网络环境ENV_BOTH = 0,              ENV_ONLY_WIFI = 1;
    public int env;
    public long timeStamp;
    public int count;
}
