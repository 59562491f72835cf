/*
 * Passes every key event on unchanged, and on key release also hands it to GestureTracker on a
 * coroutine so tracking never delays dispatch.
 */
package unnamed

import android.view.KeyEvent
import kotlinx.coroutines.launch

object KeyEventInterceptor : KeyEventHandler {
    override fun intercept(event: KeyEvent, dispatch: (KeyEvent) -> DispatchState): DispatchState {
        if (event.action == KeyEvent.ACTION_UP) {
            // We collect events only on 'ACTION_UP'
            CoroutineHolder.eventScope.launch {
                GestureTracker.onKeyUp(event)
            }
        }

        return dispatch(event)
    }
}
