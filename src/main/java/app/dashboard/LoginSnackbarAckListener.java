/*
 * Click listener whose only action is ViewUtilsKt.dismissSnackbar; the clicked view is ignored.
 */
package app.dashboard;

import android.view.View;

import app.prefs.ViewUtilsKt;

public final class LoginSnackbarAckListener
    implements View.OnClickListener {

    /**
     * No state, so one shared instance serves all callers.
     */
    public static final LoginSnackbarAckListener
    instance = new LoginSnackbarAckListener();

    @Override
    public final void onClick(View view) {
        ViewUtilsKt.dismissSnackbar();
    }
}
