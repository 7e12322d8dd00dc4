/*
 * Gson maps the JSON fields userId, code, timestamp and detail onto these nullable properties by
 * their serialized names.
 */
package com.bralatia.safsmsparent.models

import com.google.gson.annotations.SerializedName

data class PasswordRecovery(
    @SerializedName("userId")
    var userId: String?,
    @SerializedName("code")
    var code: String?,
    @SerializedName("timestamp")
    var timestamp: Long?,
    @SerializedName("detail")
    var detail: String?
)
