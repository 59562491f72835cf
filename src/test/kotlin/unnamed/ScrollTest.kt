/*
 * Drags across the host activity with touch moves 16 ms apart and checks the UiScrollInsightInfo
 * and the tap insights this produces. A drag is expected only once it has settled, with its first
 * and last x and the times of the down and of the last move. A tap made meanwhile must be a
 * separate insight. A drag that returns to its start is expected as a single tap.
 */
package unnamed

import ai.literal.core.insight.info.UiEventInsightInfo
import ai.literal.core.insight.info.UiScrollInsightInfo
import android.graphics.Rect
import android.view.MotionEvent
import host.HostActivity
import host.idle
import host.reported
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScrollTest {
    /**
     * xs[0] is where the finger goes down, and every later x is a move after idle(16). The up
     * lands on the last x, and the down that touch returned is passed to each later touch.
     */
    private fun HostActivity.drag(y: Float, vararg xs: Float) {
        val down = touch(MotionEvent.ACTION_DOWN, xs[0], y)
        xs.drop(1).forEach {
            idle(16)
            touch(MotionEvent.ACTION_MOVE, it, y, down)
        }
        touch(MotionEvent.ACTION_UP, xs.last(), y, down)
    }

    /**
     * Turns the insight's timestamp strings, which carry milliseconds and a numeric zone offset,
     * into epoch milliseconds.
     */
    private fun millis(timestamp: String) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).parse(timestamp)!!.time

    @Test
    fun aDragIsReportedOnceAfterItSettlesAndADragBackToItsStartAsATap() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        idle(100)
        val text = Rect().also { activity.text.getGlobalVisibleRect(it) }

        activity.drag(text.bottom + 100f, 250f, 210f, 170f, 130f, 90f, 50f)
        // A tap before the drag settles is a gesture of its own, and the drag keeps its points.
        activity.tap(text.exactCenterX(), text.exactCenterY())
        idle(400)
        Thread.sleep(700)
        val insights = reported<Any>(1)
        assertEquals(listOf("single_tap TextView"), insights.filterIsInstance<UiEventInsightInfo>().map { "${it.action} ${it.viewType}" })
        val scrolls = insights.filterIsInstance<UiScrollInsightInfo>()
        assertEquals(listOf("left"), scrolls.map { it.direction })
        assertEquals(250 to 50, scrolls[0].x1 to scrolls[0].x2)
        // From the touch down to the last move, five moves 16 ms apart.
        val elapsed = millis(scrolls[0].t2) - millis(scrolls[0].t1)
        assertTrue("$elapsed ms", elapsed in 80L..81L)

        // The tap names the view under this drag, not the one under the last.
        activity.drag(text.exactCenterY(), 100f, 160f, 220f, 160f, 100f)
        assertEquals(listOf("single_tap TextView"), reported<UiEventInsightInfo>(1).map { "${it.action} ${it.viewType}" })
    }
}
