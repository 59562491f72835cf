/*
 * OkHttp interceptor that, while the insight component is active, records each request's method,
 * URL and headers, attaches the response or exception, and reports it to the insight engine;
 * otherwise requests pass through untouched.
 */
package unnamed

import ai.literal.core.insight.info.NetworkInsightInfo
import okhttp3.Interceptor
import okhttp3.Response

internal class NetworkInsightInterceptor(
    private val insightEngine: InsightEngine,
    headersToRedact: Set<String>,
    private val enabled: Boolean
) : Interceptor {

    /**
     * Looked up once at construction; if the registry lacks the component, checkNotNull throws
     * IllegalStateException and the interceptor cannot be built.
     */
    private val monitor: InsightComponent =
        checkNotNull(ComponentRegistry.components[InsightComponent::class.java] as InsightComponent?) {
            "Component '${InsightComponent::class.java}' could not be found"
        }

    override fun intercept(chain: Interceptor.Chain): Response {
        if (monitor.isActive()) {
            val info = NetworkInsightInfo(enabled)
            val request = chain.request()
            info.method = request.method
            info.url = request.url
            info.headers = request.headers

            try {
                val response = chain.proceed(request)
                info.complete(response, info, null)
                return response
            } catch (error: Exception) {
                info.complete(null, info, error)
                throw error
            } finally {
                // Runs on success and failure alike, so failed calls are reported too while the
                // exception still propagates.
                info.endAt = System.currentTimeMillis() - info.startedAt
                insightEngine.report(info, true)
            }

        } else {
            return chain.proceed(chain.request())
        }
    }
}
