/*
 * Defines a no-op callback passed as the dialog action after a network failure.
 */
package app.dashboard

val AuthNetworkErrorAction: () -> Unit = { }
