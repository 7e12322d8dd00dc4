/*
 * One alert's message, sender, type and sent date as a Long.
 */
package com.bralatia.safsmsparent.models

data class AlertModel(var message: String?, var sender: String?, var alertType: String?, var sentDate: Long?)
