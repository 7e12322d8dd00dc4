/*
 * Carries a user id together with the old and new passwords.
 */
package com.bralatia.safsmsparent.models

data class ChangePasswordPayload(var userId: String?,
                                 var oldPassword: String?,
                                 var newPassword: String?)
