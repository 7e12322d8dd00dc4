/*
 * Login credentials whose three fields are non-null; Gson writes them under the names username,
 * password and tenant.
 */
package com.bralatia.safsmsparent.models

import com.google.gson.annotations.SerializedName

data class Authentication(
    @SerializedName("username")
    var username: String,
    @SerializedName("password")
    var password: String,
    @SerializedName("tenant")
    var tenant: String
)
