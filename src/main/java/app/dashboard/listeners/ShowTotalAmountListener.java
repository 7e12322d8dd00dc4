package app.dashboard.listeners;

import android.view.View;
import android.widget.TextView;

import app.payment.PaymentAmountDialog;

import com.bralatia.safsmsparent.activities.DashboardActivity;

/**
 * Opens the payment amount dialog whenever its view is clicked.
 */
public final class ShowTotalAmountListener implements View.OnClickListener {
    public final DashboardActivity activity;
    public final kotlin.jvm.internal.Ref.DoubleRef totalAmount;
    public final TextView totalAmountTextView;

    public ShowTotalAmountListener(DashboardActivity dashboardActivity, kotlin.jvm.internal.Ref.DoubleRef totalAmount, TextView textView) {
        this.activity = dashboardActivity;
        this.totalAmount = totalAmount;
        this.totalAmountTextView = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // element is read from the kept holder on every click, so the dialog sees the value current at
        // that moment, not at construction.
        new PaymentAmountDialog(this.activity, this.totalAmount.element, this.totalAmountTextView).show();
    }
}
