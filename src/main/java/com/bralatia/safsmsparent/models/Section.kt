/*
 * Plain holder for a section's id, short name and name, all nullable.
 */
package com.bralatia.safsmsparent.models

data class Section(
    var sectionId:String?,
    var shortName:String?,
    var name:String?
)
