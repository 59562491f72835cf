package unnamed

import android.view.Window
import androidx.fragment.app.Fragment
import host.HostActivity
import org.junit.Assert.assertSame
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
        val wrapper = activity.window.callback
        assertTrue(wrapper is WindowInterceptors)

        activity.window.callback = object : Window.Callback by activity {}
        activity.supportFragmentManager.beginTransaction().add(Fragment(), "details").commitNow()

        assertSame(wrapper, activity.window.callback)
    }
}
