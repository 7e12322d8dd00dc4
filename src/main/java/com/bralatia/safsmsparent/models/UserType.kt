/*
 * Lists the three kinds of user: staff, student and parent.
 */
package com.bralatia.safsmsparent.models

enum class UserType{
   STAFF, STUDENT, PARENT
}
