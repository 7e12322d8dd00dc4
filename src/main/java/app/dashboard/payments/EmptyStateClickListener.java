/*
 * Click handler that reruns the payment history load with the views and refresh flag captured at
 * construction. Every click replays the same arguments, in the same order, to loadPayments on the
 * history fragment. The listener holds no state of its own beyond these final references, so
 * nothing changes between clicks.
 */
package app.dashboard.payments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bralatia.safsmsparent.activities.DashboardActivity;

public final class EmptyStateClickListener implements View.OnClickListener {
    @Override
    public void onClick(View it) {
        // forceRefresh is fixed when the listener is built and is passed through unchanged on every
        // click. A different value needs a new listener.
        fragment.loadPayments(activity, constraintLayout, bralatiaLoader, loader, emptyStateLayout, emptyStateTitleTextView, emptyStateMessageTextView, forceRefresh);
    }

    /**
     * Stores each argument exactly as given, in the order loadPayments takes them. Nothing is
     * checked here, so a null view reaches loadPayments unchanged. Several parameters share a
     * type, such as the two ConstraintLayouts and two TextViews, so swapped arguments would still
     * compile.
     */
    public EmptyStateClickListener(PaymentHistoryFragment paymentHistoryFragment, DashboardActivity dashboardActivity,
                            ConstraintLayout constraintLayout, RelativeLayout bralatiaLoader,
                            ImageView loader, ConstraintLayout emptyStateLayout,
                            TextView emptyStateTitleTextView, TextView emptyStateMessageTextView,
                            boolean forceRefresh) {
        fragment = paymentHistoryFragment;
        activity = dashboardActivity;
        this.constraintLayout = constraintLayout;
        this.bralatiaLoader = bralatiaLoader;
        this.loader = loader;
        this.emptyStateLayout = emptyStateLayout;
        this.emptyStateTitleTextView = emptyStateTitleTextView;
        this.emptyStateMessageTextView = emptyStateMessageTextView;
        this.forceRefresh = forceRefresh;
    }

    public final PaymentHistoryFragment fragment;
    public final DashboardActivity activity;
    public final ConstraintLayout constraintLayout;
    public final RelativeLayout bralatiaLoader;
    public final ImageView loader;
    public final ConstraintLayout emptyStateLayout;
    public final TextView emptyStateTitleTextView;
    public final TextView emptyStateMessageTextView;
    public final boolean forceRefresh;
}
