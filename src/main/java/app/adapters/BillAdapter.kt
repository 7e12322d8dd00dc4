/*
 * Shows a fixed list of bill items, each row pairing an item name with its balance prefixed by a
 * currency sign. The item list belongs to the adapter, but the currency is read from the
 * activity's view model studentBills on every bind, so all rows share one sign.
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
import com.bralatia.safsmsparent.models.BillItem

class BillAdapter(
    val activity: DashboardActivity,
    private val billItems: List<BillItem>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class BillViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val itemNameView: TextView = itemView.findViewById(R.id.itemNameTextView)
        val itemPriceView: TextView = itemView.findViewById(R.id.itemPriceTextView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BillViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.payment_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates BillViewHolder, whatever the
        // viewType.
        val viewHolder = holder as BillViewHolder
        viewHolder.itemNameView.text = billItems[position].itemName

        // Bills without a currency pass an empty code.
        val currency = getCurrencySign(activity, activity.viewModel.studentBills.currency ?: "")
        // "%,d" groups digits with the default locale's separator, so a balance of 1234567 shows
        // as 1,234,567 in an English locale; a null balance shows 0.
        val amount = String.format("%,d", billItems[position].balance?.toLong() ?: 0L) //in case of nulls
        // Sign and amount are joined with no space between them.
        viewHolder.itemPriceView.text = currency + amount
    }

    override fun getItemCount(): Int = billItems.size
}
