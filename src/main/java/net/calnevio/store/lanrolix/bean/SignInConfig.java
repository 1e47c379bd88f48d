package net.calnevio.store.lanrolix.bean;

/**
 * One day of the seven-day sign-in. {@code style}: 0 not today and not signed, 1 signed earlier,
 * 2 today and not signed, 3 today and signed.
 */
public class SignInConfig {
    public int id;
    public String title;
    public int points;
    public String signInRewardIcon;
    public boolean whetherSignIn;
    public int style;
}
