/*
 * Calls GestureTracker's gesture listener with one onScroll, from a down to a move 100 ms later,
 * and reads back the direction of the single UiScrollInsightInfo it reports.
 */
package unnamed

import ai.literal.core.insight.info.UiScrollInsightInfo
import android.os.SystemClock
import android.view.MotionEvent
import host.reported
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScrollDirectionTest {
    private fun direction(x1: Float, y1: Float, x2: Float, y2: Float): String {
        val down = SystemClock.uptimeMillis()
        GestureTracker.gestureListener.onScroll(
            MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0),
            MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, x2, y2, 0),
            0f,
            0f
        )
        return reported<UiScrollInsightInfo>(1).single().direction
    }

    @Test
    fun theLargerAxisGivesTheDirectionAndATieGoesToHorizontal() {
        // (300,100) to (100,150): |dx| = 200 beats |dy| = 50, and x fell, so left.
        assertEquals("left", direction(300f, 100f, 100f, 150f))
        assertEquals("right", direction(100f, 100f, 300f, 50f))
        assertEquals("up", direction(100f, 300f, 150f, 100f))
        assertEquals("down", direction(100f, 100f, 50f, 300f))
        // (200,200) to (100,100) moves 100 on both axes; the tie gives the horizontal direction,
        // left.
        assertEquals("left", direction(200f, 200f, 100f, 100f))
    }
}
