/*
 * Each pull gathers the history views from the fragment's cache, starts a forced payment load, and
 * then ends the swipe indicator.
 */
package app.dashboard.payments;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bralatia.safsmsparent.R;
import com.bralatia.safsmsparent.activities.DashboardActivity;

/**
 * Pull-to-refresh handler for payment history. It reloads payments with forceRefresh true, using
 * views from the fragment's view cache.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    @Override
    public void onRefresh() {
        DashboardActivity activity = fragment.dashboard;
        // The views are fetched on every refresh rather than stored, so the listener keeps only
        // the fragment reference. Each cast assumes the cached view has the type written here.
        ConstraintLayout constraintLayout = (ConstraintLayout)fragment.findCachedView(R.id.constraintLayout);
        RelativeLayout bralatiaLoader = (RelativeLayout)fragment.findCachedView(R.id.bralatiaLoader);
        ImageView loader = (ImageView)fragment.findCachedView(R.id.loader);
        ConstraintLayout emptyStateLayout = (ConstraintLayout)fragment.findCachedView(R.id.emptyStateLayout);
        TextView titleTextView = (TextView)fragment.findCachedView(R.id.titleTextView);
        TextView messageTextView = (TextView)fragment.findCachedView(R.id.messageTextView);
        // Unlike EmptyStateClickListener, which reuses whatever flag it was built with, this path
        // always passes true.
        fragment.loadPayments(activity, constraintLayout, bralatiaLoader, loader, emptyStateLayout, titleTextView, messageTextView, true);

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)fragment.findCachedView(R.id.swipeRefreshLayout);
        // The swipe indicator is turned off as soon as loadPayments returns, without waiting for
        // any result that the load may deliver later.
        swipeRefreshLayout.setRefreshing(false);

    }

    public RefreshListener(PaymentHistoryFragment paymentHistoryFragment) {
        fragment = paymentHistoryFragment;
    }
    public final PaymentHistoryFragment fragment;
}
