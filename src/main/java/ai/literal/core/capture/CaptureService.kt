/*
 * Keeps capture running as a foreground service that shows one notification id, either inactive or
 * active. Intents from the three PendingIntents come back through onStartCommand. It sets
 * InsightComponent.active and then changes the timer only through posts to the timer's handler, so
 * elapsedSeconds and the tick callback are touched on one thread. A second start or resume
 * replaces the pending tick instead of adding another.
 */
package ai.literal.core.capture

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import unnamed.ActiveNotificationConfigurer
import unnamed.ComponentRegistry
import unnamed.ContentIntentBuilder
import unnamed.InactiveNotificationConfigurer
import unnamed.InsightComponent
import unnamed.NotificationHelper
import unnamed.NotificationSource
import unnamed.RecordingTimer
import unnamed.ResumeStopActionBuilder
import androidx.core.app.NotificationCompat

/**
 * The foreground service behind the capture notification. It shows the inactive notification until
 * its start or resume intent; then InsightComponent is active and each second shows the active one
 * with the recording time, until its stop intent.
 */
class CaptureService : Service(), NotificationSource {
    override val largeIcon: Bitmap? = null
    override val activeColor = Color.rgb(198, 40, 40)
    override val inactiveColor = Color.rgb(84, 110, 122)
    override val helper by lazy { NotificationHelper(this) }

    /**
     * Lazy, because a service has no usable context while it is being constructed. The distinct
     * request codes keep the three apart, and FLAG_UPDATE_CURRENT reuses an existing one with the
     * same action and code.
     */
    val startRecordingPendingIntent: PendingIntent by lazy { pendingIntent(START_RECORDING, 0) }
    val resumeRecordingPendingIntent: PendingIntent by lazy { pendingIntent(RESUME_RECORDING, 1) }
    val stopRecordingPendingIntent: PendingIntent by lazy { pendingIntent(STOP_RECORDING, 2) }

    internal lateinit var timer: RecordingTimer

    override fun onCreate() {
        super.onCreate()
        // Notification channels exist only from API 26 (VERSION_CODES.O); IMPORTANCE_LOW shows the
        // notification without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val config = helper.config
            helper.createChannel(NotificationChannel(config.channelId, config.title, NotificationManager.IMPORTANCE_LOW))
        }
        timer = RecordingTimer { show(ActiveNotificationConfigurer(this, it, ResumeStopActionBuilder(this))) }
        // The Component starts this service with startForegroundService, which requires a call to
        // startForeground soon after, or the system stops the app with an error; the inactive
        // notification serves until recording begins.
        startForeground(helper.config.id, showInactive())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // After a kill, START_STICKY has the system restart the service with a null intent, whose
        // null action matches no branch.
        when (intent?.action) {
            START_RECORDING -> record(restart = true)
            RESUME_RECORDING -> record(restart = false)
            STOP_RECORDING -> {
                // Set before the post, so capture stops at once even while the timer thread is
                // still busy.
                insightComponent().active = false
                // The timer changes only on its own thread, so no tick runs after this.
                timer.handler.post {
                    timer.handler.removeCallbacks(timer.tickRunnable)
                    showInactive()
                }
            }
        }
        return START_STICKY
    }

    override fun onDestroy() {
        timer.quitSafely()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private fun record(restart: Boolean) {
        insightComponent().active = true
        timer.handler.post {
            timer.handler.removeCallbacks(timer.tickRunnable)
            // START_RECORDING counts from zero; RESUME_RECORDING keeps the seconds counted so far.
            if (restart) timer.elapsedSeconds = 0
            timer.handler.postDelayed(timer.tickRunnable, 1000)
        }
    }

    private fun showInactive() = show(InactiveNotificationConfigurer(this, ContentIntentBuilder(this)))

    private fun show(configurer: (NotificationCompat.Builder) -> Unit) =
        helper.showNotification(helper.config.id, helper.config.channelId, configurer)

    private fun pendingIntent(action: String, requestCode: Int): PendingIntent = PendingIntent.getService(
        this,
        requestCode,
        Intent(this, CaptureService::class.java).setAction(action),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    /**
     * Looked up on each intent, so it throws IllegalStateException if no Component has registered
     * an InsightComponent.
     */
    private fun insightComponent(): InsightComponent = ComponentRegistry.lookup()

    companion object {
        const val START_RECORDING = "ai.literal.core.capture.START_RECORDING"
        const val RESUME_RECORDING = "ai.literal.core.capture.RESUME_RECORDING"
        const val STOP_RECORDING = "ai.literal.core.capture.STOP_RECORDING"
    }
}
