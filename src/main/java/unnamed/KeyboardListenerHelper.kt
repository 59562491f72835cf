/*
 * Hooks a KeyboardVisibilityListener into a view's layout passes and remembers it by view, so it
 * can be found again.
 */
package unnamed

import android.view.View
import java.util.concurrent.ConcurrentHashMap

object KeyboardListenerHelper {
    /**
     * The keyboard listener on each activity window's root view, removed when the window goes.
     */
    val listeners = ConcurrentHashMap<View, KeyboardVisibilityListener>()

    /**
     * Looked up on every read, so it throws until the Component has registered TrackingSettings.
     */
    val config: TrackingSettings
        get() = ComponentRegistry.lookup()

    fun attachListener(view: View, callback: (Boolean) -> Unit) {
        val listener = KeyboardVisibilityListener(view, callback)
        listeners[view] = listener
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }
}
