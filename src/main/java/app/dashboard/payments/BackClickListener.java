package app.dashboard.payments;

import android.view.View;

import com.bralatia.safsmsparent.activities.DashboardActivity;

/**
 * Runs the activity's normal back navigation from the payment item screen.
 */
public final class BackClickListener implements View.OnClickListener  {
    @Override
    public void onClick(View it) {
        DashboardActivity activity = fragment.dashboard;

        activity.onBackPressed();
    }

    public BackClickListener(PaymentItemFragment paymentItemFragment) {
        fragment = paymentItemFragment;
    }
    public final PaymentItemFragment fragment;
}
