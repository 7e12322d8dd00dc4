package app.dashboard.listeners;

import android.view.View;
import android.widget.TextView;

import app.payment.PaymentAmountDialog;

import com.bralatia.safsmsparent.activities.DashboardActivity;

/**
 * Opens the payment amount dialog for the view this listener was built with.
 */
public final class ShowPaymentDialogListener implements View.OnClickListener {
    public final DashboardActivity activity;
    public final kotlin.jvm.internal.Ref.DoubleRef totalAmount;
    public final TextView totalAmountTextView;

    public ShowPaymentDialogListener(DashboardActivity dashboardActivity, kotlin.jvm.internal.Ref.DoubleRef totalAmount, TextView textView) {
        this.activity = dashboardActivity;
        this.totalAmount = totalAmount;
        this.totalAmountTextView = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The holder is kept, not its value, so element is read on each click and the dialog gets
        // the value held at tap time.
        new PaymentAmountDialog(this.activity, this.totalAmount.element, this.totalAmountTextView).show();
    }
}
