/*
 * Closes the payment amount dialog on click without reading the amount field or changing
 * paymentAmount.
 */
package app.payment;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final PaymentAmountDialog dialog;

    public DismissClickListener(PaymentAmountDialog paymentAmountDialog) {
        this.dialog = paymentAmountDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
