/*
 * Click handler that copies one payment log's transaction reference through the dashboard
 * activity, which it reaches through the payment item fragment.
 */
package app.dashboard.payments;

import android.view.View;

import com.bralatia.safsmsparent.activities.DashboardActivity;
import com.bralatia.safsmsparent.models.RavePaymentLog;

public final class CurrentLoadClickListener implements View.OnClickListener  {
    @Override
    public void onClick(View it) {
        DashboardActivity activity = fragment.dashboard;

        String id = paymentLog.getId();
        // A null id is replaced by an empty string, so copyTransactionRef always receives a
        // non-null value.
        if (id == null) {
            id = "";
        }

        activity.copyTransactionRef(id);
    }

    public CurrentLoadClickListener(PaymentItemFragment paymentItemFragment, RavePaymentLog paymentLog) {
        fragment = paymentItemFragment;
        this.paymentLog = paymentLog;
    }

    public final PaymentItemFragment fragment;
    public final RavePaymentLog paymentLog;
}
