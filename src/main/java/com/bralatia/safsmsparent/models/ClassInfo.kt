/*
 * Pairs a term, class and arm with a short text description.
 */
package com.bralatia.safsmsparent.models

data class ClassInfo(
    var term: Term?,
    var klass: Klass?,
    var arm: Arm?,
    var shortDescription: String?
)
