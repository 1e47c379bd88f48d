/*
 * A kept game list response that can be turned into a CpkInfo.
 */
package net.calnevio.store.runtime.bean;

import androidx.annotation.Keep;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

@Keep
public class CpkResponse {

    public List<Game> list;
    int total;
    CpkInfo cpkInfo;

    /**
     * Reuses one cached CpkInfo and copies total and the list reference into it on each call, so
     * every caller shares that object.
     */
    public CpkInfo transToCpkInfo() {
        if (cpkInfo == null) {
            cpkInfo = new CpkInfo();
        }
        cpkInfo.total = total;
        cpkInfo.list = list;
        return cpkInfo;
    }

}
