/*
 * Filters the login view model's schools after every edit. It empties the selectable list and
 * hides the results. Each school whose client name equals the trimmed text, ignoring case, is
 * added back and makes the list visible again.
 */
package app.dashboard

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView

class SchoolSearchWatcher(
    private val searchField: EditText,
    private val presenter: LoginViewModel,
    private val resultsList: RecyclerView
) :
    TextWatcher {
    override fun afterTextChanged(p0: Editable?) {
        val searchString = searchField.text.toString().trim()
        presenter.selectableSchools.clear()
        resultsList.visibility = View.GONE
        presenter.schools.forEach {
            // The whole name must match, not a prefix, so "Green" never finds "Green Hill". A null
            // client or name never matches.
            if (it.client?.name?.equals(searchString, ignoreCase = true) == true) {
                presenter.selectableSchools.add(it)
                resultsList.adapter?.notifyDataSetChanged()
                resultsList.visibility = View.VISIBLE
            }
        }
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

}
