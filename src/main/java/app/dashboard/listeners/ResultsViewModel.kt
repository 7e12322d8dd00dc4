/*
 * Fetches one term's result for the selected student and binds it to the results screen.
 * loadResults hides the download and comments buttons, shows the loader, then sends an
 * asynchronous request. On success the result is stored on the activity's view model, and
 * bindStatistics reads it back from there; the adapters are given only the activity. A result with
 * subjects gets the subject list. A result without subjects gets the comments list if it is
 * comment-based, and the empty state otherwise. HTTP errors show the server's message when one can
 * be parsed, and network failures add a retry snackbar.
 */
package app.dashboard.listeners

import android.annotation.SuppressLint
import android.app.Application
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.AndroidViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.CommentsAdapter
import app.adapters.SubjectResultsAdapter
import app.api.ApiClient
import app.api.service.ParentService
import app.fragments.ResultsFragment
import app.fragments.TourMenuItemClickListener
import app.prefs.LoaderHelper
import app.prefs.showContentState
import app.prefs.showEmptyState
import app.prefs.showErrorSnackbar
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import com.bralatia.safsmsparent.models.ErrorBody
import com.bralatia.safsmsparent.models.TermResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds only the loader helper, because all views arrive as loadResults arguments.
 */
class ResultsViewModel(application: Application) : AndroidViewModel(application) {

    val loader = LoaderHelper()

