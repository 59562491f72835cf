/*
 * Both fields are read and written from different threads, hence volatile; isActive returns active
 * unchanged.
 */
package unnamed

import ai.literal.core.model.json.Session

/**
 * Capture state: active while CaptureService records, and the session the back end opened.
 */
class InsightComponent {
    @Volatile
    var active = false

    @Volatile
    var session: Session? = null

    fun isActive() = active
}
