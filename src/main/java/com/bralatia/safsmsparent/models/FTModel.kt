/*
 * Holds an Int image value with a non-null title and description.
 */
package com.bralatia.safsmsparent.models

data class FTModel(var ftImage: Int, var title: String, var description: String)
