/*
 * Reflective handles on the framework's window-manager singleton and its view list, each resolved
 * lazily once, with a failure cached as null.
 */
package unnamed

import java.lang.reflect.Field

/**
 * WindowManagerGlobal holds the root view of every window in the process; each part is null where
 * it can't be had.
 */
object WindowManagerReflection {
    private val globalClass: Class<*>? by lazy {
        runCatching { Class.forName("android.view.WindowManagerGlobal") }.getOrNull()
    }

    /**
     * Exposed as Lazy objects, so callers read value and can check isInitialized; getInstance is
     * static, hence invoke(null).
     */
    val windowManagerInstance: Lazy<Any?> = lazy {
        runCatching { globalClass?.getMethod("getInstance")?.invoke(null) }.getOrNull()
    }

    val mViewsField: Lazy<Field?> = lazy {
        runCatching { globalClass?.getDeclaredField("mViews")?.apply { isAccessible = true } }.getOrNull()
    }
}
