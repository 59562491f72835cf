/*
 * Wraps a NotificationManagerCompat for one Context to create channels and post notifications, and
 * holds a mutable NotificationConfig. showNotification builds a notification from a builder the
 * caller configures and posts it under the given id. appendBodyLine replaces config with a copy
 * whose body has one more line, under a lock on the helper.
 */
package unnamed

import ai.literal.core.R

import android.app.Notification
import android.app.NotificationChannel
import android.content.Context
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

class NotificationHelper(val context: Context) {
    val manager: NotificationManagerCompat

    init {
        manager = NotificationManagerCompat.from(context)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
   fun createChannel(channel: NotificationChannel) {
        manager.createNotificationChannel(channel)
    }

    var config = NotificationConfig(100, "literal.debug", "Acme Status", listOf("Getting started..."), R.drawable.literal_icon_mood, false)


    /**
     * Returns the built Notification as well as posting it.
     */
    fun showNotification(id: Int, channelId: String, block: (NotificationCompat.Builder) -> Unit): Notification {
        val builder = NotificationCompat.Builder(context, channelId)
        block(builder)
        val notification = builder.build()
        NotificationManagerCompat.from(context).notify(id, notification)
        return notification
    }

    companion object {
        // Appends a body line, keeping at most the last 20 lines.
        @JvmStatic
        fun appendBodyLine(helper: NotificationHelper, tag: String, body: String, id: Int) {
            helper.let {
                synchronized(it) {
                    // With 25 lines, the last 19 plus the new line give 20; with 3 lines, the
                    // result has 4.
                    val lines = helper.config.body.takeLast(19) + body
                    val config = helper.config
                // A new config is built, copying every other field, instead of the list being
                // changed in place.
                helper.config = NotificationConfig(config.id, config.channelId, config.title, lines, config.icon, config.silent, config.contentIntent, config.action)
                }
            }
        }
    }
}
