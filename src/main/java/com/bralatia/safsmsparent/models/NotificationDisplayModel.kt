/*
 * Carries one notification's message, sender and alert type in nullable fields that can be
 * reassigned.
 */
package com.bralatia.safsmsparent.models

data class NotificationDisplayModel(
        var message: String?,
        var studentId: String?,
        var sentDate: Long?,
        var sender: String?,
        var alertType: String?)
