/*
 * Watches root views being attached and detached, classifying each as an activity or dialog
 * window, popup, toast, tooltip or unknown. Activity or dialog windows get a keyboard visibility
 * listener and a soft entry on the gesture listener's view stack when attached, and lose both when
 * detached; once attached, their Window also receives the touch and key interceptors. Popups are
 * only reported to GestureTracker, and every other type is ignored.
 */
package unnamed

import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.view.doOnLayout
import java.lang.ref.SoftReference

internal object WindowInterceptorInstaller : WindowListener {

    /**
     * Invoked whenever a new [Window] (root view) is attached to or detached from a surface.
     *
     * @param attached `true` if the root view has just been attached, `false` if it has just been
     *                 detached.
     */
    override fun onViewListChanged(view: View, attached: Boolean) {
        val rootView = view.rootView

        // Comparing with true sends a null cached class down the layout-params path instead of
        // failing.
        val windowType = if (WindowClassCache.phoneWindowClass()?.isInstance(rootView) == true) {
            WindowType.PHONE_WINDOW
        } else {
            val params = rootView.layoutParams as? WindowManager.LayoutParams
            if (params != null) {
                val title = params.title
                when {
                    title == "Toast" -> WindowType.TOAST
                    title == "Tooltip" -> WindowType.TOOLTIP
                    // Titles such as "PopupWindow:abc" match; any other title is UNKNOWN.
                    title.startsWith("PopupWindow:") -> WindowType.POPUP_WINDOW
                    else -> WindowType.UNKNOWN
                }
            } else {
                WindowType.UNKNOWN
            }
        }

        when (windowType) {
            WindowType.PHONE_WINDOW -> {
                GestureTracker.reportWindowChange(attached, "activity_or_dialog")

                if (attached) {
                    val gestureListener = GestureTracker.gestureListener
                    val callback = KeyboardVisibilityHandler(gestureListener)
                    if (KeyboardListenerHelper.config.enabled) {
                        // Registration waits for the first layout so the view tree is measured
                        // when the listener attaches.
                        view.doOnLayout { KeyboardListenerHelper.attachListener(it, callback) }
                    }
                    val viewStack = gestureListener.viewStack
                    // The stack's lock serialises these edits with every other user of the list;
                    // soft references let detached windows be collected.
                    synchronized(viewStack.lock) {
                        viewStack.views.addLast(SoftReference(view))
                    }
                } else {
                    val gestureListener = GestureTracker.gestureListener
                    // The listener must be removed from the tree before its map entry is dropped,
                    // or it stays registered and can no longer be found.
                    KeyboardListenerHelper.listeners[view]?.let {
                        view.viewTreeObserver.removeOnGlobalLayoutListener(it)
                    }
                    KeyboardListenerHelper.listeners.remove(view)
                    val viewStack = gestureListener.viewStack
                    synchronized(viewStack.lock) {
                        // Only entries still pointing at this view are removed; already-cleared
                        // references return null and remain in the stack.
                        viewStack.views.removeAll { it.get() == view }
                    }
                }

                val window = if (WindowClassCache.phoneWindowClass()?.isInstance(rootView) == true) {
                    // If the reflected field could not be resolved, window stays null and no
                    // interceptors are installed.
                    WindowClassCache.mWindowField?.let { it.get(rootView) as Window }
                } else {
                    null
                }

                // Interceptors are installed only when the window gets attached
                if (window != null && attached) {
                    // Detaching does not remove these interceptors; they are only added here.
                    WindowInterceptors.forWindow(window).touch.add(TouchEventInterceptor)
                    WindowInterceptors.forWindow(window).key.add(KeyEventInterceptor)
                }
            }

            WindowType.POPUP_WINDOW -> {
                GestureTracker.reportWindowChange(attached, "popup")
            }

            else -> Unit
        }

    }
}
