/*
 * Keeps a WindowInterceptors wrapper installed as a window's callback. Reapplying moves the touch
 * and key handlers from the cached wrapper into the new one, under WindowInterceptors.lock.
 * Separately, the first access to lazyWindowSpy replaces the window manager's view list with one
 * owned by a ViewListenerRegistry.
 */
package unnamed

import android.os.Build
import android.util.Log
import android.view.View
import android.view.Window
import java.lang.ref.WeakReference

internal object WindowCallbackHelper {

    fun reapplyWindowCallbackWrapperIfNeeded(window: Window): Boolean {
        synchronized(WindowInterceptors.lock) {
            // The window is already wrapped; returning false tells the caller that no new wrapper
            // was installed.
            if (window.callback is WindowInterceptors) return false

            // Wrap the window's current callback, which may wrap the old wrapper: the cached wrapper's
            // handlers move to the new one, so each event passes them once.
            val interceptor = WindowInterceptors(window.callback).apply {
                WindowInterceptors.callbackCache[window]?.get()?.let { old ->
                    touch.addAll(old.touch)
                    key.addAll(old.key)
                    old.touch.clear()
                    old.key.clear()
                }
            }
            window.callback = interceptor
            // The weak reference lets the interceptor be collected once the window no longer holds
            // it.
            WindowInterceptors.callbackCache[window] = WeakReference(interceptor)

            return true
        }
    }

    /**
     * LazyThreadSafetyMode.NONE adds no locking; the list swap happens on the first read of value.
     */
    internal val lazyWindowSpy: Lazy<ViewListenerRegistry> =
        lazy(LazyThreadSafetyMode.NONE, WindowManagerSpyInitializer)

    private object WindowManagerSpyInitializer : () -> ViewListenerRegistry {

        override fun invoke(): ViewListenerRegistry {
            val cache: ViewListenerRegistry = ViewListenerRegistry()

            val swap = ViewListMerger(cache)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    val wmInstance = WindowManagerReflection.windowManagerInstance.value
                    if (wmInstance != null) {
                        val mViewsField = WindowManagerReflection.mViewsField.value
                        if (mViewsField != null) {
                            // The window manager's existing views are copied into the registry's
                            // list, and that list is written back. Views added later therefore
                            // land in the registry's list.
                            val oldViewList = mViewsField[wmInstance] as ArrayList<View>
                            mViewsField[wmInstance] = swap(oldViewList)
                        }
                    }
                } catch (throwable: Throwable) {
                    // Reflection failures are only logged; the registry is still returned, just
                    // without the swap.
                    Log.w("WindowManagerSpy", throwable)
                }
            }

            return cache
        }
    }
}
