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

    public ShowPaymentDialogListener(DashboardActivity dashboardActivity, kotlin.jvm.internal.Ref.DoubleRef tVar, TextView textView) {
        this.activity = dashboardActivity;
        this.totalAmount = tVar;
        this.totalAmountTextView = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The holder itself is kept, not its field, so q is read on each click and the dialog gets
        // the value held at tap time.
        new PaymentAmountDialog(this.activity, this.totalAmount.element, this.totalAmountTextView).show();
    }
}
