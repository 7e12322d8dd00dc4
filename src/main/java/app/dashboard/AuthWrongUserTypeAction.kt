/*
 * Defines a no-op callback passed as the dialog action when the account type is wrong.
 */
package app.dashboard

val AuthWrongUserTypeAction: () -> Unit = { }
