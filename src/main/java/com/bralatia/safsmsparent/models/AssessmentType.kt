/*
 * toString returns the description, so CA prints "ca", not "CA".
 */
package com.bralatia.safsmsparent.models

enum class AssessmentType(private val description: String) {
    CA("ca"), EXAMINATION("Examination");

    override fun toString(): String {
        return description
    }
}
