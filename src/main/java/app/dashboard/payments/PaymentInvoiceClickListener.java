/*
 * Click handler on the payment success screen. It fetches the fragment registered under the
 * payment invoice key from the dashboard view model and displays it through the same view model.
 */
package app.dashboard.payments;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class PaymentInvoiceClickListener implements View.OnClickListener  {
    @Override
    public void onClick(View it) {
        Fragment target = fragment.dashboard.getViewModel().getFragment("PAYMENT_INVOICE_FRAGMENT").getFragment();
        fragment.dashboard.getViewModel().showFragment(target, fragment.dashboard);
    }

    public PaymentInvoiceClickListener(PaymentSuccessFragment paymentSuccessFragment) {
        fragment = paymentSuccessFragment;
    }

    public final PaymentSuccessFragment fragment;
}
