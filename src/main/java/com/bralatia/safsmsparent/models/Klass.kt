/*
 * Holds a class record whose nullable fields can each be reassigned after construction.
 */
package com.bralatia.safsmsparent.models

data class Klass(
        var klassId: String?,
        var klassName: String?,
        var shortName: String?,
        var klassLevel: Int?,
        var section: Section?
)
