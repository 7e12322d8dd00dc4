/*
 * Holds read-only nullable text for allergies, health issues, hospital, doctor contact and
 * immunization.
 */
package com.bralatia.safsmsparent.models

data class StudentHealthInfo(
    val knownAllergies: String?,
    val healthIssues: String?,
    val hospitalAddress: String?,
    val doctorName: String?,
    val doctorPhone: String?,
    val immunizationUpdate: String?,
)
