/*
 * Runs the new-password screen of the login flow. onActivityCreated attaches a minimum-length
 * watcher to the password field and a matching watcher to the confirm field, which also receives
 * the password field to compare against. It then sends reset button taps to PasswordClickListener
 * together with this fragment. onStart empties both fields every time the fragment starts again,
 * so earlier input is not shown when the user returns.
 */
package app.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.prefs.MatchingTextWatcher
import app.prefs.MinLengthWatcher
import com.google.android.material.textfield.TextInputLayout
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.LoginActivity

class PasswordResetFragment : Fragment() {

    companion object {
        const val INDEX_ZERO = 0
    }

    lateinit var context: LoginActivity

    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        //bind the password to the listener
        val passwordView: EditText = requireView().findViewById(R.id.passwordTextField)
        val passwordLayout: TextInputLayout = requireView().findViewById(R.id.passwordLayout)
        // The watcher gets the field and its TextInputLayout together.
        passwordView.addTextChangedListener(MinLengthWatcher(passwordView, passwordLayout))


        //bind the confirm password to the listener
        val confirmPasswordTextField: EditText = requireView().findViewById(R.id.confirmPasswordTextField)
        val confirmPasswordLayout: TextInputLayout = requireView().findViewById(R.id.confirmPasswordLayout)
        // Only the confirm field gets this watcher. It is given the password field as a second
        // input.
        confirmPasswordTextField.addTextChangedListener(
            MatchingTextWatcher(
                confirmPasswordTextField,
                passwordView,
                confirmPasswordLayout
            )
        )

        //add onclick listener to the reset password button
        requireView().findViewById<Button>(R.id.resetPasswordButton).setOnClickListener(PasswordClickListener(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws ClassCastException if the host is not a LoginActivity.
        context = getActivity() as LoginActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_password_reset, container, false)
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    /**
     * onStart runs after onActivityCreated on first display and again after each onStop, so the
     * fields are cleared on every return. Clearing goes through each field's Editable, so the
     * watchers attached above see the change.
     */
    override fun onStart() {
        super.onStart()
        requireView().findViewById<EditText>(R.id.passwordTextField).text.clear()
        requireView().findViewById<EditText>(R.id.confirmPasswordTextField).text.clear()
    }
}
