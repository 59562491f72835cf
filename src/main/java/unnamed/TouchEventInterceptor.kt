/*
 * Shows every touch to GestureTracker, then lets dispatch go on unchanged and returns the chain's
 * answer, so it never consumes a touch.
 */
package unnamed

import android.view.MotionEvent

object TouchEventInterceptor : EventHandler<MotionEvent> {
    override fun intercept(event: MotionEvent, dispatch: (MotionEvent) -> DispatchState): DispatchState {
        // Window callbacks run on the main thread, whose looper the gesture detector uses.
        GestureTracker.onTouchEvent(event)
        return dispatch(event)
    }
}
