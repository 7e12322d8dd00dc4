/*
 * Click listener that calls ViewUtilsKt.dismissSnackbar and ignores the clicked view.
 */
package app.prefs;

import android.view.View;

public final class SnackbarDismissListener
        implements View.OnClickListener {

    /**
     * Stateless, so one shared instance is reused.
     */
    public static final SnackbarDismissListener
            instance = new
            SnackbarDismissListener();

    @Override
    public final void onClick(View view) {
        ViewUtilsKt.dismissSnackbar();
    }

}
