/*
 * Groups bill items with a display mode, a part-payment flag and a currency, and every field has a
 * default.
 */
package com.bralatia.safsmsparent.models

import java.util.LinkedList

data class StudentBills(
    var billItems: List<BillItem> = LinkedList(),
    var displayMode: String? = "",
    var disablePartPayment: Boolean? = false,
    var currency: String? = ""
)
