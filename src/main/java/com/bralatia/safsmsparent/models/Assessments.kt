/*
 * One assessment's id, name, type, percentage weighting and score, all nullable.
 */
package com.bralatia.safsmsparent.models

data class Assessments (var assessmentId: String?, var assessmentName: String?, var type: AssessmentType?, var percentage: Double?, var score: Double?)
