/*
 * Covers the results screen under Robolectric. It tests term results with their statistics and
 * progress bars, the term selector, the tour, and PDF report downloads opened through a chooser.
 * It also tests comment-based results for the second ward, and the empty, error and
 * network-failure states with retry. openResults sets selectedStudentIndex before tapping results,
 * and can run a hook first. pickTerm opens the selector and taps the row whose only text is the
 * label. Network failures come from stopping the stub server, which is then restarted on the same
 * port before the snackbar's action is tapped.
 */
package app

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.fragments.CommentBasedFragment
import app.fragments.ResultsFragment
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import java.io.File
import java.net.URI
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StubServer

@RunWith(RobolectricTestRunner::class)
class ResultsTest : AppTest() {

    /** FileProvider keeps its roots in a static cache, but every Robolectric test has its own files dir. */
    @Before
    fun forgetFileProviderRoots() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    private fun DashboardActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun DashboardActivity.tap(id: Int) = findViewById<View>(id).performClick()
    private fun DashboardActivity.list() = findViewById<RecyclerView>(R.id.resultsRecyclerView)

    /**
     * before runs after the dashboard opens but before the ward is set and results is tapped, so a
     * server stopped there affects the first results request.
     */
    private fun openResults(ward: Int = 0, before: () -> Unit = {}) = openDashboard().apply {
        before()
        viewModel.selectedStudentIndex = ward
        tap(R.id.results)
        waitUntil("results screen") { viewModel.currentFragment is ResultsFragment && findViewById<View>(R.id.resultsRecyclerView) != null }
    }

    private fun DashboardActivity.pickTerm(label: String) {
        tap(R.id.termLayout)
        val terms = findViewById<RecyclerView>(R.id.termRecyclerView)
        // first() below throws if no row's text list is exactly the label.
        waitUntil("term list") { terms.childCount > 0 }
        (0 until terms.childCount).map { terms.getChildAt(it) }.first { texts(it) == listOf(label) }.performClick()
    }

    private fun DashboardActivity.emptyState() = listOf(text(R.id.titleTextView), text(R.id.messageTextView))

    private fun DashboardActivity.chooser(): Intent? =
        generateSequence { shadowOf(this).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }

    private fun tapSnackbarAction() =
        app.prefs.currentSnackbar!!.view.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()

    @Test
    fun termResultsTermSelectorAndTour() {
        openResults().run {
            assertEquals(listOf("Chidi Okafor", "Second Term 2023/2024"), listOf(text(R.id.childNameTextView), text(R.id.termTextView)))
            waitUntil("subjects") { list().childCount == 4 }
            val rows = texts(list())
            // A subject row lists the name, the total, then CA1, CA2 and exam. These add up to the
            // total: 18 + 15 + 52 = 85.
            assertEquals(listOf("Mathematics", "85.0", "CA1  18.0", "CA2  15.0", "Exam  52.0"), rows.take(5))
            val bars = (0..3).map { list().getChildAt(it).findViewById<ProgressBar>(R.id.gradeProgressView) }
            // Each bar's progress is the subject total. Bar 0 at 85 is tinted green and bar 3 at
            // 23 dark red.
            assertEquals(listOf(85, 71, 84, 23), bars.map { it.progress })
            assertEquals(listOf(R.color.success_green, R.color.dark_red).map { getColor(it) }, listOf(bars[0], bars[3]).map { it.progressTintList!!.defaultColor })
            assertEquals(listOf("32", "41.75", "88.25", "64.1", "65.75", "B"), listOf(R.id.classNumberTextView, R.id.lowestAverageTextView,
                R.id.highestAverageTextView, R.id.classAverageTextView, R.id.finalAverageTextView, R.id.finalGradeTextView).map { text(it) })

            tap(R.id.termLayout)
            // Opening and then closing the drawer leaves the selector hidden, and picking a term
            // hides it as well.
            tap(R.id.closeDrawerTextView)
            assertEquals(View.GONE, findViewById<View>(R.id.termSelectorLayout).visibility)
            pickTerm("First Term 2023/2024")
            assertEquals(View.GONE, findViewById<View>(R.id.termSelectorLayout).visibility)
            waitUntil("first term") { texts(list()).contains("CA1  17.0") }
            assertEquals(listOf("First Term 2023/2024", "40.1", "A"), listOf(text(R.id.termTextView), text(R.id.lowestAverageTextView), text(R.id.finalGradeTextView)))

            assertEquals(4, menuToolbar.menu.size())
            // Item id 0 starts the tour. Each of its three prompts is a dialog that closes when
            // tapped.
            menuToolbar.menu.performIdentifierAction(0, 0)
            val prompts = (1..3).map {
                val dialog = ShadowDialog.getLatestDialog()
                val prompt = dialog.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
                // Idling after the click lets the dismissal run before isShowing is checked.
                texts(prompt).also { prompt.performClick(); shadowOf(android.os.Looper.getMainLooper()).idle(); assertFalse(dialog.isShowing) }
            }
            // The third prompt has an empty title.
            assertEquals(listOf(listOf("Switch wards", "Open the side menu to switch to another ward."),
                listOf("Select term", "Tap here to see the results of another term."), listOf("", "Tap here to download the report as a PDF.")), prompts)
        }
    }

