/*
 * Holds a notification's state: status must always be given, while isExpanded is false unless set.
 */
package com.bralatia.safsmsparent.models

data class NotificationModel(
        var notificationId: Int?,
        var message: String?,
        var dateNotified: Long?,
        var dateViewed: Long?,
        var status: Boolean,
        var isExpanded: Boolean = false 
)
