/*
 * Wires the library together in its constructor. It builds the logger, scheduler and engine, puts
 * every shared part into ComponentRegistry, hooks activity, fragment and window tracking into the
 * app, starts CaptureService and launches the first sync. The public methods are the app's ways
 * in: custom events go through coroutines, and its own network calls through an interceptor.
 */
package unnamed

import ai.literal.core.capture.CaptureService
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import org.json.JSONObject

/**
 * The library's start. The app creates it once, from its Application, with its access token and the
 * back end's base URL; it registers every part that the others look up, joins the capture to the
 * app, starts the capture service and the sync.
 */
class Component(application: Application, accessToken: String, baseUrl: String) {
    private val insightEngine: InsightEngine

    /**
     * Registration comes before anything starts, because CaptureService and SyncWorker look up
     * InsightComponent, RemoteApi and the engine as soon as they run. A second Component would
     * overwrite every entry and add its callbacks again.
     */
    init {
        val components = ComponentRegistry.components
        val logger = SdkLogger()
        val scheduler = SyncScheduler(application)
        insightEngine = InsightEngine(scheduler, logger)
        components[Component::class.java] = this
        // Registered under Context, not Application, so lookup<Context>() finds it and
        // lookup<Application>() does not.
        components[Context::class.java] = application
        components[AppInfo::class.java] = AppInfo.from(application)
        components[SdkLogger::class.java] = logger
        components[TrackingSettings::class.java] = TrackingSettings()
        components[InsightEngine::class.java] = insightEngine
        components[InsightComponent::class.java] = InsightComponent()
        components[RemoteApi::class.java] = RemoteApi(baseUrl, accessToken)

        application.registerActivityLifecycleCallbacks(ActivityNameLogger())
        FragmentLifecycleTracker.register(application)
        WindowCallbackHelper.lazyWindowSpy.value.listeners.add(WindowInterceptorInstaller)
        ContextCompat.startForegroundService(application, Intent(application, CaptureService::class.java))
        // Runs off the main thread, so the constructor returns before any sync is queued.
        CoroutineHolder.eventScope.launch { syncStart(scheduler) {} }
    }

    /**
     * Each overload returns the Job, so a caller can wait for the event's coroutine with join.
     */
    fun sendEvent(name: String, bundle: Bundle): Job =
        CoroutineHolder.eventScope.launch { BundleEventCoroutine(insightEngine, name, bundle).run() }

    fun sendEvent(name: String, jsonObject: JSONObject): Job =
        CoroutineHolder.eventScope.launch { JsonEventCoroutine(insightEngine, name, jsonObject).run() }

    fun sendEvent(name: String, map: Map<String, Any?>): Job =
        CoroutineHolder.eventScope.launch { MapEventCoroutine(insightEngine, name, map).run() }

    /**
     * For the app's own OkHttp client: records each call while capture is active.
     */
    fun networkInsightInterceptor(): Interceptor = NetworkInsightInterceptor(insightEngine, emptySet(), true)
}
