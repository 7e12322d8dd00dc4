/*
 * Describes one payment log entry; Gson reads its date field from the JSON key dateCreated rather
 * than date.
 */
package com.bralatia.safsmsparent.models

import com.google.gson.annotations.SerializedName

data class RavePaymentLog(
    var id: String?,
    @SerializedName("dateCreated")
    var date: Long?,
    var studentId: String?,
    var sessionId: String?,
    var termId: String?,
    var amount: Double?,
    var status: String?,
    var currency: String?
)
