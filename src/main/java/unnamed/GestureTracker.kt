/*
 * Turns touch, key, scroll and window changes into insight records sent to the InsightEngine. At
 * each touch down, onTouchEvent saves a snapshot of the touched view into the listener's
 * pendingEvents, then feeds the event to a GestureDetectorCompat. The listener takes that snapshot
 * back when a tap, double tap or long press is recognized. Scroll pairs go through a debounced
 * shared flow and are reported once they settle. Components are looked up in ComponentRegistry
 * when the object first initializes, and it throws IllegalStateException if InsightEngine,
 * TrackingSettings or Context is not registered by then.
 */
package unnamed

import ai.literal.core.insight.info.UiEventInsightInfo
import ai.literal.core.insight.info.UiScrollInsightInfo
import ai.literal.core.insight.info.UiWindowChangeInfo
import android.content.Context
import android.graphics.Rect
import android.os.SystemClock
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.GestureDetectorCompat
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlin.math.abs

object GestureTracker {
    private val sink = checkNotNull(ComponentRegistry.components[InsightEngine::class.java] as InsightEngine?) {
        "Component '${InsightEngine::class.java}' could not be found"
    }
    private val settings = checkNotNull(ComponentRegistry.components[TrackingSettings::class.java] as TrackingSettings?) {
        "Component '${TrackingSettings::class.java}' could not be found"
    }
    /**
     * Assigned in the init block below. Property initializers and init run in source order, so
     * gestureListener already exists when the detector is built.
     */
    private val gestureDetector: GestureDetectorCompat
    val gestureListener = GestureListener()

    fun reportWindowChange(addToWindow: Boolean, windowName: String) {
        val info = UiWindowChangeInfo(
            if (addToWindow) "window_added" else "window_removed",
            windowName,
            currentTimestamp()
        )
        sink.report(info, true)
    }