    @Test
    fun reportDownloadsOpenInAPdfViewer() {
        openResults().run {
            waitUntil("subjects") { list().childCount == 4 }
            tap(R.id.downloadFab)
            for ((button, folder, title) in listOf(Triple(R.id.midTermFab, "midterm_reports", "Mid-term report"),
                    Triple(R.id.endOfTermFab, "end_of_term_reports", "End-of-term report"))) {
                tap(button)
                var chooser: Intent? = null
                // The chooser is captured inside the wait because reading it consumes the started
                // intents.
                waitUntil("viewer chooser") { chooser().also { chooser = it } != null }
                val file = File(getExternalFilesDir(null), "$folder/Chidi-Okafor.pdf")
                // The saved file is named after the student with a hyphen, and must be a PDF that
                // carries the report title and the term.
                assertTrue(String(file.readBytes()).let { it.startsWith("%PDF") && it.contains(title) && it.contains("Second Term 2023/2024") })
                val view = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
                // The viewer receives a content Uri from the app's FileProvider rather than a file
                // path.
                assertEquals(listOf(Intent.ACTION_VIEW, "application/pdf", "content", "com.bralatia.safsmsparent.fileprovider"),
                    listOf(view.action, view.type, view.data!!.scheme, view.data!!.authority))
                // Reading through the resolver returns the saved file's bytes. This relies on
                // FileProvider roots for this test's own directory, which is why the cache is
                // cleared before each test.
                assertTrue(contentResolver.openInputStream(view.data!!)!!.readBytes().contentEquals(file.readBytes()))
            }
        }
    }

    @Test
    fun commentBasedResults() {
        // Ward 1 has comment-based results, where each rating row shows the trait, the score and
        // the remark.
        openResults(1).run {
            waitUntil("ratings") { list().childCount == 4 }
            assertEquals(listOf("Neatness", "5", "Always keeps her work tidy"), texts(list()).take(3))
            assertEquals(listOf("18", "Very Good"), listOf(text(R.id.classNumberTextView), text(R.id.finalGradeTextView)))

            pickTerm("Third Term 2022/2023")
            // This term shows subject rows plus a comments button, which opens the comments
            // screen.
            waitUntil("subjects and comments button") { list().childCount == 2 && findViewById<View>(R.id.commentsFab).isShown }
            assertEquals("Number Work", texts(list())[0])
            tap(R.id.commentsFab)
            waitUntil("comments screen") { viewModel.currentFragment is CommentBasedFragment && findViewById<RecyclerView>(R.id.commentsRecyclerView)?.childCount == 2 }
            assertEquals(listOf("Neatness", "4", "Keeps her books clean", "Punctuality", "2", "Often late"), texts(findViewById(R.id.commentsRecyclerView)))
        }
    }

