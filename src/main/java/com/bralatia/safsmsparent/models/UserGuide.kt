/*
 * Names a guide and its steps, which default to an empty LinkedList.
 */
package com.bralatia.safsmsparent.models

import java.util.LinkedList

data class UserGuide(
    var name: String?="",
    var steps: List<String>?= LinkedList()
)