    /**
     * At a touch down, keeps a snapshot of the view under the finger in the newest window, for the
     * gesture the detector then tells.
     */
    fun onTouchEvent(event: MotionEvent) {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            val viewStack = gestureListener.viewStack
            // The newest root view is read under the queue's lock. If its weak reference is
            // cleared, view stays null, but a snapshot is still queued.
            val rootView = synchronized(viewStack.lock) { viewStack.views.lastOrNull()?.get() }
            val view = rootView?.let { findTouchedView(it, event.rawX, event.rawY) }
            // The event is copied with obtain because the framework may reuse it after this call.
            // The snapshot is saved before the detector sees the event, so it is in place when
            // gesture callbacks fire.
            gestureListener.pendingEvents.add(UiEventSnapshot(view, MotionEvent.obtain(event), System.currentTimeMillis()))
        }
        gestureDetector.onTouchEvent(event)
    }

    fun onKeyUp(event: KeyEvent) {
        // The key is named by its KeyEvent constant name, and both coordinates are sent as 0.
        val info = UiEventInsightInfo("key_up", null, KeyEvent.keyCodeToString(event.keyCode), 0, 0, currentTimestamp())
        sink.report(info, true)
    }

    /**
     * Depth-first search of the subtree in child index order. It returns the first interactive
     * view whose visible rect contains the point, else the outermost containing view, else null.
     */
    fun findTouchedView(view: View, x: Float, y: Float): View? {
        val viewRect = Rect().apply { view.getGlobalVisibleRect(this) }
        // The comparisons are strict, so a point exactly on an edge (x equal to left) counts as
        // outside.
        if (x > viewRect.left && x < viewRect.right && y > viewRect.top && y < viewRect.bottom) {
            if (view.isInteractiveView())
                return view
            if (view is ViewGroup && view.childCount > 0) {
                for (index in 0 until view.childCount) {
                    val child = view.getChildAt(index)
                    val result = findTouchedView(child, x, y)
                    // A child that contains the point but is not interactive is passed over, and
                    // the next sibling is tried.
                    if (result != null && result.isInteractiveView())
                        return result
                }
            }
            // No interactive descendant was found, so the containing view itself stands in as the
            // touch target.
            return view
        }
        return null
    }

    /**
     * A LinearLayout counts only when ReflectionUtils.hasMethod reports a getHint method on it.
     */
    private fun View.isInteractiveView() =
        this is TextView || this is ImageView || this is LinearLayout && ReflectionUtils.hasMethod(
            this,
            "getHint"
        )

    init {
        gestureDetector = GestureDetectorCompat(
            checkNotNull(ComponentRegistry.components[Context::class.java] as Context?) {
                "Component '${Context::class.java}' could not be found"
            },
            gestureListener
        )
    }

    class GestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning false only changes what the detector's onTouchEvent returns, and
         * GestureTracker.onTouchEvent ignores that value.
         */
        override fun onDown(e: MotionEvent) = false

        val viewStack = WeakViewQueue<View>()
        val pendingEvents =
            PendingUiEvents()
        private val upDirection = "up"
        private val downDirection = "down"
        private val rightDirection = "right"
        private val leftDirection = "left"

        /**
         * The snapshot is mutated to carry the gesture name before it is turned into an insight
         * record.
         */
        fun reportEvent(action: String, event: UiEventSnapshot) {
            event.action = action
            val insightInfo = event.toInsightInfo()
            sink.report(insightInfo, true)
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // The snapshot saved at the down is taken here; if none is pending, nothing is
            // reported.
            val pending = pendingEvents.takePending()
            if (pending != null) {
                reportEvent("single_tap", pending)
            }
            return super.onSingleTapConfirmed(e)
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            val pending = pendingEvents.takePending()
            if (pending != null) {
                reportEvent("double_tap", pending)
            }
            return super.onDoubleTap(e)
        }

        override fun onLongPress(e: MotionEvent) {
            val pending = pendingEvents.takePending()
            if (pending != null) {
                reportEvent("long_press", pending)
            }
        }

        override fun onFling(
            event1: MotionEvent?,
            event2: MotionEvent?,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            return super.onFling(event1, event2, velocityX, velocityY)
        }

        // Scroll gestures are debounced and reported once they settle.
        @Suppress("EXPERIMENTAL_API_USAGE")
        private val scrollFlow: MutableSharedFlow<Pair<MotionEvent, MotionEvent>> =
            MutableSharedFlow<Pair<MotionEvent, MotionEvent>>(
                replay = 1,
                extraBufferCapacity = 0,
                onBufferOverflow = BufferOverflow.DROP_OLDEST
            ).also { flow ->
                CoroutineHolder.eventScope.launch {
                    // With replay 1 and DROP_OLDEST only the latest pair is held. Debounce passes
                    // a pair only after SCROLL_SETTLE_MILLIS with no newer one, so a whole drag
                    // yields one report.
                    flow.filterNotNull().debounce(PendingUiEvents.SCROLL_SETTLE_MILLIS).collect {
                        // toInt truncates toward zero, so a move under one pixel on both axes
                        // counts as no movement.
                        val xDelta = (it.first.x - it.second.x).toInt()
                        val yDelta = (it.first.y - it.second.y).toInt()

                        // A settled scroll with no movement is handled as a single tap and reports
                        // the pending snapshot.
                        if (xDelta == 0 && yDelta == 0) {
                            onSingleTapConfirmed(it.first)
                            return@collect
                        }

                        val movedLeft = xDelta > 0
                        val movedUp = yDelta > 0

                        // The larger axis wins, and a tie goes to horizontal. A delta is first
                        // minus second, so first x=300 and second x=100 give 200, reported as
                        // "left", and first y=300 and second y=100 give "up".
                        val direction =
                            if (abs(xDelta) < abs(yDelta)) if (movedUp) upDirection else downDirection else if (movedLeft) leftDirection else rightDirection
                        // Times convert uptime to wall clock by adding now minus uptime. With wall
                        // 1,000,000, uptime 5,000 and downTime 4,200, t1 is 999,200, or 800 ms
                        // ago.
                        val scrollInfo = UiScrollInsightInfo(
                            x1 = it.first.rawX.toInt(),
                            y1 = it.first.rawY.toInt(),
                            x2 = it.second.rawX.toInt(),
                            y2 = it.second.rawY.toInt(),
                            t1 = formatTimestamp(System.currentTimeMillis() - SystemClock.uptimeMillis() + it.first.downTime),
                            t2 = formatTimestamp(System.currentTimeMillis() - SystemClock.uptimeMillis() + it.second.eventTime),
                            direction = direction
                        )
                        sink.report(scrollInfo, true)
                    }
                }
            }

        override fun onScroll(
            e1: MotionEvent,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // The scroll start is marked before emitting, so the pending state is set before the
            // debounced collector can run. The collector gets copies: the framework reuses e1 and e2.
            pendingEvents.markScrollStart(e1.downTime)
            // On a replay-1 flow with DROP_OLDEST, tryEmit never suspends; a newer pair just
            // replaces the held one.
            scrollFlow.tryEmit(Pair(MotionEvent.obtain(e1), MotionEvent.obtain(e2)))
            return super.onScroll(e1, e2, distanceX, distanceY)
        }

        override fun onShowPress(e: MotionEvent?) {
            super.onShowPress(e)
        }

        override fun onContextClick(e: MotionEvent?): Boolean {
            return super.onContextClick(e)
        }
    }
}
