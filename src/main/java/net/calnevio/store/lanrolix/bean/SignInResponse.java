package net.calnevio.store.lanrolix.bean;

import java.util.List;

import list.ListItem;

/** The user's sign-in state and points, as the points centre page gives them. */
public class SignInResponse {
    public int continuitySignInCount;
    public boolean todaySignIn;
    public List<SignInConfig> signInRewardConfig;
    public int userPoint;
    /** Points earned locally and not yet accepted by the server. */
    public int unSyncUserPoint;
    public PCCurrency currency;
    /** The sign-in row's items, built on the client. */
    public transient List<ListItem<?>> wrapDatas;
}
