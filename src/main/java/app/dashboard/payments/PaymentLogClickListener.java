/*
 * Click handler on the invoice fragment. It copies the held payment log's id as a transaction
 * reference through the dashboard activity.
 */
package app.dashboard.payments;

import android.view.View;

import com.bralatia.safsmsparent.activities.DashboardActivity;
import com.bralatia.safsmsparent.models.RavePaymentLog;

public final class PaymentLogClickListener implements View.OnClickListener  {
    @Override
    public void onClick(View it) {
        DashboardActivity activity = fragment.dashboardActivity;

        String id = paymentLog.getId();
        // A missing id becomes an empty string, so copyTransactionRef is never passed null.
        if (id == null) {
            id = "";
        }

        activity.copyTransactionRef(id);
    }

    /**
     * Keeps both references for the listener's lifetime, and the log's id is read again on each
     * click.
     */
    public PaymentLogClickListener(InvoiceFragment invoiceFragment,
                            RavePaymentLog ravePaymentLog) {
        fragment = invoiceFragment;
        paymentLog = ravePaymentLog;
    }

    public final InvoiceFragment fragment;
    public final RavePaymentLog paymentLog;
}
