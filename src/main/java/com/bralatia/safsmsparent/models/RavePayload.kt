/*
 * Groups a student, session, term, amount and email, each nullable, into one payload.
 */
package com.bralatia.safsmsparent.models

data class RavePayload(
    var studentId: String?,
    var sessionId: String?,
    var termId: String?,
    var amount: Double?,
    var email: String?
)
