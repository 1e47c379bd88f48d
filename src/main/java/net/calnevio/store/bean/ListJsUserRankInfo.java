/*
 * Wraps a list of user rank entries, null until assigned.
 */
package net.calnevio.store.bean;

import java.util.ArrayList;

public class ListJsUserRankInfo {

    public ArrayList<JsUserInfo> jsUserInfoList;
}
