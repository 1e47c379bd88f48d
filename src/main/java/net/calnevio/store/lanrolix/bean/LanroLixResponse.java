package net.calnevio.store.lanrolix.bean;

import java.util.List;

/** The points centre page: sign-in, tasks, exchange mall and operation slots. */
public class LanroLixResponse {
    public SignInResponse userSignIn;
    public List<PCTaskList> userTaskList;
    public PCExchangeMallResponse exchangeMall;
    public PCBusinessConfig businessConfig;
    /** The highest prize's value in the local currency, e.g. "10$", for the in-game tip. */
    public String maxValuePrizeCurrency;
    public long timestamp;
}
