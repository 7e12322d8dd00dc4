/*
 * Holds a term's id, description and order, each nullable and defaulting to an empty string or
 * zero.
 */
package com.bralatia.safsmsparent.models

data class TermDefinition(
    var termId: String? = "",
    var description: String? = "",
    var termOrder:Int? = 0
)
