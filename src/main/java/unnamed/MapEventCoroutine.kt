/*
 * Passes the given map straight to the sender without copying or converting it.
 */
package unnamed

class MapEventCoroutine(private val owner: EventSender, private val eventName: String, private val map: Map<String, Any?>) {
    suspend fun run() {
        owner.sendEvent(eventName, map)
    }
}
