/*
 * Click listener that dismisses the current snackbar through ViewUtilsKt.dismissSnackbar, ignoring
 * the clicked view.
 */
package app.dashboard;

import android.view.View;

import app.prefs.ViewUtilsKt;

public final class DashboardSnackbarAckListener
    implements View.OnClickListener {

    /**
     * Holds no state, so one shared instance is enough.
     */
    public static final DashboardSnackbarAckListener
    instance = new DashboardSnackbarAckListener();

    @Override
    public final void onClick(View view) {
        ViewUtilsKt.dismissSnackbar();
    }
}
