/*
 * Shows each student from the dashboard view model as a round photo, with a badge on the one at
 * selectedStudentIndex. Count and content are both read from activity.viewModel.students at bind
 * time, and no copy is held here.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.LoaderHelper
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import de.hdodenhof.circleimageview.CircleImageView

internal class ChildImageAdapter(private val activity: DashboardActivity): RecyclerView.Adapter<ChildImageAdapter.ChildImageViewHolder>(){

    inner class ChildImageViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
         val circleImage: CircleImageView = itemView.findViewById(R.id.childCircleImageView)
         val badgeImage: ImageView = itemView.findViewById(R.id.imageBadge)
    }

    override fun getItemCount(): Int {
        return activity.viewModel.students.size
    }

    override fun onBindViewHolder(holder: ChildImageViewHolder, position: Int) {
        // With the holder non-recyclable, a shown badge is not carried over to another position,
        // since nothing hides it again.
        holder.setIsRecyclable(false)
        // A new LoaderHelper is made for each bind; a null photoUrl is passed as an empty string
        // along with the place_holder drawable.
        LoaderHelper().loadImage(
            activity,
            holder.circleImage,
            activity.viewModel.students[position].photoUrl ?: "",
            R.drawable.place_holder
        )
        // Only the row at selectedStudentIndex gets its badge shown.
        if(position == activity.viewModel.selectedStudentIndex){
            holder.badgeImage.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ChildImageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.child_image_item, parent, false)
        return ChildImageViewHolder(view)
    }
}
