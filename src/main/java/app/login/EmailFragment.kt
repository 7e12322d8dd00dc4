package app.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import app.api.ApiClient
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.LoginActivity

/*
This is a Fragment for the email screen.

It contains one Button and one EditText for the user name.

The button click logic is handled in the UserNameClickListener class.

*/
class EmailFragment : Fragment() {

    companion object {
        const val INDEX_ZERO = 0
    }

    lateinit var context: LoginActivity

    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    /**
     * Views are looked up here because the layout from onCreateView already exists at this point.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //bind the user name field to its layout
        ApiClient.bindInputLayout(requireView().findViewById(R.id.userNameTextField), requireView().findViewById(R.id.userNameLayout))

        //add onclick listener to the proceed button
        requireView().findViewById<Button>(R.id.proceedButton).setOnClickListener(
            UserNameClickListener(
                this
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set in onCreate so it is available before any listener runs; the host must be
        // LoginActivity or this cast fails.
        context = getActivity() as LoginActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_email, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
