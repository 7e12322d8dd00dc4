/*
 * Pairs a nullable id with a nullable title, and both can be changed.
 */
package com.bralatia.safsmsparent.models

data class StudentClass(var id: String?, var title: String?)
