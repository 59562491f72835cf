/*
 * Acts as a keyboard visibility callback and reports each change through reportKeyboardChange on
 * the event coroutine scope.
 */
package unnamed

import kotlinx.coroutines.launch

class KeyboardVisibilityHandler(private val gestureListener: GestureTracker.GestureListener) : (Boolean) -> Unit {
    override fun invoke(isShowing: Boolean) {
        val eventName = if (isShowing) "keyboard_visible" else "keyboard_gone"
        // The time is taken before launch, so it marks the change and not when the coroutine runs.
        val timestamp = System.currentTimeMillis()
        CoroutineHolder.eventScope.launch {
            reportKeyboardChange(eventName, timestamp)
        }
    }
}
