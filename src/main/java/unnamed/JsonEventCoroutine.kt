/*
 * Copies every key of the JSON object into a map, wrapping each value with JSONObject.wrap and
 * substituting "Unsupported value" if that throws, then sends one event.
 */
package unnamed

import org.json.JSONObject

class JsonEventCoroutine(private val owner: EventSender, private val eventName: String, private val jsonObject: JSONObject) {
    suspend fun run() {
        val map = mutableMapOf<String, Any?>()
        for (key in jsonObject.keys()) {
            map[key] = try {
                JSONObject.wrap(jsonObject[key])
            } catch (error: Throwable) {
                "Unsupported value"
            }
        }
        owner.sendEvent(eventName, map)
    }
}
