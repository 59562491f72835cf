/*
 * A process-wide service locator keyed by class.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * Every part the start registers, by its class; the other parts look their collaborators up here.
 */
object ComponentRegistry {
    /**
     * Public because the public inline lookup can reach only public members. Keys are exact
     * classes, so a part stored under Context is never found by asking for a subclass.
     */
    val components = ConcurrentHashMap<Class<*>, Any>()

    /**
     * The registered T; throws IllegalStateException when there is none.
     */
    inline fun <reified T> lookup(): T = components[T::class.java] as T?
        ?: throw IllegalStateException("Component '${T::class.java}' could not be found")
}
