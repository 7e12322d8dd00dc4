/*
 * Links a subject's titles and session to a non-null list of assessments.
 */
package com.bralatia.safsmsparent.models

data class Subject(
    var id: String?,
    var title: String?,
    var shortTitle: String?,
    var session: Session?,
    var assessments: List<Assessments>
)
