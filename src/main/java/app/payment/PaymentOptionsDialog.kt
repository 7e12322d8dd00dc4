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

/**
 * Dialog that shows the view model's online amount and wires the card payment button.
 */
class PaymentOptionsDialog(val activity: DashboardActivity, val bralatiaLoader: RelativeLayout, val loader: ImageView, val constraintLayout: ConstraintLayout) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android only accepts window features before content is set, so this must precede
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.payment_options_dialog)
        val onlineAmountTextView = findViewById<TextView>(R.id.onlineAmountTextView)
        // Read once when the dialog is created, so the text stays fixed while it is open.
        onlineAmountTextView!!.text = activity.viewModel.onlineAmount.toString()
        findViewById<Button>(R.id.payCard)!!.setOnClickListener(SaveClickListener(this))
    }


}
