/*
 * Exposes the Privacy Sandbox Topics API to Java callers as a ListenableFuture. create returns
 * null when TopicsManager.obtain gives no manager for the context, and otherwise wraps the manager
 * in the private platform implementation.
 */
package topics

import android.content.Context
import androidx.privacysandbox.ads.adservices.java.internal.asListenableFuture
import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse
import androidx.privacysandbox.ads.adservices.topics.TopicsManager
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

abstract class TopicsProvider {

    abstract fun getTopics(request: GetTopicsRequest): ListenableFuture<GetTopicsResponse>

    private class PlatformTopicsProvider(
        private val topicsManager: TopicsManager
    ) : TopicsProvider() {
        override fun getTopics(
            request: GetTopicsRequest
        ): ListenableFuture<GetTopicsResponse> =
            CoroutineScope(Dispatchers.Main).async {
                topicsManager.getTopics(request)
            }.asListenableFuture()
    }

    companion object {
        @JvmStatic
        fun create(context: Context): TopicsProvider? {
            val mTopicsManager: TopicsManager = TopicsManager.obtain(context) ?: return null

            return PlatformTopicsProvider(mTopicsManager)
        }
    }
}
