/*
 * Soft references let an unused view be collected under memory pressure; a cleared reference
 * yields null.
 */
package unnamed

import java.lang.ref.SoftReference

/**
 * The root views of the windows now shown, newest last; callers hold lock while they use views.
 */
class WeakViewQueue<T> {
    val lock = Any()
    val views = ArrayDeque<SoftReference<T>>()
}
