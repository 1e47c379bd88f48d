/*
 * Profile holder; gender takes MALE (1) or FEMALE (2), and birthday is a primitive long that
 * defaults to 0.
 */
package net.calnevio.store.bean;

public class UserInfo {
    public static final int MALE = 1; //男
    public static final int FEMALE = 2; //女

    public String avatar;
    public String nickname;
    public int gender;
    public long birthday;
    public String country;
    public String phone;
    public String email;
    public String phoneCode;
    public String mcc;
}
