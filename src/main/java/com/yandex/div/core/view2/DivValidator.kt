/*
 * Checks whether a Div tree can be laid out, with real checking only for grids; every other Div
 * kind passes. A grid is checked by placing its items one by one, left to right and top to bottom,
 * while tracking how many rows each column is still taken for. Placement fails if an item runs
 * past the last column or overlaps a taken cell. It also fails if a wrap-content grid axis has
 * only match-parent items, or if the columns finish at different rows.
 */
package com.yandex.div.core.view2

import com.yandex.div.internal.Assert
import com.yandex.div.internal.core.DivVisitor
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div2.Div
import com.yandex.div2.DivSize
import kotlin.math.max

/**
 * Class for checking [Div] validity.
 *
 * Currently, used only for validating [Div.Grid] instances.
 */
internal open class DivValidator : DivVisitor<Boolean>() {

    open fun validate(div: Div, resolver: ExpressionResolver) = visit(div, resolver)

    override fun defaultVisit(data: Div, resolver: ExpressionResolver) = true

    override fun visit(data: Div.Grid, resolver: ExpressionResolver): Boolean {
        val columnCount = data.value.columnCount.evaluate(resolver).toIntSafely()
        // Each entry is the number of rows that column stays occupied below the current row; 0
        // means free.
        val cellAvailabilityMap = IntArray(columnCount)
        var matchParentWidthItemsCount = 0
        var matchParentHeightItemsCount = 0

        for (item in data.value.items) {
            // Find empty space in the grid
            val column = cellAvailabilityMap.minOrNull() ?: 0
            val columnIndex = cellAvailabilityMap.indexOf(column)
            // Move down the grid until the smallest remaining row span is 0
            repeat(columnCount) {
                // Moves down by that offset so the chosen column reaches 0. For example, [2,1,3]
                // becomes [1,0,2].
                cellAvailabilityMap[it] = max(0, cellAvailabilityMap[it] - column)
            }

            val divValue = item.value()
            val columnSpan = divValue.columnSpan?.evaluate(resolver)?.toIntSafely() ?: 1
            val rowSpan = divValue.rowSpan?.evaluate(resolver)?.toIntSafely() ?: 1

            val itemEnd = columnIndex + columnSpan
            // With 3 columns, an item at index 2 with span 2 ends at 4 and is rejected.
            if (itemEnd > columnCount) {
                return false
            }
            for (columnIndex in columnIndex until itemEnd) {
                if (cellAvailabilityMap[columnIndex] > 0) {
                    return false
                }
                cellAvailabilityMap[columnIndex] = rowSpan
            }

            if (divValue.width is DivSize.MatchParent) {
                matchParentWidthItemsCount++
            }
            if (divValue.height is DivSize.MatchParent) {
                matchParentHeightItemsCount++
            }
        }

        // An empty item list also matches here (0 == 0), so a wrap-content grid with no items
        // fails.
        if (data.value.width is DivSize.WrapContent && matchParentWidthItemsCount == data.value.items.size) {
            return false
        }

        if (data.value.height is DivSize.WrapContent && matchParentHeightItemsCount == data.value.items.size) {
            return false
        }

        // All columns must end on the same row, so the last row has no gaps.
        return cellAvailabilityMap.all { cellAvailabilityMap.first() == it }
    }

    // Values outside of the Int range are reported and clamped to its bounds
    private fun Long.toIntSafely(): Int {
        // A Long fits in an Int exactly when its bits above bit 30 are all 0 or all 1.
        val high = this shr 31
        return if (high == 0L || high == -1L) {
            toInt()
        } else {
            if (Assert.isEnabled()) {
                Assert.fail("Unable convert '$this' to Int")
            }
            if (this > 0L) Int.MAX_VALUE else Int.MIN_VALUE
        }
    }
}
