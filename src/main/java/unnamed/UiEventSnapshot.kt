/*
 * Captures one touch event together with the view it hit: the view's class name, a text hint read
 * from that view, raw screen coordinates and down time, plus a caller-supplied start time. Callers
 * set action after construction; toString yields a log line and toInsightInfo builds the
 * reportable record.
 */
package unnamed

import ai.literal.core.insight.info.UiEventInsightInfo
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class UiEventSnapshot(view: View?, private val event: MotionEvent, private val startedAtUtc: Long) {
    var action: String? = null
    val downTimeMillis: Long = event.downTime

    init {
        if (view != null) {
            resolveViewId(view)
        }
    }

    private val viewType: String? = view?.javaClass?.simpleName
    /**
     * Read once here, so later changes to the view's text are not reflected.
     */
    private val description: String? = view?.let { describeView(it) }
    private val viewAvailable: Boolean = view != null

    /**
     * Coordinates are truncated, not rounded: 120.7 becomes 120.
     */
    private val rawX = event.rawX.toInt()
    private val rawY = event.rawY.toInt()

    override fun toString(): String {
        return buildString {
            append("action: $action, ")
            append("viewAvailable: $viewAvailable, ")
            append("viewType: $viewType, ")
            append("downTime: ${event.downTime} ")
            append("startedAtUtc: ${formatTimestamp(startedAtUtc)}, ")
            append("description: $description")
        }
    }

    fun describeView(view: View): String {
        val hint = when {
            view is ImageView -> {
                view.contentDescription
            }
            view is TextView -> {
                view.text
            }
            view is LinearLayout -> {
                // getDeclaredMethod only finds a getHint declared on the view's own class, not an
                // inherited one; any reflection failure gives null.
                if (ReflectionUtils.hasMethod(view, "getHint")) {
                    runCatching { view.javaClass.getDeclaredMethod("getHint").invoke(view) }.getOrNull()
                } else {
                    ""
                }
            }
            else -> ""
        }
        // A null hint, such as a missing content description, becomes the string "null".
        return hint.toString()
    }

    fun resolveViewId(view: View): String {
        return if (view.id == View.NO_ID) {
            "no-id"
        } else {
            try {
                // Resource names look like "package:id/entry", so "com.example:id/submit" yields
                // "submit"; an id with no resource falls into the catch.
                view.resources.getResourceName(view.id).split("/")[1]
            } catch (e: Exception) {
                "unknown - ${view.id}"
            }
        }
    }

    fun toInsightInfo(): UiEventInsightInfo {
        // A placeholder message stands in when action was never set.
        return UiEventInsightInfo(
            action ?: "Source action must be defined.",
            viewType,
            description,
            rawX,
            rawY,
            formatTimestamp(startedAtUtc)
        )
    }
}
