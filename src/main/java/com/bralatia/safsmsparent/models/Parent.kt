/*
 * Holds one parent's names, contact, home and office address details, occupation and an image Uri;
 * every property is mutable and starts as an empty string or null.
 */
package com.bralatia.safsmsparent.models

import android.net.Uri

data class Parent(
    var parentId: String? = "",
    var firstName: String? = "",
    var lastName: String? = "",
    var otherNames: String? = "",
    var title: String? = "",
    var occupation: String? = "",
    var homeAddress1: String? = "",
    var homeAddress2: String? = "",
    var homeCity: String? = "",
    var phone: String? = "",
    var email: String? = "",
    var officeAddress1: String? = "",
    var officeAddress2: String? = " ",
    var ImageUri: Uri? = null
) {
    /**
     * Joins title, first, other and last names in that order, adding a space after each but the
     * last and skipping nulls; Mr, Ada, null, Obi gives "Mr Ada Obi", while an empty part still
     * adds its space.
     */
    fun getFullName(): String {
        return  "${if (title != null) "$title " else ""}" +
                "${if (firstName != null) "$firstName " else ""}" +
                "${if (otherNames != null) "$otherNames " else ""}" +
                "${if (lastName != null) "$lastName" else ""}"

    }
}
