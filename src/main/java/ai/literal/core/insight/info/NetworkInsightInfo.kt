/*
 * Holds one HTTP call as mutable fields. startedAt is fixed in wall-clock milliseconds at
 * construction, while the other fields stay null or 0 until they are filled in.
 */
package ai.literal.core.insight.info

import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Response

/**
 * One call of the app's OkHttp client: the request, its outcome and, in endAt, how long it took.
 */
class NetworkInsightInfo(val enabled: Boolean) {
    val startedAt: Long = System.currentTimeMillis()
    var endAt: Long = 0
    var method: String? = null
    var url: HttpUrl? = null
    var headers: Headers? = null
    var code: Int? = null
    var error: String? = null

    /**
     * Records the answer's status code, or the failure when there is no answer.
     */
    fun complete(response: Response?, info: NetworkInsightInfo, error: Exception?) {
        info.code = response?.code
        // toString gives the exception's class name and message; a null error leaves error null.
        info.error = error?.toString()
    }
}
