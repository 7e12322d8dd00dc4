/*
 * Shows a title-less dialog whose amount field is prefilled with the given amount. Taps on cancel
 * go to DismissClickListener and taps on proceed go to AmountClickListener, each given this
 * dialog.
 */
package app.payment

import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity

class PaymentAmountDialog(@JvmField val activity: DashboardActivity, val amount: Double, @JvmField val totalAmountTextView: TextView) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_payment_amount)
        findViewById<TextView>(R.id.cancelTextView)!!.setOnClickListener(DismissClickListener(this))
        findViewById<TextView>(R.id.proceedTextView)!!.setOnClickListener(AmountClickListener(this))
        // Double.toString keeps the decimal part, so an amount of 1500 shows as "1500.0".
        findViewById<EditText>(R.id.amountTextField)!!.setText(amount.toString())
    }


}
