/*
 * Click handler on the payment fragment that moves the dashboard to the payment history screen.
 * The view model first looks the fragment up by its string key and then shows it in the dashboard
 * activity.
 */
package app.dashboard.payments;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.dashboard.DashboardViewModel;

public final class PaymentHistoryClickListener implements View.OnClickListener {
    @Override
    public void onClick(View it) {
        DashboardViewModel viewModel = fragment.dashboardActivity.getViewModel();
        Fragment target = viewModel.
                getFragment("PAYMENT_HISTORY_FRAGMENT").getFragment();
        viewModel.showFragment(target, fragment.dashboardActivity);
    }

    public PaymentHistoryClickListener(PaymentFragment paymentFragment) {
        fragment = paymentFragment;
    }

    public final PaymentFragment fragment;
}
