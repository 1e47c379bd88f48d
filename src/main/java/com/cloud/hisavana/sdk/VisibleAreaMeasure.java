/*
 * Reports the whole percentage of a view's area that is visible on screen, comparing the rectangle
 * that getGlobalVisibleRect fills with the view's full width times height, and stores the visible
 * size as width*height text.
 */
package com.cloud.hisavana.sdk;

import android.view.View;

import com.cloud.hisavana.sdk.common.tranmeasure.ViewMeasureBase;

public class VisibleAreaMeasure extends ViewMeasureBase {

    @Override
    protected int getVisiblePercent(ExposureInfo info, View view) {
        // View或信息不存在
        if (view == null || info == null) {
            return 0;
        }

        // View不可见时返回0
        boolean isVisible = view.getGlobalVisibleRect(visibleRect);
        if (!isVisible){
            return 0;
        }

        // 计算View可视区域
        long visibleRectArea  = (long) visibleRect.height() * visibleRect.width();

        // View总面积
        long viewArea = (long) view.getHeight() * view.getWidth();

        //可视面积
        sizeText = visibleRect.width() + "*" + visibleRect.height();

        // Guards the division so a zero-size view returns 0; e.g. 200x50 visible of a 200x100 view
        // gives 10000*100/20000 = 50, truncated toward zero.
        if (viewArea <= 0) {
            return 0;
        }

        // 可视区域百分比
        return (int) ((visibleRectArea * 100) / viewArea);
    }
}
