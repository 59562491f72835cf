/*
 * Taps the host activity's text view and checks that a single tap, a double tap and a long press
 * each give a UiEventInsightInfo with the TextView, its text and the tap's x. A second activity is
 * then left alone on screen, and taps must resolve against its views.
 */
package unnamed

import ai.literal.core.insight.info.UiEventInsightInfo
import android.graphics.Rect
import android.view.MotionEvent
import android.view.ViewConfiguration
import host.HostActivity
import host.idle
import host.reported
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TapTest {
    @Test
    fun aSingleTapADoubleTapAndALongPressAreReportedWithTheirView() {
        val controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        val activity = controller.get()
        idle(100)
        val bounds = Rect().also { activity.text.getGlobalVisibleRect(it) }
        val x = bounds.exactCenterX()
        val y = bounds.exactCenterY()

        activity.tap(x, y)
        // idle(400) keeps the first tap apart from the next two. Those two, 100 apart, are
        // expected as one double tap.
        idle(400)
        activity.tap(x, y)
        idle(100)
        activity.tap(x, y)
        idle(400)
        val down = activity.touch(MotionEvent.ACTION_DOWN, x, y)
        // Holding 100 past the long-press timeout makes this press a long press.
        idle(ViewConfiguration.getLongPressTimeout() + 100L)
        activity.touch(MotionEvent.ACTION_UP, x, y, down)

        val taps = reported<UiEventInsightInfo>(3)
        assertEquals(listOf("single_tap", "double_tap", "long_press"), taps.map { it.action })
        taps.forEach {
            assertEquals("TextView", it.viewType)
            assertEquals("Pay now", it.description)
            assertEquals(x.toInt(), it.x)
        }

        // When the first activity closes under a second one, taps find the second one's views.
        val second = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        second.text.text = "Cancel"
        controller.pause().stop().destroy()
        idle(100)
        second.tap(x, y)
        idle(400)
        assertEquals(listOf("single_tap Cancel"), reported<UiEventInsightInfo>(1).map { "${it.action} ${it.description}" })
    }
}
