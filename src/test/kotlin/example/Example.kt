/*
 * Runs the whole library end to end in one Robolectric test, printing what happened rather than
 * asserting it.
 */
package example

import ai.literal.core.capture.CaptureService
import android.content.Intent
import android.os.Bundle
import host.HostApp
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/**
 * The library in an app, under Robolectric: HostApp's onCreate has created the start against the
 * stub back end. The app records, sends an event of each kind, makes a call with its own OkHttp
 * client, lets the sync run, and prints what the back end received and what the engine was given.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication() as HostApp
        val library = app.library
        // Lets the start's syncs finish first, so the session is open before capture begins.
        app.runSyncs()

        val start = Intent().setAction(CaptureService.START_RECORDING)
        // create runs onCreate, then startCommand delivers the intent, so record(restart = true)
        // sets capture active.
        Robolectric.buildService(CaptureService::class.java, start).create().startCommand(0, 1)
        // join waits for each event's coroutine, so all three are done before the network call.
        runBlocking {
            library.sendEvent("signup", Bundle().apply { putString("plan", "pro") }).join()
            library.sendEvent("search", JSONObject().put("query", "shoes")).join()
            library.sendEvent("purchase", mapOf("amount" to 42, "currency" to "EUR")).join()
        }
        val client = OkHttpClient.Builder().addInterceptor(library.networkInsightInterceptor()).build()
        // backEnd.url ends in "/", as RemoteApi requires, so "catalog" is appended as a path
        // segment.
        client.newCall(Request.Builder().url(HostApp.backEnd.url + "catalog").build()).execute().close()
        // Each custom event queued a screen sync. The first one uploads everything held, and the
        // rest find the engine empty and succeed at once.
        app.runSyncs()

        println("The back end received:")
        HostApp.backEnd.calls.forEach { println("  POST ${it.path} ${it.body}") }
        println("The engine was given:")
        ShadowLog.getLogsForTag("Literator").forEach { println("  ${it.msg}") }
    }
}
