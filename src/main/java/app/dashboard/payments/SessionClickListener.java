package app.dashboard.payments;

import android.view.View;

import com.bralatia.safsmsparent.activities.DashboardActivity;

/**
 * Hides the term selector through the dashboard view model on click.
 */
public final class SessionClickListener implements View.OnClickListener  {
    @Override
    public void onClick(View it) {
        DashboardActivity activity = fragment.dashboardActivity;

        activity.getViewModel().hideTermSelector();
    }

    public SessionClickListener(PaymentFragment paymentFragment) {
        fragment = paymentFragment;
    }

    public final PaymentFragment fragment;
}
