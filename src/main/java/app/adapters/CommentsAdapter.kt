/*
 * Lists the trait ratings of the first comment-based result in the view model's term result, one
 * row per rating, showing its comment, definition and rating. getItemCount and onBindViewHolder
 * walk the same null-safe path, so positions stay within traitRatings while it is unchanged.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity

internal class CommentsAdapter(private val activity: DashboardActivity): RecyclerView.Adapter<CommentsAdapter.CommentsViewHolder>(){
    override fun onBindViewHolder(holder: CommentsViewHolder, position: Int) {
        // Only payload entry 0 is read, as in getItemCount; if the chain yields null, all three
        // text views get null text.
        val comment = activity.viewModel.termResult.commentBasedResultPayload?.getOrNull(0)?.traitRatings?.get(position)
        holder.commentsText.text = comment?.comments
        holder.definitionText.text = comment?.definition
        holder.ratingText.text = comment?.rating
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): CommentsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.comments_item, parent, false)
        return CommentsViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Zero rows when the payload is null or empty, or its trait ratings are null.
        return activity.viewModel.termResult.commentBasedResultPayload?.getOrNull(0)?.traitRatings?.size  ?: 0
    }

    inner class CommentsViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
           val definitionText: TextView = itemView.findViewById(R.id.definitionTextView)
           val commentsText: TextView = itemView.findViewById(R.id.commentsTextView)
           val ratingText: TextView = itemView.findViewById(R.id.ratingTextView)
    }
}
