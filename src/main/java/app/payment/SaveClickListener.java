/*
 * Starts the payment from the options dialog. It hands the dashboard view model the activity, the
 * dialog's loader views and the paymentAmount set earlier, records the dialog's layout on the
 * activity, then dismisses the dialog.
 */
package app.payment;

import android.view.View;

public final class SaveClickListener implements View.OnClickListener {
    public final PaymentOptionsDialog dialog;

    public SaveClickListener(PaymentOptionsDialog paymentOptionsDialog) {
        this.dialog = paymentOptionsDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.activity.getViewModel().initiatePayment(dialog.activity, dialog.bralatiaLoader, dialog.loader, dialog.constraintLayout, dialog.activity.getViewModel().paymentAmount);
        // The assignment comes after initiatePayment returns, so anything that call reads from
        // paymentLayout during it still sees the earlier value.
        dialog.activity.paymentLayout = dialog.constraintLayout;
        dialog.dismiss();
    }
}
