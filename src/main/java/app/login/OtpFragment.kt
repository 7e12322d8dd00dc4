/*
 * Shows the one-time code entry screen inside the login activity. onCreate stores the host as a
 * LoginActivity, and onCreateView inflates the layout. onActivityCreated, which runs after the
 * view exists, gives a completed code entry to OtpEnteredListener together with this fragment.
 */
package app.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.mukesh.OtpView
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.LoginActivity

class OtpFragment : Fragment() {

    companion object {
        const val INDEX_ZERO = 0
    }

    /**
     * Set in onCreate. Reading it earlier throws.
     */
    lateinit var context: LoginActivity

    /**
     * Returns null before the view is created or after it is destroyed.
     */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    override fun onDestroyView() {

        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //handle the completed otp entry
        requireView().findViewById<OtpView>(R.id.otpView).setOtpCompletionListener(OtpEnteredListener(this))

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        context = getActivity() as LoginActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_otp, container, false)
    }
}
