package net.calnevio.store.bean;

import java.io.Serializable;

/**
 * What the phone number screen starts from: the phone code row (id, code and mcc) and the number.
 */
public class ModifyPhoneArgument implements Serializable {
    public Integer phoneCodeId;
    public String phoneCode;
    public String phone;
    public String mcc;

    public ModifyPhoneArgument(Integer phoneCodeId, String phoneCode, String phone, String mcc) {
        this.phoneCodeId = phoneCodeId;
        this.phoneCode = phoneCode;
        this.phone = phone;
        this.mcc = mcc;
    }
}
