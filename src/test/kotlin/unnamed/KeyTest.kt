/*
 * Dispatches a down and an up of KEYCODE_A through the decor view and expects a single
 * UiEventInsightInfo, for the release, described by the name KeyEvent.keyCodeToString gives that
 * key.
 */
package unnamed

import ai.literal.core.insight.info.UiEventInsightInfo
import android.view.KeyEvent
import host.HostActivity
import host.idle
import host.reported
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeyTest {
    @Test
    fun aKeyReleaseIsReportedOnce() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        idle(100)

        activity.window.decorView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A))
        activity.window.decorView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A))

        val keys = reported<UiEventInsightInfo>(2)
        // The ACTION_DOWN must give no insight; the list holds only the key_up.
        assertEquals(listOf("key_up ${KeyEvent.keyCodeToString(KeyEvent.KEYCODE_A)}"), keys.map { "${it.action} ${it.description}" })
    }
}
