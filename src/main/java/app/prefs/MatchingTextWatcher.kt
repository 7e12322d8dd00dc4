/*
 * Compares a confirmation field with a main field after each edit and flags the given layout when
 * they differ; only afterTextChanged does any work.
 */
package app.prefs

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

class MatchingTextWatcher(
    private val mainET: EditText, private val confirmationET: EditText, private val til: TextInputLayout
) : TextWatcher {

    override fun beforeTextChanged(
        p0: CharSequence?, p1: Int, p2: Int, p3: Int
    ) {
        // Taking empty
    }

    override fun onTextChanged(
        s: CharSequence?, start: Int, before: Int, count: Int
    ) {
        // Taking empty
    }

    override fun afterTextChanged(p0: Editable?) {
        val mainStr = mainET.text.toString().trim()
        val confirmationStr = confirmationET.text.toString().trim()
        // Both sides are trimmed first, so "abc " matches "abc"; a single-space error turns the
        // error state on without a visible message.
        if (confirmationStr != mainStr) {
            til.error = " "
            return
        }
        til.isErrorEnabled = false
    }
}
