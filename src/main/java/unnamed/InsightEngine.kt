/*
 * A lock-guarded buffer of insights. report adds to it, takeInsights drains it and restore puts
 * items back, all synchronized on the list, while SyncWorker carries the drained list to the back
 * end.
 */
package unnamed

import ai.literal.core.insight.info.CustomEventInfo
import com.google.gson.Gson

/**
 * Takes every insight the capture makes and keeps it for the next "screen" sync.
 */
class InsightEngine(private val scheduler: SyncScheduler, private val logger: SdkLogger) : EventSender {
    private val gson = Gson()
    private val insights = mutableListOf<Any>()

    /**
     * Keeps the info and logs it; immediate enqueues a "screen" sync, which uploads it now.
     */
    fun report(info: Any, immediate: Boolean) {
        synchronized(insights) { insights.add(info) }
        // Logging runs outside the lock, so a slow toJson does not hold up other reports.
        logger.log("${info.javaClass.simpleName} ${gson.toJson(info)}")
        if (immediate) {
            scheduler.enqueueSync("screen", info.javaClass.simpleName)
        }
    }

    /**
     * Hands over every info kept so far, oldest first, and keeps none.
     */
    fun takeInsights(): List<Any> = synchronized(insights) { insights.toList().also { insights.clear() } }

    /**
     * Takes back infos whose upload failed, ahead of those kept since.
     */
    fun restore(infos: List<Any>) {
        // Example: [a, b] is taken, c is reported, then the upload fails; the list now holds [a,
        // b, c].
        synchronized(insights) { insights.addAll(0, infos) }
    }

    override fun sendEvent(name: String, map: Map<String, Any?>) {
        report(CustomEventInfo(name, map, currentTimestamp()), true)
    }
}
