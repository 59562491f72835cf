/*
 * The engine's entry point for custom events, which it reports at once.
 */
package unnamed

/**
 * Takes the app's custom events once the event coroutines have turned them into maps.
 */
interface EventSender {
    fun sendEvent(name: String, map: Map<String, Any?>)
}
