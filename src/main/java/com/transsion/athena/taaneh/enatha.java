/*
 * Orders QueueTask objects highest priority first: for priorities 5 and 2, compare returns 2 - 5 =
 * -3, so 5 sorts ahead.
 */
package com.transsion.athena.taaneh;

import java.util.Comparator;

import queue.QueueTask;

class enatha implements Comparator {

    /**
     * 优先级 按降序排序 逆序
     */
    @Override
    public int compare(Object lhs, Object rhs) {
        QueueTask queueTask1 = (QueueTask) lhs;
        QueueTask queueTask2 = (QueueTask) rhs;
        int result = queueTask2.priority - queueTask1.priority;
        return result;
    }
}
