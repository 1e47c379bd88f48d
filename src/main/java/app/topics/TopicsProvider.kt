/*
 * Wraps the platform Topics API behind a future-returning method. create returns null when
 * TopicsManager.obtain returns null. Otherwise it returns an implementation that runs the
 * suspending getTopics call in a coroutine and exposes the result as a ListenableFuture for
 * callers that do not use coroutines.
 */
package app.topics

import android.content.Context
import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse
import androidx.privacysandbox.ads.adservices.topics.TopicsManager
import com.google.common.util.concurrent.ListenableFuture
import futures.asListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.Dispatchers

/**
 * Topics 数据提供者抽象类
 *
 * 负责从 Android 平台获取 Topics 数据
 */
abstract class TopicsProvider {
    companion object Factory {
        @JvmStatic
        fun create(context: Context): TopicsProvider? {
            return TopicsManager.obtain(context)?.let { topicsAPI ->
                TopicsManagerImpl(topicsAPI)
            }
        }
    }

    abstract fun fetchTopics(request: GetTopicsRequest): ListenableFuture<GetTopicsResponse>

    /**
     * Android Topics API 的实现
     *
     * @param topicsManager Android Topics 管理器实例
     */
    private class TopicsManagerImpl(private val topicsManager: TopicsManager) : TopicsProvider() {
        override fun fetchTopics(request: GetTopicsRequest): ListenableFuture<GetTopicsResponse> {
            // Each call builds a fresh scope on the Main dispatcher that nothing retains, so
            // separate calls share no cancellation, and a failure in getTopics is carried by the
            // Deferred.
            return CoroutineScope(Dispatchers.Main).async {
                topicsManager.getTopics(request)
            }.asListenableFuture()
        }
    }
}
