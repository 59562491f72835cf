/*
 * Drives the CaptureService that the host app's start requested and reads its notification through
 * Robolectric's NotificationManager shadow. Start, stop and resume arrive as the service's own
 * pending intents passed to onStartCommand. The timer looper is advanced one second at a time, so
 * the active sub text counts up as mm:ss. Two more tests call RecordingTimer and
 * NotificationHelper directly.
 */
package unnamed

import ai.literal.core.R
import ai.literal.core.capture.CaptureService
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import host.HostApp
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    private val app = RuntimeEnvironment.getApplication() as HostApp

    /** The service that the start asked for, created and started as the system does. */
    private val service = Robolectric.buildService(CaptureService::class.java, shadowOf(app).nextStartedService)
        .create().startCommand(0, 1).get()

    private fun shown(): Notification =
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(service.helper.config.id)

    private fun subText() = shown().extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString()

    private fun send(pendingIntent: PendingIntent) {
        // Gives onStartCommand the intent saved in the pending intent, with start id 2 after the 1
        // used at creation. Idling the timer looper then runs whatever that command posted there.
        service.onStartCommand(shadowOf(pendingIntent).savedIntent, 0, 2)
        shadowOf(service.timer.looper).idle()
    }

    /**
     * One second of looper time is one tick, which moves the shown count up by one second.
     */
    private fun tick() = shadowOf(service.timer.looper).idleFor(Duration.ofSeconds(1))

    @Test
    fun theServiceShowsTheInactiveNotificationInTheForeground() {
        assertEquals(service.helper.config.id, shadowOf(service).lastForegroundNotificationId)
        val title = shown().extras.getCharSequence(Notification.EXTRA_TITLE).toString()
        assertEquals(app.getString(R.string.literal_notification_capture_content_inactive_long_description), title)
        assertEquals(app.getString(R.string.literal_notification_capture_content_inactive), subText())
        assertSame(service.startRecordingPendingIntent, shown().contentIntent)
    }

    @Test
    fun startTicksTheActiveNotificationAndStopGoesBackToInactive() {
        val active = app.getString(R.string.literal_notification_capture_content_active)
        send(service.startRecordingPendingIntent)
        assertTrue(ComponentRegistry.lookup<InsightComponent>().isActive())
        tick()
        assertEquals("$active 00:01", subText())
        tick()
        assertEquals("$active 00:02", subText())
        assertEquals(
            listOf(service.resumeRecordingPendingIntent, service.stopRecordingPendingIntent),
            shown().actions.map { it.actionIntent }
        )

        send(service.stopRecordingPendingIntent)
        tick()
        assertFalse(ComponentRegistry.lookup<InsightComponent>().isActive())
        assertEquals(app.getString(R.string.literal_notification_capture_content_inactive), subText())

        send(service.resumeRecordingPendingIntent)
        tick()
        // Resume continues the count: after the two earlier ticks, one more gives 00:03, not
        // 00:01.
        assertEquals("$active 00:03", subText())
    }

    @Test
    fun theTimerTextShowsHoursOnlyOnceThereAreAny() {
        val texts = mutableListOf<String>()
        val timer = RecordingTimer { texts += it }
        // Each run shows one second more than the value set: 0 gives 00:01, 59 gives 01:00, and
        // 3724 + 1 = 3725 s is 1 h 2 min 5 s, hence 01:02:05.
        listOf(0, 59, 3724).forEach {
            timer.elapsedSeconds = it
            timer.tickRunnable.run()
        }
        timer.quit()
        assertEquals(listOf("00:01", "01:00", "01:02:05"), texts)
    }

    @Test
    fun appendBodyLineKeepsTheLast20Lines() {
        val helper = NotificationHelper(app)
        (1..25).forEach { NotificationHelper.appendBodyLine(helper, "status", "line $it", helper.config.id) }
        assertEquals((6..25).map { "line $it" }, helper.config.body)
    }
}
