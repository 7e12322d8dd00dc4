/*
 * Shows a title-less dialog with the view model's paymentAmount in the online amount text and
 * sends taps on the card button to SaveClickListener, which is given this dialog. The loader views
 * and layout passed in are kept as public fields; onCreate itself reads only the activity's view
 * model.
 */
package app.payment

import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity

class PaymentOptionsDialog(@JvmField val activity: DashboardActivity, @JvmField val bralatiaLoader: RelativeLayout, @JvmField val loader: ImageView, @JvmField val constraintLayout: ConstraintLayout) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.payment_options_dialog)
        val onlineAmountTextView = findViewById<TextView>(R.id.onlineAmountTextView)
        onlineAmountTextView!!.text = activity.viewModel.paymentAmount.toString()
        findViewById<Button>(R.id.payCard)!!.setOnClickListener(SaveClickListener(this))
    }


}
