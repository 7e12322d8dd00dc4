/*
 * Wraps a single nullable message string and nothing else.
 */
package com.bralatia.safsmsparent.models

data class ErrorBody(var message: String?)
