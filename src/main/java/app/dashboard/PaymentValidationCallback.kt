/*
 * Handles a payment-validation response: the loader is hidden first in every outcome, then a toast
 * reports the result. A failure, an error status, or a null or empty body all give the same error
 * text. Only a non-empty list replaces the activity view model's payment logs, which the nested
 * comparator then sorts.
 */
package app.dashboard

import android.widget.RelativeLayout
import android.widget.Toast
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import com.bralatia.safsmsparent.models.RavePaymentLog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PaymentValidationCallback(
    private val presenter: DashboardViewModel,
    private val loader: RelativeLayout,
    private val activity: DashboardActivity
) : Callback<List<RavePaymentLog>> {
    override fun onFailure(call: Call<List<RavePaymentLog>>, t: Throwable) {
        presenter.loaderController.hideLoader(loader, activity)
        Toast.makeText(activity, activity.resources.getString(R.string.error_validating_payment), Toast.LENGTH_SHORT)
            .show()
    }

    override fun onResponse(call: Call<List<RavePaymentLog>>, response: Response<List<RavePaymentLog>>) {
        presenter.loaderController.hideLoader(loader, activity)
        val message = if (response.isSuccessful) {
            val paymentLogs = response.body()
            if (paymentLogs.isNullOrEmpty()) {
                activity.resources.getString(R.string.error_validating_payment)
            } else {
                // Clearing first makes the stored logs mirror this response instead of piling up
                // across validations.
                activity.viewModel.paymentLogs.clear()
                activity.viewModel.paymentLogs.addAll(paymentLogs)
                if (activity.viewModel.paymentLogs.size > 1)
                    activity.viewModel.paymentLogs.sortWith(PaymentDateComparator())
                activity.resources.getString(R.string.payment_Validation)
            }
        } else {
            activity.resources.getString(R.string.error_validating_payment)
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT)
            .show()
    }

    // Orders payment logs newest first
    internal class PaymentDateComparator : Comparator<RavePaymentLog> {
        override fun compare(p1: RavePaymentLog, p2: RavePaymentLog): Int {
            // Swapped arguments reverse natural order: for dates 5 and 9, compareValues(9, 5) is
            // positive, so 9 sorts first.
            return compareValues(p2.date, p1.date)
        }
    }

}
