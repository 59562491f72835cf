/*
 * What the capture notification is built from; helper.config supplies its id, channelId, title and
 * icon to CaptureService and NotificationSource.
 */
package unnamed

import android.app.PendingIntent
import androidx.core.app.NotificationCompat

data class NotificationConfig(
    val id: Int,
    val channelId: String,
    val title: String,
    val body: List<String>,
    val icon: Int,
    val silent: Boolean,
    val contentIntent: PendingIntent? = null,
    val action: NotificationCompat.Action? = null
)
