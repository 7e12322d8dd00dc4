package app.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.bralatia.safsmsparent.R
import java.net.URLEncoder
import org.json.JSONObject
import java.util.Collections
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit services and holds the form checks shared by the screens.
 */
object ApiClient {

    // Callbacks run on the main thread, so they can update the views directly.
    fun <T> createService(serviceClass: Class<T>, baseUrl: String): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(serviceClass)

    fun validateField(context: Context, field: EditText, layout: TextInputLayout): Boolean {
        if (field.text.toString().trim().isEmpty()) {
            layout.error = context.getString(R.string.empty_field_error_text)
            return false
        }
        layout.isErrorEnabled = false
        return true
    }

    // Same rule as MinLengthWatcher: at least 5 characters after trimming.
    fun validatePassword(context: Context, field: EditText, layout: TextInputLayout): Boolean {
        if (field.text.toString().trim().length < 5) {
            layout.error = " "
            return false
        }
        layout.isErrorEnabled = false
        return true
    }

    // Same rule as MatchingTextWatcher: both trimmed entries are equal.
    fun validatePasswordMatch(
        context: Context, password: EditText, confirmation: EditText, layout: TextInputLayout
    ): Boolean {
        if (password.text.toString().trim() != confirmation.text.toString().trim()) {
            layout.error = " "
            return false
        }
        layout.isErrorEnabled = false
        return true
    }

    fun validateConfirmPassword(
        context: Context, password: EditText, confirmation: EditText, layout: TextInputLayout
    ): Boolean = validatePassword(context, confirmation, layout) &&
            validatePasswordMatch(context, password, confirmation, layout)

    fun validateAddress(context: Context, field: EditText, layout: TextInputLayout): Boolean =
        validateField(context, field, layout)

    // Clears the layout's error as soon as the field is edited.
    fun bindInputLayout(field: EditText, layout: TextInputLayout) {
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                layout.isErrorEnabled = false
            }
        })
    }

    // A missing date sorts before any date.
    fun compareDates(first: Long?, second: Long?): Int = compareValues(first, second)

    fun <T> sortList(list: MutableList<T>, comparator: Comparator<T>) {
        Collections.sort(list, comparator)
    }

    // The survey link: the collector hash followed by its custom variables as a query.
    fun buildUrl(collectorHash: String, customVariables: JSONObject?): String {
        val query = customVariables?.keys()?.asSequence()?.joinToString("&") {
            URLEncoder.encode(it, "UTF-8") + "=" + URLEncoder.encode(customVariables.optString(it), "UTF-8")
        }
        val url = "r/" + URLEncoder.encode(collectorHash, "UTF-8")
        return if (query.isNullOrEmpty()) url else "$url?$query"
    }
}
