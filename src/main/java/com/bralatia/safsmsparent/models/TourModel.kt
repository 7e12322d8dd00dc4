/*
 * Pairs a tour step's optional title and required description with the View that step targets.
 */
package com.bralatia.safsmsparent.models

import android.view.View

data class TourModel(
  var title: String?,
  var description: String,
  var target: View
)
