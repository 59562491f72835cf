package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * Every part the start registers, by its class; the other parts look their collaborators up here.
 */
object ComponentRegistry {
    val components = ConcurrentHashMap<Class<*>, Any>()
}
