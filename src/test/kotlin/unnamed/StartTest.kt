/*
 * Checks what the host app's start has done before any test runs. The library must be what
 * ComponentLocator returns, and the app must be the current context. WindowInterceptorInstaller
 * must listen on the window spy, and CaptureService must be the next service started. Once
 * Component's registry entry is removed, a lookup is expected to throw IllegalStateException
 * naming the class.
 */
package unnamed

import ai.literal.core.capture.CaptureService
import host.HostApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication() as HostApp

    @Test
    fun theStartRegistersItselfAndItsPartsAndStartsTheCaptureService() {
        assertSame(app.library, ComponentLocator())
        assertSame(app, AppContextProvider.current())
        assertTrue(WindowCallbackHelper.lazyWindowSpy.value.listeners.contains(WindowInterceptorInstaller))
        assertEquals(CaptureService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun aLookupOfAPartThatWasNeverRegisteredFails() {
        ComponentRegistry.components.remove(Component::class.java)

        val error = assertThrows(IllegalStateException::class.java) { ComponentLocator() }
        assertEquals("Component 'class unnamed.Component' could not be found", error.message)
    }
}
