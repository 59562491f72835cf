/*
 * The test Application. It brings up WorkManager for tests and one library instance, and steps
 * through queued syncs until they settle.
 */
package host

import ai.literal.core.network.workmanager.SyncWorker
import android.app.Application
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import org.robolectric.Shadows.shadowOf
import stubs.StubBackEnd
import unnamed.Component

/**
 * The host app of the tests and the example: it sets WorkManager up and creates the library's start
 * against the stub back end, once, as an app does.
 */
class HostApp : Application() {
    lateinit var library: Component

    override fun onCreate() {
        super.onCreate()
        val configuration = Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        // Must come before the Component, whose syncs are WorkManager work; SynchronousExecutor
        // runs each one on the calling thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(this, configuration)
        library = Component(this, "test-access-token", backEnd.url)
    }

    /**
     * Lets WorkManager run each sync queued so far, and those they lead to, until none waits but
     * those that answered "retry".
     */
    fun runSyncs() {
        val driver = WorkManagerTestInitHelper.getTestDriver(this)!!
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            // Runs the main-thread tasks posted so far before the work list is read.
            shadowOf(Looper.getMainLooper()).idle()
            val syncs = WorkManager.getInstance(this).getWorkInfosByTag(SyncWorker::class.java.name).get()
            // A sync that answered retry is ENQUEUED with runAttemptCount above 0 and no longer
            // counts as waiting, so one refused upload still lets runSyncs return.
            val waiting = syncs.filter { !it.state.isFinished && !(it.state == WorkInfo.State.ENQUEUED && it.runAttemptCount > 0) }
            // The start queues its syncs from a coroutine: there are none before it has.
            if (syncs.isNotEmpty() && waiting.isEmpty()) return
            // Marking an enqueued sync's constraints as met lets the test driver run it.
            waiting.filter { it.state == WorkInfo.State.ENQUEUED }.forEach { driver.setAllConstraintsMet(it.id) }
            Thread.sleep(20)
        }
        throw AssertionError("syncs still waiting after 20 s")
    }

    companion object {
        /**
         * One stub back end, started when the class initializes and shared by every test.
         */
        val backEnd = StubBackEnd().start()
    }
}
