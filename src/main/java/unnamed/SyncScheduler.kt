/*
 * Builds and enqueues WorkManager one-time requests that run SyncWorker. Every request made by
 * newSyncRequestBuilder shares the same network constraints and exponential backoff. Callers then
 * add input data either from a SyncItem or from a model name and a data string.
 */
package unnamed

import ai.literal.core.network.workmanager.SyncWorker
import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class SyncScheduler(val appContext: Context) {


    /**
     * Used by every one-time request, so sync runs on any connected network regardless of battery,
     * charging or storage state.
     */
    private val constraints = Constraints.Builder()
        .setRequiresBatteryNotLow(false)
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .setRequiresCharging(false)
        .setRequiresStorageNotLow(false)
        .build()

    private val constraintsForPeriodic = Constraints.Builder()
        .setRequiresBatteryNotLow(true)
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .setRequiresCharging(true)
        .build()

    private val syncScope = CoroutineScope(Dispatchers.IO)

    internal fun newSyncRequestBuilder(): OneTimeWorkRequest.Builder {
        // Under EXPONENTIAL policy the retry delay starts at 10 seconds and grows with each
        // attempt, for example 10, 20, 40 seconds.
        return OneTimeWorkRequest.Builder(SyncWorker::class.java)
            .setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS)
    }

    internal fun createSyncRequest(item: SyncItem): OneTimeWorkRequest {
        return newSyncRequestBuilder().setInputData(item.toData()).build()
    }

    internal fun enqueueSync(syncModel: String, data: String) {
        // The literal_data and literal_model keys match the ones syncStart writes, so both paths
        // produce the same input format.
        val builder = newSyncRequestBuilder()
        builder.setInputData(
            Data.Builder()
                .putString("literal_data", data)
                .putString("literal_model", syncModel)
                .build()
        ).build().also(WorkManager.getInstance(appContext)::enqueue)
    }
}
