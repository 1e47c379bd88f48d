/*
 * Server response for floating ads: a status that starts as disabled, and the list of ads.
 */
package com.transsion.gamead.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 悬浮广告服务端返回的数据
 */
@Keep
public class FloatAdInfoResponse {
    public static final int STATE_ENABLE = 1; // 启用
    public static final int STATE_DISABLE = 2; // 禁用

    public int status = STATE_DISABLE;
    public List<AdInfo> list;
}
