/*
 * Fills a NotificationCompat.Builder with fixed settings for an ongoing, colorized, local-only
 * notification in its active state, then hands the builder to a block supplied by the caller.
 */
package unnamed

import ai.literal.core.R

import androidx.core.app.NotificationCompat

class ActiveNotificationConfigurer(private val owner: NotificationSource, private val detail: String, val block: (NotificationCompat.Builder) -> Unit) : (NotificationCompat.Builder) -> Unit {
    override operator fun invoke(builder: NotificationCompat.Builder) {
            builder.setAllowSystemGeneratedContextualActions(false)
            builder.setContentTitle(AppContextProvider.current().getString(R.string.literal_notification_capture_content_active_long_description))
            builder.setContentText(null)
            // The detail string is appended after one space, so an empty detail leaves a trailing
            // space.
            builder.setSubText(AppContextProvider.current().getString(R.string.literal_notification_capture_content_active) + " ${detail}")
            builder.setSmallIcon(NotificationSource.smallIcon(owner))
            builder.setLargeIcon(owner.largeIcon)
            builder.setShowWhen(false)
            builder.setAutoCancel(false)
            builder.color = owner.activeColor
            builder.setColorized(true)
            builder.setLocalOnly(true)
            builder.setOngoing(true)
            // Progress is indeterminate, so the max of 100 and value of 50 set no visible fill
            // level.
            builder.setProgress(100, 50, true)
        // The block runs last, so it can override any setting above.
        block(builder)
    }
}
