/*
 * Adds the library's network interceptor to an OkHttpClient and calls the back end's ping path,
 * which answers 404. The first call is made with capture off, and the second after CaptureService
 * has been started with START_RECORDING. Without capture the call must still complete and leave
 * the engine with no insight. With capture, exactly one NetworkInsightInfo is expected, holding
 * the method, the URL, the X-Trace request header and the status code.
 */
package unnamed

import ai.literal.core.capture.CaptureService
import ai.literal.core.insight.info.NetworkInsightInfo
import android.content.Intent
import host.HostApp
import host.HostApp.Companion.backEnd
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    @Test
    fun aCallIsRecordedWhileCaptureRunsAndPassesUnrecordedOtherwise() {
        val library = (RuntimeEnvironment.getApplication() as HostApp).library
        val client = OkHttpClient.Builder().addInterceptor(library.networkInsightInterceptor()).build()
        val engine = ComponentRegistry.lookup<InsightEngine>()
        fun call() = client.newCall(Request.Builder().url(backEnd.url + "ping").header("X-Trace", "7").build())
            .execute().use { it.code }

        assertEquals(404, call())
        assertEquals(emptyList<Any>(), engine.takeInsights())

        val start = Intent().setAction(CaptureService.START_RECORDING)
        Robolectric.buildService(CaptureService::class.java, start).create().startCommand(0, 1)
        assertEquals(404, call())

        val info = engine.takeInsights().single() as NetworkInsightInfo
        assertEquals("GET ${backEnd.url}ping 7 404", "${info.method} ${info.url} ${info.headers!!["X-Trace"]} ${info.code}")
        // endAt must lie between 0 and 5000, so it can't be an epoch timestamp.
        assertTrue(info.endAt in 0..5_000)
    }
}
