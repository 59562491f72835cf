/*
 * Adds a fixed set of SDK headers to every outgoing OkHttp request: the access token, a JSON
 * content type, a user agent, and app identity taken from the registered AppInfo component.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Response

class SdkHeaderInterceptor(private val accessToken: String) : Interceptor {

    /**
     * This is resolved at construction, so creating the interceptor throws IllegalStateException
     * if no AppInfo is registered.
     */
    private val appInfo: AppInfo =
        ComponentRegistry.components[AppInfo::class.java] as AppInfo?
            ?: throw IllegalStateException("Component '${AppInfo::class.java}' could not be found")

    /**
     * Built once and reused by every request. It must be declared after appInfo, because
     * buildUserAgent reads it during initialization.
     */
    private val userAgent: String = buildUserAgent()

    override fun intercept(chain: Interceptor.Chain): Response {
        val finalRequest = chain.request().newBuilder()
            .addHeader("Literal-Access-Token-V1", accessToken)
            .addHeader("Content-Type", "application/json; charset=utf-8")
            .addHeader("User-Agent", userAgent)
            .addHeader("Literal-Sdk-Version", "1.4.0")
            .addHeader("Literal-Sdk-Platform", "Android")
            .addHeader("Literal-Sdk-App-Id", appInfo.appId)
            .addHeader("Literal-Sdk-App-Version", appInfo.appVersion)
            .build()
        return chain.proceed(finalRequest)
    }

    private fun buildUserAgent(): String =
        "AcmeSDK(1.4.0) / " +
                "${appInfo.appId} - " +
                "${appInfo.appVersion}(${appInfo.appBuild}); " +
                "${appInfo.deviceModel}; " +
                "(${appInfo.manufacturer}; Android ${appInfo.androidVersion})"
}
