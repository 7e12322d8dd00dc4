/*
 * Shows the details of one payment log taken from the cached paymentLogs list at the view model's
 * paymentItemIndex. onCreate stores the hosting activity, onCreateView inflates the layout and
 * onActivityCreated binds the invoice ID, formatted date, school name, amount with currency sign,
 * student ID, term and session, and the current year, then attaches the return and copy click
 * listeners.
 */
package app.dashboard.payments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.prefs.getCurrencySign
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class PaymentItemFragment : Fragment() {
    
    companion object {
        const val INITIAL_INDEX = 0
    }
    
    lateinit var dashboard: DashboardActivity
    
    override fun onDestroyView() {
        super.onDestroyView();
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires a DashboardActivity host; a null or different activity throws here.
        dashboard = (activity as DashboardActivity?)!!
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_payment_item, container, false)
    }
    
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<Button>(R.id.returnButton).setOnClickListener(BackClickListener(this))
        val viewModel = dashboard.viewModel
        val paymentList = viewModel.paymentLogs
        // The index must point inside paymentLogs at the time this screen opens, or the lookup
        // below throws.
        val position = viewModel.paymentItemIndex
        
        // Bind data
        val paymentLog = paymentList[position]
        requireView().findViewById<TextView>(R.id.invoiceTextView).text = paymentLog.id
        // The date is read as epoch milliseconds and shown in the device time zone with the
        // resource pattern; a null date falls back to 0L, the epoch instant.
        requireView().findViewById<TextView>(R.id.dateTextView).text = SimpleDateFormat(
            dashboard.getString(R.string.date_format), 
            Locale.getDefault()
        ).format(Date(paymentLog.date ?: 0L))
        
        requireView().findViewById<TextView>(R.id.schoolNameTextView).text = 
            dashboard.viewModel.school.client?.name
        
        // The amount is appended without a separator or number formatting, so a sign S and amount
        // 25 give "S25".
        var amountText = getCurrencySign(dashboard, paymentLog.currency ?: "")
        amountText += paymentLog.amount
        
        requireView().findViewById<TextView>(R.id.totalAmountTextView).text = amountText
        requireView().findViewById<TextView>(R.id.studentIdTextView).text = paymentLog.studentId
        
        // Joined with single spaces, so term "1", session "2" and label L give "1 L 2".
        val termSession = paymentLog.termId + ' ' +
                dashboard.getString(R.string.term_labelling) + ' ' +
                paymentLog.sessionId
        
        requireView().findViewById<TextView>(R.id.termTextView).text = termSession
        // The year comes from the device clock, not from the payment date.
        requireView().findViewById<TextView>(R.id.currentYearTextView).text =
            Calendar.getInstance()[Calendar.YEAR].toString()
        
        // The copy listener gets the log shown on this screen.
        requireView().findViewById<ImageView>(R.id.copyImageView).setOnClickListener(
            CurrentLoadClickListener(this, paymentLog)
        )
    }
}
