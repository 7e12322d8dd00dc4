package app.dashboard.payments

import app.api.ApiClient
import com.bralatia.safsmsparent.models.RavePaymentLog

/**
 * Orders payment logs for the history list.
 */
class PaymentDateComparator : Comparator<RavePaymentLog> {
    override fun compare(first: RavePaymentLog, second: RavePaymentLog): Int {
        // Passing (second, first) reverses compareDates, so the latest date comes first.
        return ApiClient.compareDates(second.date, first.date)
    }
}
