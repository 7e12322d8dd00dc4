/*
 * Wraps a nullable linked list of Student objects in one container.
 */
package com.bralatia.safsmsparent.models

import java.util.LinkedList

data class PrefBundle(
    var students: LinkedList<Student>?
)
