/*
 * Checks GestureTracker.findTouchedView on a 300×300 FrameLayout holding a 100×100 and a 200×200
 * TextView, both at its top left. Points are given relative to the root's global visible rect.
 */
package unnamed

import android.graphics.Rect
import android.widget.FrameLayout
import android.widget.TextView
import host.HostActivity
import host.idle
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FindTouchedViewTest {
    @Test
    fun theFirstInteractiveViewUnderThePointWinsAndEdgesAreOutside() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val root = FrameLayout(activity)
        val first = TextView(activity)
        val second = TextView(activity)
        root.addView(first, FrameLayout.LayoutParams(100, 100))
        root.addView(second, FrameLayout.LayoutParams(200, 200))
        activity.setContentView(root, FrameLayout.LayoutParams(300, 300))
        idle(100)
        val at = Rect().also { root.getGlobalVisibleRect(it) }
        fun find(x: Int, y: Int) = GestureTracker.findTouchedView(root, at.left + x.toFloat(), at.top + y.toFloat())

        // (50, 50) lies in both children, and first, the one added first, is expected.
        assertSame(first, find(50, 50))
        assertSame(second, find(150, 150))
        assertSame(second, find(100, 50))
        assertSame(root, find(250, 250))
        // Even y = 0 on the top edge counts as outside and gives null, as x = 350 beyond the
        // root's width does.
        assertNull(find(50, 0))
        assertNull(find(350, 50))
    }
}
