package app.login

import android.view.View
import com.mukesh.OnOtpCompletionListener

/**
 * Verifies the code once every digit is entered.
 */
class OtpEnteredListener(private val fragment: OtpFragment) : OnOtpCompletionListener {
    override fun onOtpCompleted(otp: String) {
        OtpVerifyClickListener(fragment, otp).onClick(fragment.requireView())
    }
}
