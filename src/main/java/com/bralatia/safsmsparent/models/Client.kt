/*
 * Describes a client; each SerializedName sets the JSON key Gson uses, so renaming a property does
 * not change its key.
 */
package com.bralatia.safsmsparent.models

import com.google.gson.annotations.SerializedName

data class Client(
    @SerializedName("id")
    var id: Int?,
    @SerializedName("uid")
    var uid: String?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("short_name")
    var short_name: String?,
    @SerializedName("url")
    var url: String?)
