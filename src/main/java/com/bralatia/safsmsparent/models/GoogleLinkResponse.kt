/*
 * Maps the hyphenated JSON key google-link onto googleLink, since a Kotlin property name cannot
 * contain a hyphen.
 */
package com.bralatia.safsmsparent.models

import com.google.gson.annotations.SerializedName

data class GoogleLinkResponse(
    @SerializedName("google-link")
    val googleLink: String
)
