/*
 * Drives the dashboard's payment history under Robolectric. The first test opens the payment
 * screen and then the history list, and checks the list's order and row contents. It then creates
 * a new payment through the API client, pulls to refresh, and opens the new entry and copies its
 * reference. The second test starts the history request and leaves before the answer, then checks
 * that the payment screen is still current. The private extensions read a row's text by child
 * index and call the refresh listener directly through reflection.
 */
package app

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiClient
import app.api.service.ParentService
import app.dashboard.payments.PaymentFragment
import app.dashboard.payments.PaymentHistoryFragment
import app.dashboard.payments.PaymentItemFragment
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.models.RavePayload
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaymentHistoryTest : AppTest() {

    /**
     * Indexes attached child views, not adapter positions, so the value is only meaningful once
     * the rows are laid out.
     */
    private fun RecyclerView.row(i: Int, id: Int) = getChildAt(i).findViewById<TextView>(id).text.toString()

    /** What a pull does once the spinner settles (its end-of-animation callback is not run here). */
    private fun SwipeRefreshLayout.pull() = (SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        .apply { isAccessible = true }.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    @Test
    fun historyNewestFirstRefreshAndOpenOne() {
        val activity = openDashboard()
        activity.findViewById<View>(R.id.payment).performClick()
        waitUntil("payment screen") { activity.viewModel.currentFragment is PaymentFragment && activity.findViewById<View>(R.id.historyButton) != null }
        activity.findViewById<View>(R.id.historyButton).performClick()
        val list = { activity.findViewById<RecyclerView>(R.id.paymentHistoryRecyclerView) }
        waitUntil("history") { activity.viewModel.currentFragment is PaymentHistoryFragment && list()?.adapter?.itemCount == 4 }
        // The view model already holds the logs in display order, newest first.
        assertEquals(listOf("TX-24011604", "TX-24011503", "TX-23101502", "TX-23100101"), activity.viewModel.paymentLogs.map { it.id })
        assertEquals("₦20000.0", list().row(0, R.id.amountTextView))
        assertEquals("SUCCESSFUL", list().row(0, R.id.statusTextView))
        // Row 2 belongs to the second student, so the name is resolved for each log, not shared
        // across the list.
        assertEquals(activity.viewModel.students[1].fullName, list().row(2, R.id.nameTextView))

        val url = activity.viewModel.school.productUrl!!
        // Creates a payment on the stub server through the same service the app uses, so the
        // refresh has one more log to fetch. The returned refCode is what the item screen must
        // later show.
        val txref = ApiClient.createService(ParentService::class.java, url)
            .initiateRavePayment(RavePayload("ST02", "2023-2024", "T2", 7500.0, null)).execute().body()!!.refCode
        activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).pull()
        // The wait also checks that isLayoutRequested has cleared, so the new children are bound
        // before row 0 is read.
        waitUntil("refreshed") { list().adapter?.itemCount == 5 && !list().isLayoutRequested }
        assertEquals("PENDING", list().row(0, R.id.statusTextView))
        // The pending colour is checked separately from the status text.
        assertEquals(activity.getColor(R.color.color_pending), list().getChildAt(0).findViewById<TextView>(R.id.statusTextView).currentTextColor)

        // The newest entry is now the payment just created, so tapping row 0 opens it.
        list().getChildAt(0).performClick()
        waitUntil("payment") { activity.viewModel.currentFragment is PaymentItemFragment && activity.findViewById<View>(R.id.copyImageView) != null }
        assertEquals(txref, activity.findViewById<TextView>(R.id.invoiceTextView).text.toString())
        assertEquals("ST02", activity.findViewById<TextView>(R.id.studentIdTextView).text.toString())
        activity.findViewById<View>(R.id.copyImageView).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(txref, clipboard.primaryClip!!.getItemAt(0).text.toString())
        activity.findViewById<View>(R.id.returnButton).performClick()
        waitUntil("back to history") { activity.viewModel.currentFragment is PaymentHistoryFragment }
    }

    @Test
    fun backBeforeTheHistoryArrivesGivesTheScreenBack() {
        val activity = openDashboard()
        activity.findViewById<View>(R.id.payment).performClick()
        waitUntil("bills") { activity.findViewById<RecyclerView>(R.id.compulsoryRecyclerView)?.adapter != null }
        // leaveBeforeTheAnswer is given the history button, and the assertion below expects the
        // payment screen to remain current.
        activity.leaveBeforeTheAnswer(R.id.historyButton)
        assertTrue(activity.viewModel.currentFragment is PaymentFragment)
    }
}
