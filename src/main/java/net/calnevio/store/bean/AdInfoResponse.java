package net.calnevio.store.bean;

/**
 * The store's own splash ad as the backend serves it: its id and type, the big picture, the button
 * picture and the deep link a tap opens.
 */
public class AdInfoResponse {
    public long adInfoId;
    public int adType;
    public String imageBig;
    public String imageBtn;
    public String deepLink;

    @Override
    public String toString() {
        return "AdInfoResponse{adInfoId=" + adInfoId + ", adType=" + adType + ", imageBig=" + imageBig + '}';
    }
}
