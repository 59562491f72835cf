/*
 * Sets up the builder the same way as the active configurer, but for the inactive state: an
 * inactive title, a subtext with no detail suffix, inactiveColor and no progress bar. The caller's
 * block runs last and may override any of it.
 */
package unnamed

import ai.literal.core.R

import androidx.core.app.NotificationCompat

class InactiveNotificationConfigurer(private val owner: NotificationSource, val block: (NotificationCompat.Builder) -> Unit) : (NotificationCompat.Builder) -> Unit {
    override operator fun invoke(builder: NotificationCompat.Builder) {

            builder.setAllowSystemGeneratedContextualActions(false)
            builder.setContentTitle(AppContextProvider.current().getString(R.string.literal_notification_capture_content_inactive_long_description))
            builder.setContentText(null)
            builder.setSubText(AppContextProvider.current().getString(R.string.literal_notification_capture_content_inactive))
            builder.setSmallIcon(NotificationSource.smallIcon(owner))
            builder.setLargeIcon(owner.largeIcon)
            builder.setShowWhen(false)
            builder.setAutoCancel(false)
            builder.color = owner.inactiveColor
            builder.setColorized(true)
            builder.setLocalOnly(true)
            builder.setOngoing(true)
        // This call comes after all the defaults, so its changes take precedence.
        block(builder)
    }
}
