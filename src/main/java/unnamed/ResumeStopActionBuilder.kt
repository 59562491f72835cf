/*
 * Adds two notification actions in fixed order, resume then stop, each with an icon, a label from
 * the service's localized strings and the service's matching pending intent.
 */
package unnamed

import ai.literal.core.R
import ai.literal.core.capture.CaptureService
import androidx.core.app.NotificationCompat

class ResumeStopActionBuilder(private val service: CaptureService) : (NotificationCompat.Builder) -> Unit {
    override fun invoke(builder: NotificationCompat.Builder) {
        builder.addAction(
            R.drawable.literal_ic_baseline_play_arrow_24,
            service.getString(R.string.literal_notification_capture_action_resume),
            service.resumeRecordingPendingIntent
        )
        // Added second, so stop appears after resume in the notification's action row.
        builder.addAction(
            R.drawable.literal_ic_baseline_stop_24,
            service.getString(R.string.literal_notification_capture_action_stop),
            service.stopRecordingPendingIntent
        )
    }
}
