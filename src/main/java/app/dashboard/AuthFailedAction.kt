/*
 * Defines a no-op callback passed as the dialog action after a failed code login.
 */
package app.dashboard

val AuthFailedAction: () -> Unit = { }
