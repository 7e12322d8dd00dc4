/*
 * Maps a JSON payment response onto nullable properties, with Gson taking each key from the
 * SerializedName on the backing field, so snake_case keys such as customer_email fill camelCase
 * names.
 */
package com.bralatia.safsmsparent.models

import com.google.gson.annotations.SerializedName

/**
 * Some names differ from their keys: id fills subAccountId, txref fills refCode and PBFPubKey
 * fills publicKey.
 */
data class RaveResponse(
    @field:SerializedName("country") var country: String?,
    @field:SerializedName("amount") var amount: String?,
    @field:SerializedName("customer_lastname") var customerLastName: String?,
    @field:SerializedName("customer_firstname") var customerFirstName: String?,
    @field:SerializedName("split_amount") var splitAmount: String?,
    @field:SerializedName("transaction_charge_type") var transactionChargeType: String?,
    @field:SerializedName("PBFPubKey") var publicKey: String?,
    @field:SerializedName("txref") var refCode: String?,
    @field:SerializedName("customer_email") var customerEmail: String?,
    @field:SerializedName("custom_title") var customTitle: String?,
    @field:SerializedName("encryption_key") var encryptionKey: String?,
    @field:SerializedName("currency") var currency: String?,
    @field:SerializedName("id") var subAccountId: String?,
    @field:SerializedName("redirect_url") var redirectUrl: String

)
