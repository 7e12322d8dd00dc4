/*
 * Shared do-nothing no-argument function; invoking it has no effect.
 */
package app.ui.actions

object NoOpFunction: () -> Unit {
    override fun invoke() {

    }
}
