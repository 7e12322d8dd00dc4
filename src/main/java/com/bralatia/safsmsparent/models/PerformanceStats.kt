/*
 * Groups class average figures, class size, and a final average with its grade, all nullable.
 */
package com.bralatia.safsmsparent.models

data class PerformanceStats(
    var lowestClassAverage: Double?,
    var highestClassAverage: Double?,
    var classAverage: Double?,
    var numberInClass: Int?,
    var finalAverage: Double?,
    var finalGrade: String?
)
