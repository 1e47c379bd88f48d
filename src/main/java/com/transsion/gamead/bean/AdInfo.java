/*
 * Plain data holder for one ad entry. @Keep stops code shrinking from renaming or removing its
 * fields.
 */
package com.transsion.gamead.bean;

import androidx.annotation.Keep;

/**
 * 单个广告数据
 */
@Keep
public class AdInfo {
    public String id;

    /**
     * 素材地址
     */
    public String imageUrl;

    /**
     * 素材链接
     */
    public String downUrl;

    /**
     * 应用市场链接
     */
    public String ahaDownUrl;

    public long createAt;
    public long expireAt;
}
