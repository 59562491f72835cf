/*
 * Tracks soft-keyboard visibility by reading the root window's IME insets on each global layout
 * pass. It calls the listener only when the result differs from KeyboardObserver.lastVisible.
 */
package unnamed

import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class KeyboardVisibilityListener(
    internal val view: View,
    internal val listener: (Boolean) -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {

    init {
        // Insets are queried once on creation; the result is not used.
        ViewCompat.getRootWindowInsets(view)
    }

    override fun onGlobalLayout() {
        val windowInsets = ViewCompat.getRootWindowInsets(view)

        // Null insets count as hidden; getRootWindowInsets returns null while the view is
        // detached.
        val isVisible =
            windowInsets?.isVisible(WindowInsetsCompat.Type.ime()) ?: false

        // lastVisible lives on KeyboardObserver, so every instance compares against one shared
        // value.
        if (isVisible != KeyboardObserver.lastVisible) {
            KeyboardObserver.lastVisible = isVisible

            listener(isVisible)
        }
    }
}
