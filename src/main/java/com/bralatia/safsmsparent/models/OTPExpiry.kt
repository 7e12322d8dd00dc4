/*
 * Gson fills the nullable expired flag from the JSON key "expired".
 */
package com.bralatia.safsmsparent.models

import com.google.gson.annotations.SerializedName

data class OTPExpiry(
        @SerializedName("expired")
        var expired: Boolean?)
