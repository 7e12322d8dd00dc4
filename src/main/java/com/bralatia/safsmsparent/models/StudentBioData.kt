/*
 * Holds bio-data fields, with two timestamps kept as epoch-millisecond Longs and turned into Date
 * objects by helper methods.
 */
package com.bralatia.safsmsparent.models

import java.util.Date

data class StudentBioData(
    val gender: String?,
    val dob: Long?,
    val dateOfAdmission: Long?,
    val nationality: String?,
    val stateOfOrigin: String?,
    val homeAddress: String?
) {
    /**
     * A null timestamp gives the epoch, Date(0), never null.
     */
    fun dateOfAdmissionDate(): Date = Date(dateOfAdmission ?: 0L)
    fun dobDate(): Date = Date(dob ?: 0L)
}
