/*
 * Pairs a named fragment with its activity and links the prior entry; null ends the chain.
 */
package com.bralatia.safsmsparent.models

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

class SAFFragment(
    var activity: AppCompatActivity,
    var fragmentName: String,
    var fragment: Fragment,
    var previousFragment: SAFFragment?
) {
}