    @Test
    fun commentBasedTermWithoutRatings() {
        openResults(1).run {
            waitUntil("ratings") { list().childCount == 4 }
            pickTerm("Second Term 2022/2023")
            waitUntil("statistics") { text(R.id.finalGradeTextView) == "Good" }
            // This term shows statistics but no rating rows.
            assertEquals(0, list().childCount)
        }
    }

    @Test
    fun openReportMenuKeepsTheCommentsButtonClear() {
        openResults(1).run {
            waitUntil("ratings") { list().childCount == 4 }
            pickTerm("Third Term 2022/2023")
            waitUntil("comments button") { findViewById<View>(R.id.commentsFab).isShown }
            tap(R.id.downloadFab)
            // Idling for one second lets the menu buttons move to their offsets.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val (endOfTerm, comments) = listOf(R.id.endOfTermFab, R.id.commentsFab).map { findViewById<View>(it).translationY }
            // The comments button must have the smaller translationY, which places it above the
            // end-of-term button.
            assertTrue("comments at $comments, end of term at $endOfTerm", comments < endOfTerm)
        }
    }

    @Test
    fun noResultsHttpErrorAndNetworkFailure() {
        val port = URI(server.url()).port
        // Stopping the server in the hook makes the very first results request fail.
        val activity = openResults(1) { server.stop() }
        waitUntil("network state") { activity.emptyState()[0] == "Network error" }
        assertEquals(listOf("Network error", "Check your internet connection and try again."), activity.emptyState())
        assertEquals("Network error", snackbarText())
        // Restarting on the same port means the URL already in use reaches the server again.
        server = StubServer.start(null, port)
        tapSnackbarAction()
        waitUntil("ratings after retry") { activity.list().childCount == 4 }
        // After the retry the full results layout is shown again, and the empty term below hides
        // it.
        assertTrue(activity.findViewById<View>(R.id.fullStateLayout).isShown)

        activity.pickTerm("First Term 2023/2024")
        waitUntil("no results") { activity.emptyState()[0] == "No results" }
        assertEquals("There are no results for this term yet.", activity.emptyState()[1])
        assertFalse(activity.findViewById<View>(R.id.fullStateLayout).isShown)

        // Changes ward without reopening the screen, so the next term pick loads ward 0.
        activity.viewModel.selectedStudentIndex = 0
        activity.pickTerm("Second Term 2022/2023")
        // This term gives an error state that differs from the empty "No results" state.
        waitUntil("error") { activity.emptyState()[0] == "Results not available" }
        assertEquals("No result has been published for this term", activity.emptyState()[1])
    }

    @Test
    fun reportNotFoundAndNetworkFailure() {
        openResults().run {
            waitUntil("subjects") { list().childCount == 4 }
            tap(R.id.downloadFab)
            pickTerm("Second Term 2022/2023")
            waitUntil("error") { emptyState()[0] == "Results not available" }
            // The report request for this term is answered as not found, so no chooser is started.
            tap(R.id.endOfTermFab)
            waitUntil("not found") { snackbarText() == "The result could not be found" }
            assertEquals(null, chooser())

            pickTerm("Third Term 2022/2023")
            waitUntil("third term") { list().childCount == 3 }
            val port = URI(server.url()).port
            // Stopping the server just before the mid-term request makes the download fail with a
            // network snackbar whose action retries it.
            server.stop()
            tap(R.id.midTermFab)
            waitUntil("network error") { snackbarText() == "Network error" }
            server = StubServer.start(null, port)
            tapSnackbarAction()
            waitUntil("viewer chooser") { chooser() != null }
            assertTrue(String(File(getExternalFilesDir(null), "midterm_reports/Chidi-Okafor.pdf").readBytes()).contains("Third Term 2022/2023"))

            // With checkActivities on, starting an intent that no activity resolves throws, so the
            // app reports that no PDF viewer was found.
            shadowOf(application).checkActivities(true)
            tap(R.id.midTermFab)
            waitUntil("no viewer") { snackbarText() == "No app to open PDF files was found" }
        }
    }
}
