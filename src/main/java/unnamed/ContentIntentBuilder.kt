/*
 * Used as a notification builder step, it makes tapping the notification fire the service's
 * start-recording pending intent.
 */
package unnamed

import ai.literal.core.capture.CaptureService
import androidx.core.app.NotificationCompat

class ContentIntentBuilder(private val service: CaptureService) :
    (NotificationCompat.Builder) -> Unit {
    override fun invoke(builder: NotificationCompat.Builder) {
        builder.setContentIntent(service.startRecordingPendingIntent)
    }
}
