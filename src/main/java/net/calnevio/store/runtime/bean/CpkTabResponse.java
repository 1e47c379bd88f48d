package net.calnevio.store.runtime.bean;

import androidx.annotation.Keep;

@Keep
public class CpkTabResponse {
    public int id;
    public String key; //cpk taggroup
    public String name; // 名字
    public String namePreSelectColor;
    public String nameSelectedColor;
    public String selectedStartColor;
    public String selectedEndColor;
    public String startColor;
    public String endColor;
    public String imageUrl; //url
}
