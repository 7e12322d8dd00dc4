/*
 * Lists the view model's payment logs, each row showing the paying student's name, the amount with
 * a currency sign, a formatted date and the status in a status colour. Binding reads paymentLogs,
 * students and studentBills from the activity's view model, so all three must be loaded before the
 * list is shown. Tapping a row hands this adapter and the row position to a
 * PaymentHistoryClickListener.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.getCurrencySign
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Rows mirror activity.viewModel.paymentLogs, read live on every bind.
 */
class PaymentHistoryAdapter(val activity: DashboardActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    inner class PaymentHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.nameTextView)
        val amountView: TextView = itemView.findViewById(R.id.amountTextView)
        val dateView: TextView = itemView.findViewById(R.id.dateTextView)
        val statusView: TextView = itemView.findViewById(R.id.statusTextView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PaymentHistoryViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.payment_history_item, parent, false))
    }

    override fun getItemCount(): Int {
        return activity.viewModel.paymentLogs.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as PaymentHistoryViewHolder
        val paymentLog = activity.viewModel.paymentLogs[position]

        //search for the student's name
        // Cleared first, so a recycled row does not keep the previous payment's name.
        viewHolder.nameView.text = ""
        for (student in activity.viewModel.students) {
            // If several students share the id, the last one's name wins; with no match the name
            // stays empty.
            if (paymentLog.studentId == student.studentId) {
                viewHolder.nameView.text = student.fullName
            }
        }

        val currency = activity.viewModel.studentBills.currency
        // The sign comes from studentBills, not the payment log, so every row shares it; a null
        // currency is passed on as an empty code.
        val currencySign = getCurrencySign(activity, currency ?: "")
        // The amount is appended in its plain string form, without the thousands grouping the bill
        // list uses.
        viewHolder.amountView.text = currencySign + paymentLog.amount

        // The pattern comes from R.string.date_format; a null date shows as epoch millisecond 0.
        viewHolder.dateView.text = SimpleDateFormat(activity.resources.
        getString(R.string.date_format), Locale.getDefault()).format(Date(paymentLog.date ?: 0L))

        viewHolder.statusView.text = paymentLog.status
        // Matching is exact and case-sensitive, so "failed" or any unknown status falls back to
        // the dark text colour.
        val colour = when (paymentLog.status) {
            "FAILED" -> R.color.dark_red
            "SUCCESSFUL" -> R.color.success_green
            "PENDING" -> R.color.color_pending
            else -> R.color.text_color_dark
        }
        // Context.getColor with a resource id needs API level 23 or later.
        viewHolder.statusView.setTextColor(activity.getColor(colour))

        //handle the click events
        viewHolder.itemView.setOnClickListener(PaymentHistoryClickListener(this, position))

    }
}
