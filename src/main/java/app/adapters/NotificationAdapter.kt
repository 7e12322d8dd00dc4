/*
 * Binds each entry of the view model's notifications list to a row showing the message, alert
 * type, sender, the matching student's photo and a hand-built send time. The item count and each
 * row are read from the view model at call time, so the list must not change without a matching
 * notify call. The student photo is found by matching studentId against viewModel.students. The
 * date line joins a capitalised three-letter month, the day, the year and a time pattern taken
 * from resources.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.LoaderHelper
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import de.hdodenhof.circleimageview.CircleImageView
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class NotificationAdapter(val activity: DashboardActivity): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Matches an underscore followed by one ASCII letter, such as "_b" in "a_b".
     */
    private val snakeCaseRegex = "_[a-zA-Z]".toRegex()

    inner class NotificationViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val messageView: TextView = itemView.findViewById(R.id.messageTextView)
        val timeView: TextView = itemView.findViewById(R.id.timeTextView)
        val avatarView: CircleImageView = itemView.findViewById(R.id.childCircleImageView)
        val alertTypeView: TextView = itemView.findViewById(R.id.alertTypeTextView)
        val senderView: TextView = itemView.findViewById(R.id.senderTextView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NotificationViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.notifications_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as NotificationViewHolder
        val notification = activity.viewModel.notifications[position]

        // While marked non-recyclable, this holder is not reused for another position.
        viewHolder.setIsRecyclable(false)

        viewHolder.messageView.text = notification.message

        val currentStudent = notification.studentId ?: ""
        // find takes the first student with that id; no studentId, no match or a null photoUrl all
        // give an empty URL, with place_holder passed as the fallback drawable.
        val imageUrl = if (currentStudent.isNotEmpty())
            activity.viewModel.students.find { (currentStudent == it.studentId) }?.photoUrl ?: ""
            else
                ""

        LoaderHelper().loadImage(activity, viewHolder.avatarView, imageUrl, R.drawable.place_holder)

        viewHolder.alertTypeView.text = notification.alertType

        viewHolder.senderView.text = notification.sender

        // A null sentDate becomes epoch millisecond 0, shown in the device's time zone.
        val date = Date(notification.sentDate ?: 0L)
        val cal = Calendar.getInstance()
        cal.time = date
        val displayDate = cal.get(Calendar.DATE)
        // Calendar.MONTH is zero-based, matching the index into the locale's month names, which
        // are cut to three characters, so March gives "Mar" in English.
        val month = DateFormatSymbols().months[cal.get(Calendar.MONTH)].substring(0, 3)

        val dateBuilder = StringBuilder()
        // "_x" sequences become "X"
        val caseString =
            snakeCaseRegex.replace(month) { it.value.replace("_", "").uppercase(Locale.getDefault()) }
        // Only a lowercase first character changes, taking its titlecase form where that differs
        // from uppercase, so "mar" becomes "Mar" and "Mar" stays as it is.
        val capitalisedMonth = caseString.replaceFirstChar {
            if (it.isLowerCase()) {
                val titleChar = it.titlecaseChar()
                if (titleChar != it.uppercaseChar()) titleChar.toString()
                else it.toString().uppercase(Locale.getDefault())
            } else it.toString()
        }
        // Day of month is unpadded (5, not 05), and the two trailing spaces separate the date from
        // the time appended next.
        dateBuilder.append(capitalisedMonth).append(" ").append(displayDate).append(", ").append(cal.get(Calendar.YEAR)).append("  ")

        // Lower-casing turns AM/PM markers from the notify_format pattern into am/pm in locales
        // that print them in capitals.
        val time = SimpleDateFormat(activity.resources.getString(R.string.notify_format), Locale.getDefault()).
                format(date).lowercase(Locale.getDefault())
        dateBuilder.append(time)

        viewHolder.timeView.text = dateBuilder.toString()
    }

    override fun getItemCount(): Int {
        return activity.viewModel.notifications.size
    }
}
