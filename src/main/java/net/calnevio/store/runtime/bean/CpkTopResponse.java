/*
 * Converts the response of a top section into the app-side CpkTopInfo, list by list, turning each
 * SmallAppResponse into a SmallApp and each CpkTabResponse into a CpkTabInfo in the same order;
 * @Keep keeps the class and its field names from being shrunk away, which field-based parsing
 * relies on.
 */
package net.calnevio.store.runtime.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CpkTopResponse {

    public List<SmallAppResponse> pvpList;

    public List<SmallAppResponse> recommendList;

    public List<CpkTabResponse> tabList;

    public CpkTopInfo transCpkTopInfo() {

        CpkTopInfo cpkTopInfo = new CpkTopInfo();

        if (pvpList != null) {
            for (SmallAppResponse smallAppResponse : pvpList) {
                // The target list is created lazily, so both a null and an empty source list leave
                // the CpkTopInfo field null rather than empty.
                if (cpkTopInfo.pvpList == null) {
                    cpkTopInfo.pvpList = new ArrayList<>();
                }

                cpkTopInfo.pvpList.add(smallAppResponse.transToSmallApp());
            }
        }

        if (recommendList != null) {
            for (SmallAppResponse smallAppResponse : recommendList) {
                if (cpkTopInfo.recommendList == null) {
                    cpkTopInfo.recommendList = new ArrayList<>();
                }

                cpkTopInfo.recommendList.add(smallAppResponse.transToSmallApp());
            }
        }

        if (tabList != null) {
            for (CpkTabResponse cpkTabResponse : tabList) {
                if (cpkTopInfo.tabList == null) {
                    cpkTopInfo.tabList = new ArrayList<>();
                }
                cpkTopInfo.tabList.add(cpkTabResponse.transToCpkTabInfo());
            }
        }

        // pvPGameList, recentQuickAppData and wrapDataList stay null and refresh stays false,
        // since the conversion never sets them.
        return cpkTopInfo;
    }
}
