/*
 * Authentication reply; Gson maps the JSON fields "user" and "token" onto these properties.
 */
package com.bralatia.safsmsparent.models

import com.google.gson.annotations.SerializedName

data class AuthResponse(@SerializedName("user")
                        var user: User?,
                        @SerializedName("token")
                        var token: String?
)
