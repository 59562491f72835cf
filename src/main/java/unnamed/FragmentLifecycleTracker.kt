/*
 * Hooks into the application's activity lifecycle once, and while each FragmentActivity is
 * started, watches its fragments and their child fragments. When a fragment starts, the host
 * activity's window goes to WindowCallbackHelper, which reapplies the window callback wrapper if
 * needed. Activities that are not FragmentActivity only get a logged warning at start and stop.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

@Suppress("ObjectLiteralToLambda")
object FragmentLifecycleTracker {
    @Volatile
    private var registered = false

    /**
     * Tracks the fragments of every FragmentActivity of the application, from the first call on.
     */
    fun register(application: Application) {
        // Once the flag is set, later calls add nothing, so the activity callbacks are registered
        // a single time.
        if (!registered) {
            registered = true
            application.registerActivityLifecycleCallbacks(activityCallbacks)
        }
    }

    private val fragmentCallbacks = object : FragmentLifecycleLogger() {
        override fun onFragmentStarted(fragmentManager: FragmentManager, fragment: Fragment) {
            super.onFragmentStarted(fragmentManager, fragment)
            fragment.requireActivity().window.also {
                if (WindowCallbackHelper.reapplyWindowCallbackWrapperIfNeeded(it)) {
                    fragment::class.java.simpleName.replace("Fragment", "", false)
                }
            }
        }
    }
    private val activityCallbacks = object : SimpleActivityLifecycleCallbacks() {
        override fun onActivityStarted(activity: Activity) {
            super.onActivityStarted(activity)
            (activity as? FragmentActivity)?.let {
                // The true flag also covers fragments in child fragment managers. Registering at
                // each start and unregistering at each stop keeps the callback from piling up on
                // one manager.
                it.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
            } ?: kotlin.run {
                Log.w("Literator", "Android X activities and fragments recommended.")
            }
        }

        override fun onActivityStopped(activity: Activity) {
            (activity as? FragmentActivity)?.let {
                it.supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
            } ?: kotlin.run {
                Log.w("Literator", "Android X activities and fragments are recommended.")
            }
            super.onActivityStopped(activity)
        }
    }

}
