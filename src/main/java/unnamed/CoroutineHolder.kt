/*
 * Holds the scope that the Component launches its events and its first sync in.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object CoroutineHolder {
    /**
     * The library's one scope, off the main thread; a failing job does not cancel the others.
     */
    val eventScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
