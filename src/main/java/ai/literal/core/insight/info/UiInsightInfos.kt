/*
 * Immutable records of what the user did on screen, each with its time as a String.
 * InsightEngine.report logs them as JSON with Gson and keeps them for upload, so their property
 * names become the JSON keys.
 */
package ai.literal.core.insight.info

/**
 * A tap, double tap, long press or key release; x and y are screen coordinates.
 */
data class UiEventInsightInfo(
    val action: String,
    val viewType: String?,
    val description: String?,
    val x: Int,
    val y: Int,
    val time: String
)

data class UiScrollInsightInfo(
    val x1: Int,
    val y1: Int,
    val x2: Int,
    val y2: Int,
    val t1: String,
    val t2: String,
    val direction: String
)

/**
 * A window added or removed, or the keyboard shown or hidden.
 */
data class UiWindowChangeInfo(val event: String, val windowName: String, val time: String)

/**
 * A custom event that the app sent.
 */
data class CustomEventInfo(val name: String, val properties: Map<String, Any?>, val time: String)
