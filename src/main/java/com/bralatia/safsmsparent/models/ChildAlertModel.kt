/*
 * Groups a student's alerts; if no list is passed, it defaults to an empty LinkedList.
 */
package com.bralatia.safsmsparent.models

import java.util.LinkedList

data class ChildAlertModel(var studentId: String?, var alerts: List<AlertModel>? = LinkedList())
