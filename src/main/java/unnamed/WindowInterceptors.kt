/*
 * Inserts ordered handler chains into a window's touch and key dispatch by replacing its
 * Window.Callback with a wrapper. forWindow installs the wrapper once per window, and dispatch
 * walks the handlers recursively before reaching the wrapped callback.
 */
package unnamed

import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Window
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * One step of a window's touch or key dispatch: it passes the event on through dispatch, which
 * answers whether the rest of the chain handled it.
 */
interface EventHandler<E> {
    fun intercept(event: E, dispatch: (E) -> DispatchState): DispatchState
}

typealias KeyEventHandler = EventHandler<KeyEvent>

/**
 * The Window.Callback wrapper: every call goes to the callback it wraps, but touch and key dispatch
 * pass through the handlers in touch and key first, in the order they were added.
 */
class WindowInterceptors(private val delegate: Window.Callback) : Window.Callback by delegate {
    // Copy-on-write sets keep insertion order and ignore a handler added twice. They iterate a
    // snapshot, so changes made during a dispatch apply from the next event.
    val touch = CopyOnWriteArraySet<EventHandler<MotionEvent>>()
    val key = CopyOnWriteArraySet<KeyEventHandler>()

    override fun dispatchTouchEvent(event: MotionEvent): Boolean =
        dispatch(touch.iterator(), event, delegate::dispatchTouchEvent) == DispatchState.EnabledState

    override fun dispatchKeyEvent(event: KeyEvent): Boolean =
        dispatch(key.iterator(), event, delegate::dispatchKeyEvent) == DispatchState.EnabledState

    // One iterator is shared down the recursion, so each handler should call dispatch at most
    // once. With [A, B], A calls dispatch, then B calls dispatch, and the wrapped callback returns
    // true; EnabledState then travels back through B and A. A handler that skips dispatch ends the
    // event there.
    private fun <E> dispatch(handlers: Iterator<EventHandler<E>>, event: E, wrapped: (E) -> Boolean): DispatchState =
        if (handlers.hasNext()) {
            handlers.next().intercept(event) { dispatch(handlers, it, wrapped) }
        } else if (wrapped(event)) {
            DispatchState.EnabledState
        } else {
            DispatchState.DisabledState
        }

    companion object {
        /**
         * Guards forWindow so two threads cannot wrap the same window twice. callbackCache holds
         * weak keys and weak values, so it keeps neither window nor wrapper alive.
         */
        val lock = Any()

        /**
         * The wrapper made for each window, to put back when the app replaces it.
         */
        val callbackCache = WeakHashMap<Window, WeakReference<WindowInterceptors>>()

        /**
         * The window's wrapper; the first call wraps the window's current callback.
         */
        fun forWindow(window: Window): WindowInterceptors = synchronized(lock) {
            window.callback as? WindowInterceptors ?: WindowInterceptors(window.callback).also {
                window.callback = it
                callbackCache[window] = WeakReference(it)
            }
        }
    }
}
