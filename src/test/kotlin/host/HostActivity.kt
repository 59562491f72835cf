/*
 * A minimal activity, plus helpers that drive touches through Robolectric's main looper and
 * collect what the engine was given.
 */
package host

import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import unnamed.ComponentRegistry
import unnamed.InsightEngine

/**
 * An activity of the host app: one line of text at its top.
 */
class HostActivity : FragmentActivity() {
    lateinit var text: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text = TextView(this).apply { text = "Pay now" }
        // The text view is fixed at 300 by 200 pixels.
        setContentView(LinearLayout(this).apply { addView(text, LinearLayout.LayoutParams(300, 200)) })
    }

    /**
     * Dispatches a touch to the window's root view, as the system does; returns its down time.
     */
    fun touch(action: Int, x: Float, y: Float, downTime: Long = SystemClock.uptimeMillis()): Long {
        // The decor view hands the event to the window's callback, so a wrapper installed there
        // sees it as it would a real touch.
        window.decorView.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0))
        return downTime
    }

    fun tap(x: Float, y: Float) {
        val down = touch(MotionEvent.ACTION_DOWN, x, y)
        // 50 ms of looper time passes, well under the long-press timeout, and the up event reuses
        // the down time, so the two form one gesture.
        idle(50)
        touch(MotionEvent.ACTION_UP, x, y, down)
    }
}

/**
 * Moves Robolectric's main-looper clock forward and runs every task that falls due in that span.
 */
fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/**
 * What the engine holds of type T, waiting up to 3 s for count of them: some reports come from
 * other threads.
 */
inline fun <reified T> reported(count: Int, filter: (T) -> Boolean = { true }): List<T> {
    val engine = ComponentRegistry.lookup<InsightEngine>()
    val found = mutableListOf<T>()
    val deadline = System.currentTimeMillis() + 3_000
    // takeInsights drains the engine, so infos of another type, or ones the filter rejects, are
    // lost for good. It polls every 20 ms and can return fewer than count, or more when one poll
    // brings several.
    while (found.size < count && System.currentTimeMillis() < deadline) {
        found += engine.takeInsights().filterIsInstance<T>().filter(filter)
        Thread.sleep(20)
    }
    return found
}
