/*
 * Counts failures in an atomic integer. Once the count reaches the threshold, it fires a
 * registered callback and a per-call action. Callers reset the count themselves when calls succeed
 * again.
 */
package app.melrinix

import java.util.concurrent.atomic.AtomicInteger

/**
 * 线程安全的失败计数器，支持阈值触发
 */
class FailureCounter {
    // 失败计数器（使用原子变量确保线程安全）
    private val failureCount = AtomicInteger(0)
    // 失败触发阈值
    private var threshold: Int = 10
    // 失败触发回调
    private var failureCallback: FailureCallback? = null

    /**
     * 检查是否达到阈值
     */
    fun isThresholdReached(): Boolean {
        return failureCount.get() >= this.threshold
    }

    /**
     * 重置计数器
     */
    fun resetCount() {
        failureCount.set(0)
    }

    /**
     * 设置失败触发阈值
     */
    fun setThreshold(threshold: Int) {
        this.threshold = threshold
    }

    /**
     * 设置失败触发回调
     */
    fun setFailureCallback(callback: FailureCallback?) {
        this.failureCallback = callback
    }

    /**
     * 记录一次失败；达到阈值时通知回调并执行 downCallBack
     */
    fun recordFailure(downCallBack: () -> Unit) {
        val currentCount = failureCount.incrementAndGet() // 原子递增失败计数
        // 检查是否达到阈值
        if (currentCount >= this@FailureCounter.threshold) {
            failureCallback?.notifyFailure()
            downCallBack.invoke()
        }
    }
}
