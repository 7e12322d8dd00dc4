/*
 * Fills the dashboard drawer with one row per student in the activity's view model, showing name,
 * class short name and photo. Row count and row content are both read live from
 * activity.viewModel.students, so that list and this adapter must be kept in step. The row at
 * selectedStudentIndex is marked, and each row passes its clicks to DrawerItemClickListener with
 * its position.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.LoaderHelper
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import de.hdodenhof.circleimageview.CircleImageView

internal class ChildDrawerAdapter(val activity: DashboardActivity, private val drawerRecyclerView: RecyclerView): RecyclerView.Adapter<ChildDrawerAdapter.ChildDrawerViewHolder>() {
    /**
     * One LoaderHelper is made per adapter and shared by all rows.
     */
    private val imageLoader = LoaderHelper()
    inner class ChildDrawerViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val nameText: TextView = itemView.findViewById(R.id.childNameTextView)
        val classText: TextView = itemView.findViewById(R.id.childClassTextView)
        val photoImage: CircleImageView = itemView.findViewById(R.id.childImageView)
        val badgeImage: ImageView = itemView.findViewById(R.id.badge)
    }

    override fun getItemCount(): Int {
        return activity.viewModel.students.size
    }

    override fun onBindViewHolder(holder: ChildDrawerViewHolder, position: Int) {
        // Holders are marked non-recyclable, so a bound row is not reused for another position;
        // the selected-only border and badge below have no else branch to undo them.
        holder.setIsRecyclable(false)
        val studentData = activity.viewModel.students[position]
        holder.nameText.text = studentData.fullName
        // Any null link in the chain gives an empty class label.
        holder.classText.text = studentData.classInfo?.klass?.shortName  ?: ""
        // Only the row at selectedStudentIndex gets the selector_green border and a visible badge.
        if(activity.viewModel.selectedStudentIndex == position){
            holder.photoImage.borderColor = activity.getColor(R.color.selector_green)
            holder.badgeImage.visibility = View.VISIBLE
        }
        imageLoader.loadImage(activity, holder.photoImage, studentData.photoUrl ?: "", R.drawable.place_holder)

        holder.itemView.setOnClickListener(
            DrawerItemClickListener( adapter = this, position)
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ChildDrawerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.drawer_item, parent, false)
        return ChildDrawerViewHolder(view)
    }
}
