package app.dashboard.payments

import app.api.ApiClient
import com.bralatia.safsmsparent.models.RavePaymentLog

/**
 * Orders payment logs for the history list.
 */
class PaymentDateComparator : Comparator<RavePaymentLog> {
    override fun compare(obj1: RavePaymentLog, obj2: RavePaymentLog): Int {
        // Passing (obj2, obj1) reverses compareDates, so the latest date comes first.
        return ApiClient.compareDates(obj2.date, obj1.date)
    }
}
