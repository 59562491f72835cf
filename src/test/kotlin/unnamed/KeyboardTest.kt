/*
 * Imitates the soft keyboard showing and hiding by handing the view root's insets controller an
 * IME insets source. It expects two UiWindowChangeInfo entries named keyboard, keyboard_visible
 * and then keyboard_gone.
 */
package unnamed

import ai.literal.core.insight.info.UiWindowChangeInfo
import android.view.InsetsSource
import android.view.InsetsState
import android.view.WindowInsets
import host.HostActivity
import host.idle
import host.reported
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeyboardTest {
    /**
     * Gives the window the insets that the system gives when the keyboard shows or hides.
     */
    private fun HostActivity.keyboard(visible: Boolean) {
        val controller = window.decorView.viewRootImpl.insetsController
        // Starts from a copy of the controller's current state, sources included, so that only the
        // IME source differs from what the window already has.
        val state = InsetsState(controller.state, true)
        state.getOrCreateSource(InsetsSource.ID_IME, WindowInsets.Type.ime())
            .setFrame(0, 300, 320, 470)
            .setVisible(visible)
        controller.onStateChanged(state)
        // The new insets reach the views on a layout pass, which requestLayout asks for before
        // idle lets it run.
        window.decorView.requestLayout()
        idle(100)
    }

    @Test
    fun theKeyboardShowingAndHidingIsReported() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        idle(100)

        activity.keyboard(visible = true)
        activity.keyboard(visible = false)

        val changes = reported<UiWindowChangeInfo>(2) { it.windowName == "keyboard" }
        assertEquals(listOf("keyboard_visible", "keyboard_gone"), changes.map { it.event })
    }
}
