/*
 * Calls WindowInterceptorInstaller.onViewListChanged directly with root views whose
 * WindowManager.LayoutParams carry various titles. Only PopupWindow:42 is expected to give a
 * change, window_added popup.
 */
package unnamed

import ai.literal.core.insight.info.UiWindowChangeInfo
import android.view.View
import android.view.WindowManager
import host.reported
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WindowTitleTest {
    @Test
    fun onlyPopupTitlesAmongOtherWindowsAreReported() {
        // "A PopupWindow:" contains PopupWindow: without starting with it, and must give nothing.
        listOf("Toast", "Tooltip", "PopupWindow:42", "Other", "A PopupWindow:").forEach {
            val root = View(RuntimeEnvironment.getApplication())
            root.layoutParams = WindowManager.LayoutParams().apply { title = it }
            WindowInterceptorInstaller.onViewListChanged(root, true)
        }

        val changes = reported<UiWindowChangeInfo>(1)
        assertEquals(listOf("window_added popup"), changes.map { "${it.event} ${it.windowName}" })
    }
}
