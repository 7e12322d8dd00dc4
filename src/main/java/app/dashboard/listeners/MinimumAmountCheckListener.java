/*
 * Gates the payment flow on a click. It reads the payment amount from the activity's view model
 * and either shows an error snackbar or opens a PaymentOptionsDialog built from the activity, the
 * loader views and the layout.
 */
package app.dashboard.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.payment.PaymentOptionsDialog;
import app.prefs.SnackbarDismissListener;
import app.prefs.ViewUtilsKt;

import com.bralatia.safsmsparent.R;
import com.bralatia.safsmsparent.activities.DashboardActivity;

public final class MinimumAmountCheckListener implements View.OnClickListener {
    public final BillsViewModel billsViewModel;
    public final DashboardActivity activity;
    public final ConstraintLayout constraintLayout;
    public final RelativeLayout bralatiaLoader;
    public final ImageView loader;

    public MinimumAmountCheckListener(BillsViewModel billsViewModel, DashboardActivity dashboardActivity, ConstraintLayout constraintLayout, RelativeLayout relativeLayout, ImageView imageView) {
        this.billsViewModel = billsViewModel;
        this.activity = dashboardActivity;
        this.constraintLayout = constraintLayout;
        this.bralatiaLoader = relativeLayout;
        this.loader = imageView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Amounts below the minimum are rejected with a snackbar instead of opening the payment options
        if (this.activity.getViewModel().paymentAmount < 250.0) {
            // The check is strict: 250.0 itself opens the dialog, while 249.99 ends up here. The
            // amount is read again on every click and never cached in this listener.
            ViewUtilsKt.showErrorSnackbar(this.activity, this.constraintLayout,
                    this.activity.getResources().getString(R.string.min_amount_error),
                    SnackbarDismissListener.instance,
                    this.activity.getResources().getString(R.string.dismiss_text));
        } else {
            // A new dialog is built and shown on each qualifying click, and it receives the same
            // loader views and layout this listener holds.
            new PaymentOptionsDialog(this.activity, this.bralatiaLoader, this.loader, this.constraintLayout).show();
        }
    }
}
