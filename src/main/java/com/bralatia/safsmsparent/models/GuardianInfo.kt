/*
 * Holds a guardian's contact details as read-only values, and any field may be null.
 */
package com.bralatia.safsmsparent.models

data class GuardianInfo(
        val name: String?,
        val occupation: String?,
        val phone: String?,
        val email: String?,
        val address: String?,
        val relationshipType: String?)
