/*
 * Shows and dismisses a PopupWindow over the host activity and then destroys the activity. It
 * expects UiWindowChangeInfo for each window added and removed, in that order, with the activity
 * named activity_or_dialog and the popup named popup.
 */
package unnamed

import ai.literal.core.insight.info.UiWindowChangeInfo
import android.view.Gravity
import android.widget.PopupWindow
import android.widget.TextView
import host.HostActivity
import host.idle
import host.reported
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WindowTest {
    @Test
    fun activityAndPopupWindowsAreReportedWhenAddedAndRemoved() {
        val controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        val activity = controller.get()
        val popup = PopupWindow(TextView(activity), 100, 100)
        // The activity's window was added during setup, so its window_added is expected before the
        // popup's.
        popup.showAtLocation(activity.window.decorView, Gravity.NO_GRAVITY, 0, 0)
        idle(100)
        popup.dismiss()
        idle(100)
        controller.pause().stop().destroy()
        idle(100)

        assertEquals(
            listOf(
                "window_added activity_or_dialog",
                "window_added popup",
                "window_removed popup",
                "window_removed activity_or_dialog"
            ),
            reported<UiWindowChangeInfo>(4).map { "${it.event} ${it.windowName}" }
        )
    }
}
