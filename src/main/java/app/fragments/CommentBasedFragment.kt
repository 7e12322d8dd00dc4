/*
 * Shows the selected student's trait comments for the current term result, or an empty-state
 * message when there are no ratings. All data comes from the host DashboardActivity's view model.
 * The trait ratings of the first comment-based result decide which branch is shown. In either
 * case, the selected student fills the name, photo and term header.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.CommentsAdapter
import app.prefs.LoaderHelper
import app.prefs.showEmptyState
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import de.hdodenhof.circleimageview.CircleImageView

/**
 * A simple [Fragment] subclass.
 */
class CommentBasedFragment : Fragment() {

    /**
     * Set in onCreate by casting the host; the cast throws if any other activity hosts this
     * fragment.
     */
    private lateinit var activity: DashboardActivity
    private val viewHelper = LoaderHelper()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_comment_based, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity() as DashboardActivity
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only the first result payload is examined; a null payload, an empty payload list, or
        // null or empty ratings all lead to the empty state.
        val traitRatings = activity.viewModel.termResult.commentBasedResultPayload?.getOrNull(0)?.traitRatings
        if (traitRatings == null || traitRatings.isEmpty()) {
            val constraintLayout = requireView().findViewById<ConstraintLayout>(R.id.constraintLayout)
            val titleMessage = activity.getString(R.string.problem_text)
            val subtitleMessage = activity.getString(R.string.trait_comments_error_text)
            val emptyStateLayout = requireView().findViewById<ConstraintLayout>(R.id.emptyStateLayout)
            val titleTextView = requireView().findViewById<TextView>(R.id.titleTextView)
            val messageTextView = requireView().findViewById<TextView>(R.id.messageTextView)
            showEmptyState(constraintLayout, titleMessage, subtitleMessage, emptyStateLayout, titleTextView, messageTextView)
        } else {
            // The adapter receives only the activity, not the ratings list checked above.
            val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.commentsRecyclerView).layoutManager = layoutManager
            requireView().findViewById<RecyclerView>(R.id.commentsRecyclerView).adapter = CommentsAdapter(activity)
        }
        val childNameTextView = requireView().findViewById<TextView>(R.id.childNameTextView)
        val childImageView = requireView().findViewById<CircleImageView>(R.id.childImageView)
        val term = requireView().findViewById<TextView>(R.id.termTextView)
        // Indexing throws if selectedStudentIndex is outside the students list.
        val student = activity.viewModel.students[activity.viewModel.selectedStudentIndex]
        childNameTextView.text = student.fullName
        // With no photo URL, an empty string is passed along with the same placeholder drawable.
        if (student.photoUrl != null) {
            viewHelper.loadImage(activity, childImageView, student.photoUrl!!, R.drawable.place_holder)
        } else
            viewHelper.loadImage(activity, childImageView, "", R.drawable.place_holder)
        // If the class info or term is null, the safe calls yield null, and that null is assigned
        // as the text.
        term.text = student.classInfo?.term?.termLabel
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
