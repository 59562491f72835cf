/*
 * Checks the path from engine to back end against the stub: the start's session and screen syncs,
 * the team prefix and SDK headers on direct requests, and keeping insights when an upload is
 * refused. Each test reads only the calls made after its own before count, because the back end is
 * shared.
 */
package unnamed

import ai.literal.core.insight.info.UiWindowChangeInfo
import ai.literal.core.model.json.BlobRequest
import ai.literal.core.model.json.NodeRequest
import ai.literal.core.model.json.ScreenRequest
import ai.literal.core.model.json.Session
import ai.literal.core.network.workmanager.SyncWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import host.HostApp
import host.HostApp.Companion.backEnd
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BackEndTest {
    private val app = RuntimeEnvironment.getApplication() as HostApp

    @Test
    fun startSyncOpensTheSessionThenUploadsWhatTheEngineHolds() {
        val before = backEnd.calls.size
        // immediate false queues no sync, so the upload the test expects comes from the start's
        // own screen sync.
        ComponentRegistry.lookup<InsightEngine>().report(UiWindowChangeInfo("window_added", "popup", "now"), false)
        app.runSyncs()

        // Set by the session sync that runSyncs has just run.
        val teamId = ComponentRegistry.lookup<InsightComponent>().session!!.teamId
        val calls = backEnd.calls.drop(before)
        assertEquals(listOf("sdk_session/start", "teams/$teamId/screens"), calls.map { it.path })
        // Gson names the JSON keys after AppInfo's properties.
        assertTrue(calls[0].body.contains("\"appId\":\"${app.packageName}\""))
        assertTrue(calls[1].body.contains("\"windowName\":\"popup\""))
    }

    @Test
    fun sendRequestsReachTheTeamPathWithTheSdkHeaders() {
        // Runs first so the session, and with it the team id, exists before the direct requests.
        app.runSyncs()
        val teamId = ComponentRegistry.lookup<InsightComponent>().session!!.teamId
        val api = ComponentRegistry.lookup<RemoteApi>()
        val before = backEnd.calls.size

        runBlocking {
            // Each request object is invoked as a function and returns Retrofit's Response.
            assertTrue(SendScreenRequest(api, ScreenRequest(listOf("insight")))().isSuccessful)
            assertTrue(SendNodeRequest(api, "node-7", NodeRequest(mapOf("role" to "button")))().isSuccessful)
            assertTrue(SendBlobRequest(api, BlobRequest("shot.png", "AAEC"))().body()!!.id.isNotEmpty())
        }

        val calls = backEnd.calls.drop(before)
        assertEquals(listOf("teams/$teamId/screens", "teams/$teamId/nodes/node-7", "teams/$teamId/blobs"), calls.map { it.path })
        // calls[1] is the node request, sent through nodeRequestService.
        val headers = calls[1].headers
        assertEquals("test-access-token", headers["Literal-Access-Token-V1"])
        assertEquals(app.packageName, headers["Literal-Sdk-App-Id"])
        assertTrue(headers["User-Agent"]!!.startsWith("AcmeSDK(1.4.0) / ${app.packageName} - "))
        assertTrue(calls[1].body.contains("\"role\":\"button\""))
    }

    @Test
    fun aScreenThatIsNotTakenIsKeptAndRetried() {
        app.runSyncs()
        // A team the stub does not know, so the screen upload is expected to be refused.
        ComponentRegistry.lookup<InsightComponent>().session = Session("no-such-team")
        val engine = ComponentRegistry.lookup<InsightEngine>()
        val info = UiWindowChangeInfo("window_added", "popup", currentTimestamp())

        // immediate true queues a screen sync; runSyncs returns once that sync has answered retry.
        engine.report(info, true)
        app.runSyncs()

        val screens = WorkManager.getInstance(app).getWorkInfosByTag(SyncWorker::class.java.name).get()
            .filter { it.state == WorkInfo.State.ENQUEUED }
        // One attempt made with the sync still queued means the worker answered retry, not
        // failure.
        assertEquals(1, screens.single().runAttemptCount)
        // The refused info is back in the engine because the worker restored it.
        assertEquals(listOf(info), engine.takeInsights())
    }
}
