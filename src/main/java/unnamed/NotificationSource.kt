/*
 * CaptureService implements this, exposing its colours, large icon and helper.
 */
package unnamed

import android.graphics.Bitmap

/**
 * What the notification configurers read from the service that shows the capture notification.
 */
interface NotificationSource {
    val largeIcon: Bitmap?
    val activeColor: Int
    val inactiveColor: Int
    val helper: NotificationHelper

    companion object {
        /**
         * The small icon always comes from the helper's config, never from the source itself.
         */
        fun smallIcon(owner: NotificationSource): Int = owner.helper.config.icon
    }
}
