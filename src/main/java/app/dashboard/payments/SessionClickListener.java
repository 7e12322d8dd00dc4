/*
 * Click handler on the payment fragment that closes the term selector through the dashboard view
 * model.
 */
package app.dashboard.payments;

import android.view.View;

public final class SessionClickListener implements View.OnClickListener  {
    @Override
    public void onClick(View it) {
        fragment.dashboardActivity.getViewModel().hideTermSelector();
    }

    public SessionClickListener(PaymentFragment paymentFragment) {
        fragment = paymentFragment;
    }

    public final PaymentFragment fragment;
}
