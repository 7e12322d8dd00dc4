/*
 * Click handler on the invoice fragment that switches the dashboard to another screen. It asks the
 * dashboard view model for the fragment registered under the payment key and shows it in the
 * dashboard activity.
 */
package app.dashboard.payments;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.dashboard.DashboardViewModel;

public final class PaymentFragmentClickListener implements View.OnClickListener  {
    @Override
    public void onClick(View it) {
        DashboardViewModel viewModel = fragment.dashboardActivity.getViewModel();
        // The result of getFragment is dereferenced at once, so the payment key must be registered
        // in the view model.
        Fragment target = viewModel.getFragment("PAYMENT_FRAGMENT").getFragment();
        viewModel.showFragment(target, fragment.dashboardActivity);
    }

    public PaymentFragmentClickListener(InvoiceFragment invoiceFragment) {
        fragment = invoiceFragment;
    }

    public final InvoiceFragment fragment;
}
