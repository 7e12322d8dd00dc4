/*
 * Holds a trait's definition, comments and rating, all nullable strings with no defaults.
 */
package com.bralatia.safsmsparent.models

data class TraitRating(
    var definition: String?,
    var comments: String?,
    var rating: String?
)
