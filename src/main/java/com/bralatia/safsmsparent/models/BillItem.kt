/*
 * Holds one billed fee for a session and term, with every amount nullable.
 */
package com.bralatia.safsmsparent.models

data class BillItem(
    var itemId: String?,
    var itemName: String?,
    var cost: Double?,
    var paid: Double?,
    var discount: Double?,
    var balance: Double?,
    var sessionId: String?,
    var termId: String?,
    var compulsory: Boolean?
)
