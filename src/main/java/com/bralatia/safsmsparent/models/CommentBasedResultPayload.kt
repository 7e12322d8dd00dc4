/*
 * Bundles a name with its list of trait ratings.
 */
package com.bralatia.safsmsparent.models

data class CommentBasedResultPayload(var name: String?, var traitRatings: List<TraitRating>?)
