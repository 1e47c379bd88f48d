/*
 * Holds package details for a group's app; numeric fields are boxed Integer, so values absent from
 * the data stay null instead of becoming 0.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Group Product数据
 */
@Keep
public class MomentsGroupApp {
    public Integer apkId;
    public String gamePackage;
    public String size;
    public List<String> cpus;
    public String version;
    public Integer versionCode;
    public String source;
    public String md5;
    public String link;
    public String prerequirment;
    public Integer installAmount;
    public Integer rate;
    public String developer;
    public List<?> obbs;
    public List<?> bundles;
    public Integer resourceType;
}
