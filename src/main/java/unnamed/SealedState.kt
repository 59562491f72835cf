package unnamed

/**
 * With only these two objects, a `when` over SealedState is exhaustive without an else branch.
 */
sealed class SealedState {
    object EnabledState : SealedState()

    object DisabledState : SealedState()
}
