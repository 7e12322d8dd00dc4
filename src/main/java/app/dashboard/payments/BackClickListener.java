/*
 * Click handler that hands any click to the dashboard activity's back handling, which it reaches
 * through the held payment item fragment.
 */
package app.dashboard.payments;

import android.view.View;

public final class BackClickListener implements View.OnClickListener  {
    @Override
    public void onClick(View it) {
        fragment.dashboard.onBackPressed();
    }

    public BackClickListener(PaymentItemFragment paymentItemFragment) {
        fragment = paymentItemFragment;
    }
    public final PaymentItemFragment fragment;
}
