/*
 * Holds logo and product URLs plus a Client, which Gson fills from the keys logo_url, product_url
 * and client.
 */
package com.bralatia.safsmsparent.models

import com.google.gson.annotations.SerializedName

data class SchoolEntity(
    @SerializedName("logo_url") var logoUrl: String?,
    @SerializedName("product_url") var productUrl: String?,
    @SerializedName("client") var client: Client?

)
