/*
 * Shows the selected student's results for one term inside the dashboard activity. onCreate stores
 * the host as a DashboardActivity and gets a fragment-scoped ResultsViewModel. Once the view
 * exists, onActivityCreated picks the term from the student's class info, binds the student
 * header, passes the views to that model's loadResults, and wires the term selector, close button
 * and download button. getResults reloads for the term at the activity view model's
 * selectedTermPos, and showTourStep steps through tourSteps one target at a time. On pause the
 * term selector is hidden, and on stop the results menu group is removed.
 */
package app.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import app.dashboard.listeners.FabMenuToggleListener
import app.dashboard.listeners.ResultsViewModel
import app.prefs.requestStoragePermission
import app.prefs.setActionBarTitle
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import com.bralatia.safsmsparent.models.Term
import com.bralatia.safsmsparent.models.TourModel
import r.a.a.a.f_2
import java.util.LinkedList

class ResultsFragment : Fragment() {

    companion object {
        const val INDEX_ZERO = 0
    }

    /**
     * Scoped to this fragment by onCreate, so it is separate from the activity's own viewModel
     * used for students and term selection.
     */
    lateinit var viewModel: ResultsViewModel
    /**
     * Fragment already has a getContext() method, so the Kotlin getter is renamed on the JVM to
     * avoid a clash. The property is set in onCreate, and reading it earlier throws.
     */
    @get:JvmName("getContextActivity")
    lateinit var context: DashboardActivity
    var tourActive = false
    /**
     * Exposed as a plain public field with no getter or setter.
     */
    @JvmField
    var isFabMenuOpen = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val downloadFab: FloatingActionButton = requireView().findViewById(R.id.downloadFab)
        downloadFab.setColorFilter(Color.WHITE)

        setActionBarTitle(context, context.resources.getString(R.string.results_text))

