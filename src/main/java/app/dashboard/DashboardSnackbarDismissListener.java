/*
 * Dismisses the current snackbar through ViewUtilsKt.dismissSnackbar on any click, doing the same
 * as DashboardSnackbarAckListener.
 */
package app.dashboard;

import android.view.View;

import app.prefs.ViewUtilsKt;

public final class DashboardSnackbarDismissListener
    implements View.OnClickListener {

    /**
     * Holds no fields, so this single shared instance can serve every view.
     */
    public static final DashboardSnackbarDismissListener
    instance = new DashboardSnackbarDismissListener();

    @Override
    public final void onClick(View view) {
        ViewUtilsKt.dismissSnackbar();
    }
}
