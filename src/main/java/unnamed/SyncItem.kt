/*
 * Turns a sync into WorkManager input; the keys must match what SyncWorker reads.
 */
package unnamed

import androidx.work.Data

/**
 * One sync for SyncWorker: the model names what it does, data what it takes.
 */
data class SyncItem(val model: String, val data: String?) {
    fun toData(): Data = Data.Builder()
        .putString("literal_data", data)
        .putString("literal_model", model)
        .build()
}
