/*
 * Decides whether a view counts as visible by comparing the on-screen area of its global visible
 * rectangle with the exposure info's minimum area. It also fills the base class's visibleRect and
 * records the visible size as text in sizeText.
 */
package com.cloud.hisavana.sdk;

import android.view.View;

import com.cloud.hisavana.sdk.common.tranmeasure.ViewMeasureBase;

public class VisibleAreaMeasurer extends ViewMeasureBase {


    // 1 when the visible area reaches the threshold, otherwise 2
    @Override
    protected int calculateVisibility(ExposureInfo exposureInfo, View view) {
        if(view == null || exposureInfo == null){
            return 2;
        }

        // getGlobalVisibleRect returns false when no part of the view is visible on screen.
        if (!view.getGlobalVisibleRect(this.visibleRect)) {
            return 2;
        } else {
            // Products are computed in long so large dimensions cannot overflow int.
            long areaVisible = (long) visibleRect.height() * visibleRect.width();
            long areaTotal = (long) view.getHeight() * view.getWidth();
            this.sizeText = visibleRect.width() + "*" + visibleRect.height();
            // A view with zero width or height never counts as visible.
            if(areaTotal <= 0){
                return 2;
            }
            return  areaVisible >= exposureInfo.minVisibleArea ? 1 : 2;
        }
    }
}
