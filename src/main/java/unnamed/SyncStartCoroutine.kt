/*
 * Starts a sync chain when the app starts. It logs the event and lets the caller fill a set of
 * SyncItems. It then enqueues one WorkManager chain: an sdk_session request, then a screen
 * request, then one request per item as a parallel final step.
 */
package unnamed

import androidx.work.Data
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineScope

public suspend fun CoroutineScope.syncStart(
    scheduler: SyncScheduler,
    block: suspend (MutableSet<SyncItem>) -> Unit
) {

    // Throws IllegalStateException if no SdkLogger is registered, before anything is enqueued.
    val logger = ComponentRegistry.components[SdkLogger::class.java] as SdkLogger?
        ?: throw IllegalStateException("Component '${SdkLogger::class.java}' could not be found")
    logger.log(message = "onAppStarted()")

    // Using a set means SyncItems that are equal produce only one request.
    val syncItems = mutableSetOf<SyncItem>()
    block(syncItems)
    val sessionRequest =
        scheduler.newSyncRequestBuilder().setInputData(
            Data.Builder()
                .putString("literal_data", null)
                .putString("literal_model", "sdk_session")
                .build()
        )
            .build()

    val screenRequest =
        scheduler.newSyncRequestBuilder().setInputData(
            Data.Builder()
                .putString("literal_data", null)
                .putString("literal_model", "screen")
                .build()
        )
            .build()

    WorkManager.getInstance(scheduler.appContext)
        .beginWith(sessionRequest)
        .then(screenRequest)
        .then(syncItems.map(scheduler::createSyncRequest))
        .enqueue()
}
