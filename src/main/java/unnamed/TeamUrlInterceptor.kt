/*
 * An OkHttp interceptor that moves each request path under teams/<teamId>/ after baseUrl, leaving
 * sdk_session/start as it is. The team id comes from the registered InsightComponent's session,
 * read while blocking the calling thread.
 */
package unnamed

import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

class TeamUrlInterceptor(private val baseUrl: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val teamId: String? = runBlocking {
            checkNotNull(ComponentRegistry.components[InsightComponent::class.java] as InsightComponent?) {
                "Component '${InsightComponent::class.java}' could not be found"
            }.session?.teamId
        }
        val req = chain.request()

        // Every request URL must contain baseUrl, or indexing [1] throws. With team 7, baseUrl
        // followed by events becomes baseUrl followed by teams/7/events.
        val requestUrl: String = req.url.let {
            val splitUrl: String =
                it.toString().split(baseUrl)[1] // separate url from base url
            if (splitUrl == "sdk_session/start") {
                it.toString()
            } else "${baseUrl}teams/$teamId/${
                it.toString().split(baseUrl)[1]
            }"
        }

        val modifiedRequest = req.newBuilder().url(requestUrl).build()

        return chain.proceed(modifiedRequest)
    }
}
