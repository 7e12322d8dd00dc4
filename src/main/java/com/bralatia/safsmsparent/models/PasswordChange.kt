/*
 * Gson maps the JSON field "changed" onto this nullable Boolean flag.
 */
package com.bralatia.safsmsparent.models

import com.google.gson.annotations.SerializedName

data class PasswordChange(
    @SerializedName("changed")
    var changed: Boolean?
)