    /**
     * selectedStudentIndex must be a valid index into the activity's students list and the
     * school's productUrl must be non-null, otherwise this throws after the loader is shown and
     * before the request is sent.
     */
    fun loadResults(
        activity: DashboardActivity,
        resultsRecyclerView: RecyclerView,
        bralatiaLoader: RelativeLayout,
        loader: ImageView,
        constraintLayout: ConstraintLayout,
        termId: String,
        sessionId: String,
        fullStateLayout: ConstraintLayout,
        emptyStateLayout: ConstraintLayout,
        emptyStateTitleTextView: TextView,
        emptyStateMessageTextView: TextView,
        midtermFab: MaterialButton,
        endOfTermFab: MaterialButton,
        classNumberTextView: TextView,
        lowestClassAverageTextView: TextView,
        highestClassAverageTextView: TextView,
        classAverageTextView: TextView,
        finalAverageTextView: TextView,
        finalGradeTextView: TextView,
        downloadFab: com.google.android.material.floatingactionbutton.FloatingActionButton,
        resultsFragment: ResultsFragment,
        commentsFab: com.google.android.material.button.MaterialButton
    ) {
        // The download button stays hidden until a result with subjects or comments has been
        // bound, and the comments button until a comment-based result with subjects has.
        this.loader.showLoader(bralatiaLoader, loader, activity)
        downloadFab.hide()
        commentsFab.visibility = View.GONE
        // Restores the content layout so that a reload after an empty state begins from it.
        showContentState(fullStateLayout, emptyStateLayout)

        // Built from this call's arguments and used only in onFailure, as the listener for the
        // snackbar's retry action.
        val tryAgainListener = ResultsBindListener(
            this,
            activity,
            resultsRecyclerView,
            bralatiaLoader,
            loader,
            constraintLayout,
            termId,
            sessionId,
            fullStateLayout,
            emptyStateLayout,
            emptyStateTitleTextView,
            emptyStateMessageTextView,
            midtermFab,
            endOfTermFab,
            classNumberTextView,
            lowestClassAverageTextView,
            highestClassAverageTextView,
            classAverageTextView,
            finalAverageTextView,
            finalGradeTextView,
            downloadFab,
            resultsFragment,
            commentsFab
        )
        // Get student details
        val selectedStudent = activity.viewModel.students[activity.viewModel.selectedStudentIndex]
        val baseUrl = activity.viewModel.school.productUrl!!
        val resultsService = ApiClient.createService(
            ParentService::class.java,
            baseUrl
        )
        // A null studentId is sent as an empty string, while termId and sessionId are passed
        // unchanged.
        resultsService.getTermResult(selectedStudent.studentId ?: "", termId, sessionId)
            .enqueue(object : Callback<TermResult> {
                override fun onResponse(call: Call<TermResult>, response: Response<TermResult>) {
                    // The loader is hidden before any branching, so every response path ends with
                    // it gone.
                    this@ResultsViewModel.loader.hideLoader(bralatiaLoader, activity)
                    if (response.isSuccessful) {
                        val termResult = response.body()
                        // A successful response with a null body changes nothing beyond hiding the
                        // loader and the reset done before the request.
                        if (termResult != null) {
                            // Stored before binding, because bindStatistics reads the result back
                            // from the view model.
                            activity.viewModel.termResult = termResult
                            // When the subject list is null or empty, a commentBasedResult of
                            // exactly true still shows the comments list, statistics and download
                            // button; any other value, including null, shows the no-results state.
                            if (termResult.subjects.isNullOrEmpty()) {
                                if (termResult.commentBasedResult == true) {
                                    val defaultLayout = LinearLayoutManager(
                                        activity,
                                        LinearLayoutManager.VERTICAL,
                                        false
                                    )
                                    resultsRecyclerView.layoutManager = defaultLayout
                                    resultsRecyclerView.adapter = CommentsAdapter(activity)
                                    // The download button is shown in this branch, but the
                                    // comments button stays hidden because it is only made visible
                                    // further down.
                                    downloadFab.show()
                                    bindActions(
                                        midtermFab,
                                        endOfTermFab,
                                        activity,
                                        bralatiaLoader,
                                        loader,
                                        constraintLayout,
                                        downloadFab,
                                        commentsFab
                                    )
                                    bindStatistics(
                                        activity,
                                        classNumberTextView,
                                        lowestClassAverageTextView,
                                        highestClassAverageTextView,
                                        classAverageTextView,
                                        finalAverageTextView,
                                        finalGradeTextView
                                    )

                                    // Returning here skips the subject binding, the tour menu item
                                    // and the comments button.
                                    return
                                } else {
                                    showEmptyState(
                                        fullStateLayout,
                                        activity.getString(R.string.no_results_text),
                                        activity.getString(R.string.any_new_results),
                                        emptyStateLayout,
                                        emptyStateTitleTextView,
                                        emptyStateMessageTextView
                                    )
                                    return
                                }
                            }
                            downloadFab.show()
                            // On the subject path, binding runs in this order: the list, the
                            // button listeners, the statistics, then the tour menu item and the
                            // comments button.
                            bindResults(resultsRecyclerView, activity)
                            bindActions(
                                midtermFab,
                                endOfTermFab,
                                activity,
                                bralatiaLoader,
                                loader,
                                constraintLayout,
                                downloadFab,
                                commentsFab
                            )
                            bindStatistics(
                                activity,
                                classNumberTextView,
                                lowestClassAverageTextView,
                                highestClassAverageTextView,
                                classAverageTextView,
                                finalAverageTextView,
                                finalGradeTextView
                            )
                            // The tour item is added only when the menu holds exactly three items;
                            // once added, the menu holds four, so a later load does not add a
                            // second copy.
                            val menu = resultsFragment.context.menuToolbar.menu
                            if (menu.size() == 3) {
                                val item = menu.add(
                                    R.id.resultsGroup,
                                    Menu.NONE,
                                    Menu.NONE,
                                    resultsFragment.getString(R.string.results_tour_init_text)
                                )
                                item.setOnMenuItemClickListener(
                                    TourMenuItemClickListener(resultsFragment)
                                )
                            }
                            // commentsFab is only ever made visible here. Each load hides it
                            // first.
                            if (termResult.commentBasedResult == true) {
                                commentsFab.visibility = View.VISIBLE
                            }
                        }
                    } else {
                        // Starts from the generic error text and keeps it unless an error body
                        // with a message is parsed.
                        var errorMessage = activity.getString(R.string.results_error_text)

                        try {
                            val gson = Gson()
                            val errorResponse: ErrorBody? =
                                gson.fromJson(response.errorBody()?.charStream(), ErrorBody::class.java)
                            // If the parse returns null, the !! throws. That exception, or any
                            // parse exception, is caught below and the generic text is kept; a
                            // parsed body with a null message also gives the generic text.
                            errorMessage = errorResponse!!.message ?: activity.resources.getString(R.string.results_error_text)
                        } catch (e: Exception) {
                            // Do nothing
                        }
                        // An HTTP error shows only the empty state; the retry snackbar appears
                        // only in onFailure.
                        showEmptyState(
                            fullStateLayout,
                            activity.getString(R.string.results_error_header),
                            errorMessage,
                            emptyStateLayout,
                            emptyStateTitleTextView,
                            emptyStateMessageTextView
                        )
                    }
                }

                // Called for transport errors; it shows the network error state and a snackbar
                // whose retry action uses tryAgainListener.
                override fun onFailure(call: Call<TermResult>, t: Throwable) {
                    this@ResultsViewModel.loader.hideLoader(bralatiaLoader, activity)
                    // The throwable is only printed; the user sees the network error state
                    // instead.
                    t.printStackTrace()
                    showEmptyState(
                        fullStateLayout,
                        activity.getString(R.string.network_error),
                        activity.getString(R.string.network_connect_text),
                        emptyStateLayout,
                        emptyStateTitleTextView,
                        emptyStateMessageTextView
                    )
                    showErrorSnackbar(
                        activity,
                        constraintLayout,
                        activity.getString(R.string.network_error),
                        tryAgainListener,
                        activity.getString(R.string.retry_action)
                    )
                }
            })
    }

