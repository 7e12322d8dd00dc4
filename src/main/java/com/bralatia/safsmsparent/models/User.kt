/*
 * Models a user for Gson, and SerializedName pins each JSON key, so renaming a property leaves the
 * mapping unchanged.
 */
package com.bralatia.safsmsparent.models

import com.google.gson.annotations.SerializedName

data class User(

    @SerializedName("userId")
    var userId: String?= "",
    @SerializedName("userType")
    var userType: String?= "",
    @SerializedName("photoUrl")
    var photoUrl: String?= ""
)
