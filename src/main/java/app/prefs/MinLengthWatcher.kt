/*
 * Flags the given layout whenever the target field, trimmed, holds fewer than five characters, and
 * clears the error otherwise.
 */
package app.prefs

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

class MinLengthWatcher(
    private val editTextTarget: EditText, private val til: TextInputLayout
) : TextWatcher {

    override fun beforeTextChanged(
        p0: CharSequence?, p1: Int, p2: Int, p3: Int
    ) {
        // Taking empty
    }

    override fun onTextChanged(
        p0: CharSequence?, p1: Int, p2: Int, p3: Int
    ) {
        // Taking empty
    }

    override fun afterTextChanged(p0: Editable?) {
        val editTextStr = editTextTarget.text.toString().trim()
        // Length is taken after trimming: "ab cd" has 5 characters and passes, while "abcd " trims
        // to 4 and sets the blank error.
        if (editTextStr.length < 5) {
            til.error = " "
            return
        }
        til.isErrorEnabled = false
    }
}
