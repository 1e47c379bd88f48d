/*
 * Singly linked node that holds one AdsDTO, fixed at construction, and a link to the next node
 * that can be reset.
 */
package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

public class AdNode {
    private AdNode next;
    private final AdsDTO ad;

    public AdNode(final AdsDTO ad) {
        this.ad = ad;
    }

    public AdsDTO getAd() {
        return ad;
    }

    public void setNext(final AdNode node) {
        this.next = node;
    }

    public AdNode getNext() {
        return next;
    }
}
