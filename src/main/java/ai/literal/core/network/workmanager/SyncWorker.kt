/*
 * Runs under WorkManager and picks its branch by the "literal_model" input that SyncItem.toData
 * writes. The session branch stores the opened Session in InsightComponent, where later paths take
 * their team from. The screen branch drains the engine and gives the insights back when the answer
 * is not 2xx.
 */
package ai.literal.core.network.workmanager

import ai.literal.core.model.json.ScreenRequest
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import unnamed.AppInfo
import unnamed.ComponentRegistry
import unnamed.InsightComponent
import unnamed.InsightEngine
import unnamed.RemoteApi
import unnamed.SendScreenRequest

/**
 * Does one sync that SyncScheduler queued: "sdk_session" opens the session, "screen" uploads the
 * insights the engine holds, if any. A 2xx answer is success; any other is tried again later.
 */
class SyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val api = ComponentRegistry.lookup<RemoteApi>()
        // A missing or unknown "literal_model" falls to the else branch and fails at once, without
        // a retry.
        val response = when (inputData.getString("literal_model")) {
            "sdk_session" -> api.apiCallService.startSession(ComponentRegistry.lookup<AppInfo>()).also { answer ->
                answer.body()?.let { ComponentRegistry.lookup<InsightComponent>().session = it }
            }
            "screen" -> {
                val engine = ComponentRegistry.lookup<InsightEngine>()
                val insights = engine.takeInsights()
                // An earlier "screen" sync may have uploaded them all already.
                if (insights.isEmpty()) return Result.success()
                SendScreenRequest(api, ScreenRequest(insights))().also {
                    // restore puts them ahead of anything reported meanwhile, so the retry keeps
                    // their order.
                    if (!it.isSuccessful) engine.restore(insights)
                }
            }
            else -> return Result.failure()
        }
        return if (response.isSuccessful) Result.success() else Result.retry()
    }
}
