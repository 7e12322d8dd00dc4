package app.adapters

import android.view.View

/**
 * Opens the payment at this row of the history.
 */
class PaymentHistoryClickListener(private val adapter: PaymentHistoryAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val viewModel = adapter.activity.viewModel
        viewModel.paymentItemIndex = position
        viewModel.showFragment(viewModel.getFragment("PAYMENT_ITEM_FRAGMENT").fragment, adapter.activity)
    }
}