    /**
     * Gives the recycler a new vertical layout manager and a subject adapter that is built from
     * the activity alone.
     */
    private fun bindResults(
        resultsRecyclerView: RecyclerView,
        activity: DashboardActivity
    ) {
        val defaultLayout = LinearLayoutManager(
            activity,
            LinearLayoutManager.VERTICAL,
            false
        )
        resultsRecyclerView.layoutManager = defaultLayout
        resultsRecyclerView.adapter = SubjectResultsAdapter(activity)
    }

    /**
     * Attaches listeners to the two report buttons and the comments button. The two report
     * listeners receive identical arguments, including both buttons and the download button, and
     * differ only in their class.
     */
    private fun bindActions(
        midTermButton: com.google.android.material.button.MaterialButton,
        finalTermButton: com.google.android.material.button.MaterialButton,
        activity: DashboardActivity,
        bralatiaLoader: RelativeLayout,
        loaderImage: ImageView,
        resultsLayout: ConstraintLayout,
        downloadFab: com.google.android.material.floatingactionbutton.FloatingActionButton,
        commentsBtn: com.google.android.material.button.MaterialButton
    ) {
        midTermButton.setOnClickListener(
            ReportShareListener(
                activity,
                bralatiaLoader,
                loaderImage,
                resultsLayout,
                downloadFab,
                midTermButton,
                finalTermButton
            )
        )
        finalTermButton.setOnClickListener(
            ReportDownloadListener(
                activity,
                bralatiaLoader,
                loaderImage,
                resultsLayout,
                downloadFab, midTermButton,
                finalTermButton
            )
        )

        // The comments listener is attached whether or not the comments button is visible.
        commentsBtn.setOnClickListener(
            CommentsOpenListener(
                activity
            )
        )
    }

    /**
     * Fills in the statistics from the term result stored on the activity's view model, not from a
     * passed-in value, so it must run after that result is set.
     */
    @SuppressLint("SetTextI18n")
    private fun bindStatistics(
        activity: DashboardActivity,
        numberInClass: TextView,
        lowestClassAverage: TextView,
        highestClassAverage: TextView,
        classAverage: TextView,
        finalAverage: TextView,
        finalGrade: TextView
    ) {
        val termResult = activity.viewModel.termResult
        val statistics = termResult.statistics

        // The class size is shown in full, while the four averages go through setShortText.
        numberInClass.text = "${statistics?.numberInClass}"
        setShortText(lowestClassAverage, "${statistics?.lowestClassAverage}")
        setShortText(highestClassAverage, "${statistics?.highestClassAverage}")
        setShortText(classAverage, "${statistics?.classAverage}")
        setShortText(finalAverage, "${statistics?.finalAverage}")
        // Falls back to the placeholder grade string when statistics is null or has no final
        // grade.
        finalGrade.text =
            statistics?.finalGrade ?: activity.resources.getString(R.string.grade_place_holder)

    }

    /**
     * A string longer than five characters is cut to its first four, so 12.3456 becomes 12.3,
     * while 12.34, at exactly five characters, is kept whole.
     */
    private fun setShortText(textView: TextView, originalString: String) {
        var filteredString = originalString
        if (originalString.length > 5) {
            filteredString = originalString.substring(0, 4)
        }
        textView.text = filteredString
    }
}
