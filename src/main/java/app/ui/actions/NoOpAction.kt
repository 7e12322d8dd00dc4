/*
 * Shared no-argument callback whose invoke does nothing when called.
 */
package app.ui.actions

object NoOpAction: () -> Unit {
        override fun invoke() {}
    }
