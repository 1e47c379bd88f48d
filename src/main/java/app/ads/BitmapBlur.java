/*
 * Applies a stack blur to a bitmap. A horizontal pass averages each row into separate r, g and b
 * arrays, then a vertical pass averages those columns and writes the result back into the pixel
 * array, keeping each pixel's original alpha. Each pass keeps a running weighted sum over a window
 * of 2*radius+1 pixels, with weights rising linearly to radius+1 at the center. A circular buffer
 * sir holds the window's colors, so each step updates the sums in constant time. Edges repeat the
 * first or last pixel of the row or column.
 */
package app.ads;

import android.graphics.Bitmap;
import android.util.Log;

import com.cloud.hisavana.sdk.AdLogger;

public class BitmapBlur {

    /**
     * With canReuseInBitmap the blurred pixels are written into the given bitmap; otherwise they
     * go into a mutable copy. Returns null for a radius below 1 or on any error.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        try {
            Bitmap targetBitmap;
            if (canReuseInBitmap) {
                targetBitmap = bitmap;
            } else {
                // The true argument requests a mutable copy, which setPixels needs later.
                targetBitmap = bitmap.copy(bitmap.getConfig(), true);
            }

            if (radius < 1) {
                return null;
            }

            int orgWidth = targetBitmap.getWidth();
            int orgHeight = targetBitmap.getHeight();
            // Four int arrays of this length are allocated (pixels plus r, g and b), so memory
            // grows with width times height.
            int orgPixelsLength = orgWidth * orgHeight;

            int[] orgPixels = new int[orgPixelsLength]; // 获得图片的 orgPixels
            targetBitmap.getPixels(orgPixels, 0, orgWidth, 0, 0, orgWidth, orgHeight);

            int widthMinusOne = orgWidth - 1; // 行最大下标
            int heightMinusOne = orgHeight - 1; // 列最大下标
            // Window size; for radius 2 it spans 5 pixels.
            int div = radius + radius + 1;

            // 初始化 r,g,b 颜色值数组
            int[] r = new int[orgPixelsLength];
            int[] g = new int[orgPixelsLength];
            int[] b = new int[orgPixelsLength];

            // 除法查找表：dv[i] = i / divCount，覆盖 256 种颜色值的加权和
            int divCount = (div + 1) >> 1;
            divCount *= divCount;
            int[] dv = new int[256 * divCount];
            for (int i = 0, length = dv.length; i < length; i++) {
                dv[i] = (i / divCount);
            }

            // 初始化循环栈，记录当前窗口内各像素的 r,g,b 颜色值
            int[][] sir = new int[div][3];
            int index;
            int[] targetRGB;
            int tableIndex = 0, targetIndex;
            int rowIndex = 0; // 当前行起始下标

            int posA;

            int band;
            int curBandIndex1;
            int curBandIndex2;

            int sumR;
            int sumG;
            int sumB;
            int sumInR;
            int sumInG;
            int sumInB;
            int sumOutR;
            int sumOutG;
            int sumOutB;

            int y;
            int x;

            int radiusPlus = radius + 1;

            // Edge indexes depend only on x or y, so they are computed on the first row or column
            // and then reused. The arrays take the larger dimension so both uses fit.
            int[] offsetY = new int[Math.max(orgWidth, orgHeight)];
            int[] offsetX = new int[Math.max(orgWidth, orgHeight)];

            for (y = 0; y <= heightMinusOne; y++) {

                sumR = sumG = sumB = sumInR = sumInG = sumInB = sumOutR = sumOutG = sumOutB = 0; // Reset sums

                // Builds the row's first window. Negative offsets clamp to the row's first pixel
                // and offsets past the width clamp to its last. Pixels at and left of the center
                // go to sumOut, those to the right to sumIn.
                for (int offsety = -radius; offsety <= radius; offsety++)
                {
                    index = tableIndex + Math.min(widthMinusOne, Math.max(offsety, 0));
                    targetRGB = sir[offsety + radius]; // 记录缓存中临时颜色数组的开始位置
                    posA = orgPixels[index];

                    targetRGB[0] = (posA & 0x00FF0000) >> 16;
                    targetRGB[1] = (posA & 0x0000FF00) >> 8;
                    targetRGB[2] = (posA & 0x000000FF);

                    band = radiusPlus - Math.abs(offsety);

                    sumR += targetRGB[0] * band;
                    sumG += targetRGB[1] * band;
                    sumB += targetRGB[2] * band;

                    if (offsety > 0) {
                        sumInR += targetRGB[0];
                        sumInG += targetRGB[1];
                        sumInB += targetRGB[2];

                    } else {
                        sumOutR += targetRGB[0];
                        sumOutG += targetRGB[1];
                        sumOutB += targetRGB[2];
                    }
                }

                curBandIndex1 = radius;
                // Each step stores the average for x, then slides the window one pixel right. It
                // drops the outgoing half-sum, replaces the oldest stack slot with the pixel at
                // x+radius+1, and moves the new center from sumIn to sumOut.
                for (x = 0; x < orgWidth; x++) {
                    r[tableIndex] = dv[sumR];
                    g[tableIndex] = dv[sumG];
                    b[tableIndex] = dv[sumB];

                    sumR -= sumOutR;
                    sumG -= sumOutG;
                    sumB -= sumOutB;

                    curBandIndex2 = curBandIndex1 - radius + div;

                    targetRGB = sir[curBandIndex2 % div];

                    sumOutR -= targetRGB[0];
                    sumOutG -= targetRGB[1];
                    sumOutB -= targetRGB[2];

                    if (y == 0) {
                        // Clamped to the last column, so near the row end the window repeats the
                        // last pixel.
                        offsetY[x] = Math.min(x + radius + 1, widthMinusOne);
                    }
                    posA = orgPixels[offsetY[x] + rowIndex];

                    targetRGB[0] = (posA & 0x00FF0000) >> 16;
                    targetRGB[1] = (posA & 0x0000FF00) >> 8;
                    targetRGB[2] = (posA & 0x000000FF);

                    sumInR += targetRGB[0];
                    sumInG += targetRGB[1];
                    sumInB += targetRGB[2];

                    sumR += sumInR;
                    sumG += sumInG;
                    sumB += sumInB;

                    curBandIndex1 = ++curBandIndex1 % div;

                    targetRGB = sir[curBandIndex1 % div];

                    sumOutR += targetRGB[0];
                    sumOutG += targetRGB[1];
                    sumOutB += targetRGB[2];

                    sumInR -= targetRGB[0];
                    sumInG -= targetRGB[1];
                    sumInB -= targetRGB[2];

                    ++tableIndex;
                }
                rowIndex += orgWidth;
            }

            // This pass reads the horizontal results, not the original pixels, which makes the two
            // passes a 2D blur.
            for (x = 0; x < orgWidth; x++) {
                sumR = sumG = sumB = sumInR = sumInG = sumInB = sumOutR = sumOutG = sumOutB = 0;

                targetIndex = -radius * orgWidth;
                // targetIndex starts radius rows above the top, and max clamps it to row 0. It
                // stops advancing at the last row, so short images repeat the bottom row.
                for (y = -radius; y <= radius; y++) {
                    index = Math.max(0, targetIndex) + x;

                    targetRGB = sir[y + radius]; // 记录临时颜色缓存数组开始位置

                    // 记录缓存数组中数据
                    targetRGB[0] = r[index];
                    targetRGB[1] = g[index];
                    targetRGB[2] = b[index];

                    band = radiusPlus - Math.abs(y);

                    sumR += r[index] * band;
                    sumG += g[index] * band;
                    sumB += b[index] * band;

                    if (y > 0) {
                        sumInR += targetRGB[0];
                        sumInG += targetRGB[1];
                        sumInB += targetRGB[2];

                    } else {
                        sumOutR += targetRGB[0];
                        sumOutG += targetRGB[1];
                        sumOutB += targetRGB[2];
                    }

                    if (y < heightMinusOne)
                    {
                        targetIndex += orgWidth;
                    }
                }
                index = x;
                curBandIndex1 = radius;
                for (y = 0; y < orgHeight; y++) {

                    // Alpha comes from the untouched original pixel; only the color bytes are
                    // replaced.
                    orgPixels[index] = (orgPixels[index] & 0xFF000000)
                            | (dv[sumR] << 16) | (dv[sumG] << 8) | dv[sumB];

                    sumR -= sumOutR;
                    sumG -= sumOutG;
                    sumB -= sumOutB;

                    curBandIndex2 = curBandIndex1 - radius + div;
                    targetRGB = sir[curBandIndex2 % div];

                    sumOutR -= targetRGB[0];
                    sumOutG -= targetRGB[1];
                    sumOutB -= targetRGB[2];

                    if (x == 0) {
                        // Row offset of the pixel entering the window, clamped to the last row.
                        offsetX[y] = Math.min(y + radiusPlus, heightMinusOne) * orgWidth;
                    }
                    targetIndex = x + offsetX[y];

                    targetRGB[0] = r[targetIndex];
                    targetRGB[1] = g[targetIndex];
                    targetRGB[2] = b[targetIndex];

                    sumInR += targetRGB[0];
                    sumInG += targetRGB[1];
                    sumInB += targetRGB[2];

                    sumR += sumInR;
                    sumG += sumInG;
                    sumB += sumInB;

                    curBandIndex1 = ++curBandIndex1 % div;
                    targetRGB = sir[curBandIndex1];

                    sumOutR += targetRGB[0];
                    sumOutG += targetRGB[1];
                    sumOutB += targetRGB[2];

                    sumInR -= targetRGB[0];
                    sumInG -= targetRGB[1];
                    sumInB -= targetRGB[2];

                    index += orgWidth; // equal to t = x + w * y;
                }
            }

            // Writes all pixels back in one call after both passes finish.
            targetBitmap.setPixels(orgPixels, 0, orgWidth, 0, 0, orgWidth, orgHeight);

            return targetBitmap;
        } catch (Throwable e) {
            AdLogger.getInstance().error(Log.getStackTraceString(e));
            return null;
        }
    }
}
