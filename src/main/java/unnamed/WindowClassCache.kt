/*
 * Reflective handles on hidden framework members, each looked up lazily once. lazy caches a
 * failure as null too, so a failed lookup is not retried.
 */
package unnamed

import java.lang.reflect.Field

/**
 * The root view class of activity and dialog windows, and its field that holds the Window; each is
 * looked up once and is null where absent.
 */
object WindowClassCache {
    private val decorViewClass: Class<*>? by lazy {
        runCatching { Class.forName("com.android.internal.policy.DecorView") }.getOrNull()
    }

    val mWindowField: Field? by lazy {
        // setAccessible is needed to read a private field.
        runCatching { decorViewClass?.getDeclaredField("mWindow")?.apply { isAccessible = true } }.getOrNull()
    }

    fun phoneWindowClass(): Class<*>? = decorViewClass
}
