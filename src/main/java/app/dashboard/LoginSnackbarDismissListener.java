/*
 * Click listener that calls ViewUtilsKt.dismissSnackbar and ignores the clicked view.
 */
package app.dashboard;

import android.view.View;

import app.prefs.ViewUtilsKt;

public final class LoginSnackbarDismissListener
    implements View.OnClickListener {

    /**
     * Stateless, so a single shared instance is reused everywhere.
     */
    public static final LoginSnackbarDismissListener
        instance = new LoginSnackbarDismissListener();

    @Override
    public final void onClick(View view) {
        ViewUtilsKt.dismissSnackbar();
    }
}
