/*
 * Pairs a title with a nullable list of Double scores.
 */
package com.bralatia.safsmsparent.models

data class SubjectResult(
    var title: String?,
    var scores: List<Double>?
)
