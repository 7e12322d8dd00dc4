/*
 * Robolectric tests that drive the payment screen through its real views. They open it from the
 * bottom bar, read the bill rows and totals, edit the amount in its dialog and switch terms in the
 * selector. They also cover the hidden, error and paid-up states and the network retry.
 * openDashboard, waitUntil and snackbarText come from AppTest.
 */
package app

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.payments.PaymentFragment
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BillsTest : AppTest() {

    /**
     * The view check is needed because showFragment sets currentFragment before the commit
     * attaches the fragment.
     */
    private fun DashboardActivity.openPayment() {
        findViewById<View>(R.id.payment).performClick()
        waitUntil("payment screen") { viewModel.currentFragment is PaymentFragment && findViewById<View>(R.id.payButton) != null }
    }

    private fun DashboardActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Builds the list of visible row texts, taking the first child of each row when the row is a
     * ViewGroup.
     */
    private fun DashboardActivity.rows(id: Int): List<String> {
        val list = findViewById<RecyclerView>(id)
        // Measuring and laying out by hand makes the RecyclerView create its rows, so childCount
        // is filled in. The 5000-pixel height lets every row fit.
        list.measure(0, 0); list.layout(0, 0, 1000, 5000)
        return (0 until list.childCount).map { list.getChildAt(it).let { v -> ((v as? ViewGroup)?.getChildAt(0) ?: v) as TextView }.text.toString() }
    }

    /** Opens the term selector and taps the term with this label; returns the labels listed. */
    private fun DashboardActivity.pickTerm(label: String): List<String> {
        findViewById<View>(R.id.termLayout).performClick()
        val labels = rows(R.id.termRecyclerView)
        // The label must be listed. Otherwise indexOf gives -1, getChildAt returns null and the
        // click throws.
        findViewById<RecyclerView>(R.id.termRecyclerView).getChildAt(labels.indexOf(label)).performClick()
        return labels
    }

    @Test
    fun billsOfTheCurrentTermAmountAndAnotherTerm() {
        val activity = openDashboard()
        activity.openPayment()
        // Rows are read only after the adapter reports both compulsory bills.
        waitUntil("bills") { activity.findViewById<RecyclerView>(R.id.compulsoryRecyclerView).adapter?.itemCount == 2 }
        assertEquals(listOf("Tuition", "Development levy"), activity.rows(R.id.compulsoryRecyclerView))
        assertEquals(listOf("School bus", "Lunch"), activity.rows(R.id.optionalRecyclerView))
        assertEquals("₦103,000", activity.text(R.id.totalAmountTextView))
        assertEquals("₦7,000", activity.text(R.id.discountTextView))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.discountLayout).visibility)

        activity.findViewById<View>(R.id.editLayout).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val field = dialog.findViewById<EditText>(R.id.amountTextField)
        val layout = dialog.findViewById<TextInputLayout>(R.id.amountLayout)
        // An empty entry gets the required-field error.
        field.setText("")
        dialog.findViewById<View>(R.id.proceedTextView).performClick()
        assertEquals("This field is required", layout.error.toString())
        // Both "249", which is below 250, and ".", which is not a number, must get the
        // minimum-amount error.
        for (amount in listOf("249", ".")) {
            field.setText(amount)
            dialog.findViewById<View>(R.id.proceedTextView).performClick()
            assertEquals("The minimum amount is 250", layout.error.toString())
        }
        // A valid amount closes the dialog. It then shows as "₦5000" with no grouping separator
        // and is stored in paymentAmount.
        field.setText("5000")
        dialog.findViewById<View>(R.id.proceedTextView).performClick()
        assertFalse(dialog.isShowing)
        assertEquals("₦5000", activity.text(R.id.totalAmountTextView))
        assertEquals(5000.0, activity.viewModel.paymentAmount, 0.0)

        // Four terms are listed, and the tap hides the selector again.
        assertEquals(4, activity.pickTerm("First Term 2023/2024").size)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.termSelectorLayout).visibility)
        // 2023-2024/T1 is COMBINED: one breakdown list, compulsory items first
        waitUntil("first term bills") { activity.text(R.id.totalAmountTextView) == "₦57,500" }
        assertEquals("First Term 2023/2024", activity.text(R.id.termTextView))
        assertEquals("Breakdown", activity.text(R.id.compulsoryLabel))
        assertEquals(listOf("Tuition", "Books"), activity.rows(R.id.compulsoryRecyclerView))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.optionalRecyclerView).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.discountLayout).visibility)
    }

    @Test
    fun secondWardHiddenBillsNoBillsAndPaidUpTerm() {
        val activity = openDashboard()
        // The index is set before opening payment, so the bills load for the second ward.
        activity.viewModel.selectedStudentIndex = 1
        activity.openPayment()
        waitUntil("hidden bills") { activity.text(R.id.totalAmountTextView) == "₦67,500" }
        // On this term the labels, both lists and the edit control are all hidden, while the total
        // still shows.
        for (id in listOf(R.id.compulsoryLabel, R.id.compulsoryRecyclerView, R.id.optionalLabel, R.id.optionalRecyclerView, R.id.editLayout))
            assertEquals(View.GONE, activity.findViewById<View>(id).visibility)

        activity.pickTerm("Third Term 2022/2023")
        waitUntil("error state") { activity.findViewById<View>(R.id.emptyStateLayout).visibility == View.VISIBLE }
        assertEquals("Something went wrong", activity.text(R.id.titleTextView))
        assertEquals("Could not load the bills for this term.", activity.text(R.id.messageTextView))

        activity.pickTerm("First Term 2023/2024")
        waitUntil("paid-up bills") { activity.text(R.id.totalAmountTextView) == "₦0" }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.emptyStateLayout).visibility)
        // A zero total must be rejected with the minimum-amount snackbar and must not open the
        // payment options.
        activity.findViewById<View>(R.id.payButton).performClick()
        assertEquals("The minimum amount is 250", snackbarText())
        assertFalse(ShadowDialog.getLatestDialog() is app.payment.PaymentOptionsDialog)
    }

    @Test
    fun networkFailureOffersRetry() {
        val activity = openDashboard()
        val url = activity.viewModel.school.productUrl
        // Binding port 0 gets a free port, and use closes it again, so requests to it fail to
        // connect and end in the network error.
        val closedPort = java.net.ServerSocket(0).use { it.localPort }
        activity.viewModel.school.productUrl = "http://127.0.0.1:$closedPort/"
        activity.openPayment()
        waitUntil("network error") { snackbarText() == "Network error" }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.emptyStateLayout).visibility)
        // The URL is restored before the retry action is tapped, so the retried request reaches
        // the working server.
        activity.viewModel.school.productUrl = url
        app.prefs.currentSnackbar!!.view.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        waitUntil("bills") { activity.text(R.id.totalAmountTextView) == "₦103,000" }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.emptyStateLayout).visibility)
    }
}
