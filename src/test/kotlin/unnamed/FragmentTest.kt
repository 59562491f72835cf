/*
 * Lets the app wrap the activity's WindowInterceptors callback in a Window.Callback of its own,
 * then adds a fragment. It expects a WindowInterceptors to be the window's callback again. A key
 * sent afterwards must still pass through the app's callback and yield exactly one key_up
 * UiEventInsightInfo.
 */
package unnamed

import ai.literal.core.insight.info.UiEventInsightInfo
import android.view.KeyEvent
import android.view.Window
import androidx.fragment.app.Fragment
import host.HostActivity
import host.reported
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FragmentTest {
    @Test
    fun aStartingFragmentPutsTheWrapperBackOnItsWindow() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val wrapper = activity.window.callback as WindowInterceptors
        val appKeys = mutableListOf<KeyEvent>()
        // The app puts its own callback in, around the one it finds.
        activity.window.callback = object : Window.Callback by wrapper {
            // Delegates every call to wrapper and records the keys it sees, so appKeys shows
            // whether the app's callback is still in the chain once the wrapper is back on top.
            override fun dispatchKeyEvent(event: KeyEvent) = wrapper.dispatchKeyEvent(event).also { appKeys += event }
        }
        activity.supportFragmentManager.beginTransaction().add(Fragment(), "details").commitNow()
        assertTrue(activity.window.callback is WindowInterceptors)

        // A key reaches the app's callback and is reported once.
        val key = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)
        activity.window.decorView.dispatchKeyEvent(key)
        assertEquals(listOf(key), appKeys)
        assertEquals(1, reported<UiEventInsightInfo>(2) { it.action == "key_up" }.size)
    }
}
