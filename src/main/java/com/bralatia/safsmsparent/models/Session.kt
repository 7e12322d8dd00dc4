/*
 * Mutable session record whose properties default to empty, zero or false when omitted.
 */
package com.bralatia.safsmsparent.models

data class Session(
    var id : String? = "",
    var title:String? = "",
    var sessionId:String? = "",
    var startYear:Int?  = 0,
    var endYear:Int? = 0,
    var currentSession:Boolean? = false
)
