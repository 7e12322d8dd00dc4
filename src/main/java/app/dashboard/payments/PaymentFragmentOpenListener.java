/*
 * Click handler on the payment success screen. It looks up the fragment stored under the payment
 * key in the dashboard view model and shows it in the dashboard activity.
 */
package app.dashboard.payments;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class PaymentFragmentOpenListener implements View.OnClickListener  {
    @Override
    public void onClick(View it) {
        Fragment target = fragment.dashboard.getViewModel().getFragment("PAYMENT_FRAGMENT").getFragment();
        fragment.dashboard.getViewModel().showFragment(target, fragment.dashboard);
    }

    public PaymentFragmentOpenListener(PaymentSuccessFragment paymentSuccessFragment) {
        fragment = paymentSuccessFragment;
    }

    public final PaymentSuccessFragment fragment;
}
