/*
 * Links a student id to that student's list of subject results.
 */
package com.bralatia.safsmsparent.models

data class AcademicPerformance (var studentId: String?, var subjects: List<Subject>?)
