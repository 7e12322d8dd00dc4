/*
 * Click handler on the invoice fragment that loads the receipt for one transaction id. It passes
 * the activity and loader views captured at construction to loadReceipt.
 */
package app.dashboard.payments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bralatia.safsmsparent.activities.DashboardActivity;

public final class TransactionLoadClickListener implements View.OnClickListener  {
    @Override
    public void onClick(View it) {
        // The id is passed as stored, including null. Unlike the payment log listeners, no
        // empty-string substitution is made here.
        fragment.loadReceipt(activity, bralatiaLoader, loader, constraintLayout, transactionId);
    }

    /**
     * All arguments are kept as final fields, so the same transaction and views are used on every
     * click. A listener for a different transaction must be built anew.
     */
    public TransactionLoadClickListener(InvoiceFragment invoiceFragment, DashboardActivity dashboardActivity,
                                 RelativeLayout bralatiaLoader, ImageView loader,
                                 ConstraintLayout constraintLayout, String transactionId) {
        fragment = invoiceFragment;
        activity = dashboardActivity;
        this.bralatiaLoader = bralatiaLoader;
        this.loader = loader;
        this.constraintLayout = constraintLayout;
        this.transactionId = transactionId;
    }

    public final InvoiceFragment fragment;
    public final DashboardActivity activity;
    public final RelativeLayout bralatiaLoader;
    public final ImageView loader;
    public final ConstraintLayout constraintLayout;
    public final String transactionId;
}