        // Inside this block, viewModel means the activity's view model, not the fragment's field
        // of the same name. If classInfo or its term is null, resultTerm falls back to an empty
        // Term().
        context.viewModel.also { viewModel ->

            viewModel.resultTerm = (viewModel.students[viewModel.selectedStudentIndex].classInfo?.term) ?: Term()

            //get all results by sorted term and session
            val childResult = context.viewModel.students[viewModel.selectedStudentIndex].attendedTerms
            // This reverses the student's attendedTerms list in place, so later index reads,
            // including getResults' lookup by selectedTermPos, see the reversed order.
            childResult?.reverse()

            //look up the position of the selected term among the attended terms
            val attendedTerms = viewModel.students[viewModel.selectedStudentIndex].attendedTerms
            if (attendedTerms != null) {
                for (term in attendedTerms) {
                    val termId = viewModel.resultTerm.termDefinition?.termId
                    // A null termId on the selected term matches nothing, so a term without a
                    // definition never compares equal.
                    if (termId != null && termId == term.termDefinition?.termId) {
                        attendedTerms.indexOf(term)
                    }
                }
            }

            //bind the view that holds the selected student details in from the navbar
            viewModel.bindChildView(
                context,
                requireView().findViewById(R.id.childNameTextView),
                requireView().findViewById(R.id.childImageView),
                requireView().findViewById(R.id.termTextView),
                requireView().findViewById(R.id.classTextView),
                requireView().findViewById(R.id.selectedLayout)
            )


            // This.viewModel is the fragment's ResultsViewModel. The arguments are positional. A
            // missing termId or sessionId is sent as an empty string.
            this.viewModel.loadResults(
                context,
                requireView().findViewById(R.id.resultsRecyclerView),
                requireView().findViewById(R.id.bralatiaLoader),
                requireView().findViewById(R.id.loader),
                requireView().findViewById(R.id.constraintLayout),
                viewModel.resultTerm.termDefinition?.termId?:"", viewModel.resultTerm.session?.sessionId?:"",
                requireView().findViewById(R.id.fullStateLayout),
                requireView().findViewById(R.id.emptyStateLayout),
                requireView().findViewById(R.id.titleTextView),
                requireView().findViewById(R.id.messageTextView),
                requireView().findViewById(R.id.midTermFab),
                requireView().findViewById(R.id.endOfTermFab),
                requireView().findViewById(R.id.classNumberTextView),
                requireView().findViewById(R.id.lowestAverageTextView),
                requireView().findViewById(R.id.highestAverageTextView),
                requireView().findViewById(R.id.classAverageTextView),
                requireView().findViewById(R.id.finalAverageTextView),
                requireView().findViewById(R.id.finalGradeTextView),
                requireView().findViewById(R.id.downloadFab),
                this,
                requireView().findViewById(R.id.commentsFab)
            )


            //set click listener to the term layout
            val termLayout: RelativeLayout = requireView().findViewById(R.id.termLayout)
            // The listener receives this fragment, so it can call getResults with the fragment's
            // views.
            termLayout.setOnClickListener(TermSelectorClickListener(this))

            //handle onclick of the close button in the term selector
            val closeTextView: TextView = requireView().findViewById<TextView>(R.id.closeDrawerTextView)
            closeTextView.setOnClickListener(ShowTourClickListener(this))

            //handle onclick of the FAB to expand menu
            val fabMenuToggleListener = FabMenuToggleListener(
                this,
                requireView().findViewById(R.id.midTermFab),
                requireView().findViewById(R.id.endOfTermFab),
                requireView().findViewById(R.id.commentsFab)
            )
            // The mid-term, end-of-term and comments buttons given to the toggle are the same ones
            // passed to loadResults above.
            downloadFab.setOnClickListener(fabMenuToggleListener)
        }

    }

    /**
     * A negative stepIndex is not guarded and would throw when tourSteps is indexed.
     */
    fun showTourStep(stepIndex: Int) {

        // An index past the end stops the tour without showing anything, so the last step can pass
        // stepIndex + 1 safely.
        if (stepIndex >= tourSteps.size) return

        val tourActivity: DashboardActivity = context
        val title = tourSteps[stepIndex].title
        val description = tourSteps[stepIndex].description

        val target = tourSteps[stepIndex].target

        // Each step's listener carries its own index, so a tap knows which step it came from.
        val clickListener = TourStepClickListener(
            this,
            stepIndex
        )

        // Create the guide view and configure it.
        val guideViewBuilder = f_2(tourActivity, target, null)
        guideViewBuilder.O = 2
        guideViewBuilder.P = 1
        guideViewBuilder.setTitle(title)
        // With no description, only the title is set.
        if (description != null) {
            guideViewBuilder.setContentText(description)
        }

        guideViewBuilder.N = clickListener
        // This keeps only the latest instance and replaces the one from any earlier step.
        guideView = guideViewBuilder

        // Show the tooltip
        guideView?.d()
    }

    /**
     * Returns null before the view is created, after it is destroyed, or when the id is not in the
     * layout.
     */
    fun findView(id: Int): View? = view?.findViewById(id)

    /**
     * Loads the term picked in the term selector (at selectedTermPos) into this screen.
     */
    fun getResults(
        activity: DashboardActivity,
        resultsViewModel: ResultsViewModel,
        resultsRecyclerView: RecyclerView,
        bralatiaLoader: RelativeLayout,
        loader: ImageView,
        constraintLayout: ConstraintLayout,
        fullStateLayout: ConstraintLayout,
        emptyStateLayout: ConstraintLayout,
        emptyStateTitleTextView: TextView,
        emptyStateMessageTextView: TextView,
        resultsTermTextView: TextView,
        midtermFab: MaterialButton,
        endOfTermFab: MaterialButton,
        classNumberTextView: TextView,
        lowestClassAverageTextView: TextView,
        highestClassAverageTextView: TextView,
        classAverageTextView: TextView,
        finalAverageTextView: TextView,
        finalGradeTextView: TextView,
        downloadFab: FloatingActionButton,
        resultsFragment: ResultsFragment,
        commentsFab: MaterialButton,
        termId: String?
    ) {
        // This is the activity's view model, which holds students and the term selection.
        // resultsViewModel only performs the load.
        val viewModel = activity.viewModel
        // Falls back to an empty Term() when attendedTerms is null or the position is out of
        // range, for example position 3 in a list of three terms.
        val term = viewModel.students[viewModel.selectedStudentIndex].attendedTerms?.getOrNull(viewModel.selectedTermPos) ?: Term()
        // Storing the term here keeps resultTerm in step with what this screen shows.
        viewModel.resultTerm = term
        resultsTermTextView.text = term.termLabel
        // The termId argument is used as given instead of the picked term's own id, while the
        // session comes from the picked term. Nulls become empty strings.
        resultsViewModel.loadResults(
            activity, resultsRecyclerView, bralatiaLoader, loader, constraintLayout, termId ?: "",
            term.session?.sessionId ?: "", fullStateLayout, emptyStateLayout, emptyStateTitleTextView,
            emptyStateMessageTextView, midtermFab, endOfTermFab, classNumberTextView,
            lowestClassAverageTextView, highestClassAverageTextView, classAverageTextView,
            finalAverageTextView, finalGradeTextView, downloadFab, resultsFragment, commentsFab
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws ClassCastException if the host is not a DashboardActivity. The other lifecycle
        // methods rely on this being set first.
        context = getActivity() as DashboardActivity
        viewModel = ViewModelProvider(this)[ResultsViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs each time the view is recreated, not only on first creation.
        requestStoragePermission(context)

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_results, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Hiding the selector here means it is not left open when the screen comes back.
        context.viewModel.hideTermSelector()
    }

    override fun onStop() {
        val fragmentGroup = R.id.resultsGroup
        val menu: Menu = context.menuToolbar.menu
        // This removes the results items from the activity's shared toolbar before super.onStop().
        menu.removeGroup(fragmentGroup)

        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Nothing in this class adds to the list. While it is empty, showTourStep returns at once.
     */
    @JvmField
    var tourSteps = LinkedList<TourModel>()

    /**
     * Null until the first tour step is shown.
     */
    var guideView: f_2? = null
}
