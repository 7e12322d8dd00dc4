/*
 * Pairs an arm's id with its name; both fields are nullable.
 */
package com.bralatia.safsmsparent.models

data class Arm (var armId: String?, var armName: String?)
