/*
 * Copies each Bundle entry into an insertion-ordered map, converting values with JSONObject.wrap
 * or storing "Unsupported value" if that throws, then sends the map under the event name.
 */
package unnamed

import android.os.Bundle
import org.json.JSONObject

class BundleEventCoroutine(private val owner: EventSender, private val eventName: String, private val bundle: Bundle) {
    suspend fun run() {
        val map = LinkedHashMap<String, Any?>(bundle.size())
        bundle.keySet().forEach {
            map[it] = try {
                JSONObject.wrap(bundle[it])
            } catch (error: Throwable) {
                "Unsupported value"
            }
        }
        owner.sendEvent(eventName, map)
    }
}
