/*
 * The answer of a dispatch chain: WindowInterceptors turns EnabledState into true (handled) and
 * DisabledState into false.
 */
package unnamed

/**
 * With only these two objects, a `when` over DispatchState is exhaustive without an else branch.
 */
sealed class DispatchState {
    object EnabledState : DispatchState()

    object DisabledState : DispatchState()
}
