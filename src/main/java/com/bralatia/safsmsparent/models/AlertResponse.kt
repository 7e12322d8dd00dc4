/*
 * Groups alerts per child; children defaults to an empty LinkedList.
 */
package com.bralatia.safsmsparent.models

import java.util.LinkedList

data class AlertResponse (var children: List<ChildAlertModel>? = LinkedList<ChildAlertModel>())
