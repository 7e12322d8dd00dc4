/*
 * Exercises online card payment from the dashboard under Robolectric. payByCard opens the bills,
 * taps Pay, checks the total in the options dialog and picks the card option. It then builds the
 * started RavePayActivity from its intent and feeds that activity's result code and intent back to
 * the dashboard. RavePayActivity.answerNextWith sets that result beforehand, and with no call the
 * test expects a cancelled answer. The tests check the pending payment the stub server records,
 * the success and receipt screens, the snackbar on cancel or error, and leaving before the receipt
 * arrives.
 */
package app

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.payments.InvoiceFragment
import app.dashboard.payments.PaymentFragment
import app.dashboard.payments.PaymentSuccessFragment
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import com.flutterwave.raveandroid.RavePayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PaymentTest : AppTest() {

    private fun DashboardActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Opens the payment screen, waits for the bills and taps Pay then the card option. */
    private fun DashboardActivity.payByCard(): RavePayActivity {
        findViewById<View>(R.id.payment).performClick()
        waitUntil("bills") { viewModel.currentFragment is PaymentFragment && findViewById<RecyclerView>(R.id.compulsoryRecyclerView)?.adapter != null }
        findViewById<View>(R.id.payButton).performClick()
        val options = ShadowDialog.getLatestDialog()
        // The dialog shows the bills' total as a plain double string, here 103000.0, which is the
        // same amount the server later records.
        assertEquals("103000.0", options.findViewById<TextView>(R.id.onlineAmountTextView).text.toString())
        options.findViewById<View>(R.id.payCard).performClick()
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // nextStartedActivityForResult removes the intent it returns, so the intent is captured
        // inside the wait rather than read a second time.
        waitUntil("payment UI") { shadowOf(this).nextStartedActivityForResult?.also { started = it } != null }
        // The test expects this request code. receiveResult below matches the answer to the
        // dashboard by this intent.
        assertEquals(4199, started!!.requestCode)
        // setup() runs the payment activity through its lifecycle so that it sets its result,
        // which is then read from its shadow.
        val rave = Robolectric.buildActivity(RavePayActivity::class.java, started!!.intent).setup().get()
        shadowOf(this).receiveResult(started!!.intent, shadowOf(rave).resultCode, shadowOf(rave).resultIntent)
        return rave
    }

    @Test
    fun payOnlineThenSeeTheReceipt() {
        val activity = openDashboard()
        RavePayActivity.answerNextWith(RavePayActivity.RESULT_SUCCESS)
        activity.payByCard()
        // last() is the payment just made. It is still PENDING on the server, and its id must
        // equal the view model's refCode.
        val payment = server.payments().last()
        assertEquals("PENDING", payment.get("status").asString)
        assertEquals(103000.0, payment.get("amount").asDouble, 0.0)
        assertEquals(payment.get("id").asString, activity.viewModel.refCode)

        // The success screen only counts once the "Payment validated" toast has also appeared.
        waitUntil("success screen") { activity.viewModel.currentFragment is PaymentSuccessFragment && ShadowToast.getTextOfLatestToast() == "Payment validated" }
        activity.findViewById<View>(R.id.viewReceiptTextView).performClick()
        waitUntil("receipt") { activity.viewModel.currentFragment is InvoiceFragment && activity.findViewById<TextView>(R.id.invoiceTextView)?.text.toString() == activity.viewModel.refCode }
        // The receipt shows the same 103000.0 total with the currency sign, for student ST01.
        assertEquals("₦103000.0", activity.text(R.id.totalAmountTextView))
        assertEquals("ST01", activity.text(R.id.studentIdTextView))
        assertEquals("Greenfield Academy", activity.text(R.id.schoolNameTextView))
        activity.findViewById<View>(R.id.copyImageView).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(activity.viewModel.refCode, clipboard.primaryClip!!.getItemAt(0).text.toString())
        activity.findViewById<View>(R.id.returnButton).performClick()
        waitUntil("payment screen") { activity.viewModel.currentFragment is PaymentFragment }
    }

    @Test
    fun cancelledOrFailedPaymentShowsSnackbar() {
        val activity = openDashboard()
        activity.payByCard()
        // No answer was set before this first run, so a cancelled result is expected. The snackbar
        // starts with the status word followed by the response JSON.
        waitUntil("cancel snackbar") { snackbarText()?.startsWith("CANCELLED {\"status\":\"cancelled\"") == true }
        RavePayActivity.answerNextWith(RavePayActivity.RESULT_ERROR)
        activity.payByCard()
        waitUntil("error snackbar") { snackbarText()?.startsWith("ERROR {\"status\":\"error\"") == true }
        // After both failures the payment screen is still current.
        assertTrue(activity.viewModel.currentFragment is PaymentFragment)
    }

    @Test
    fun backBeforeTheReceiptArrivesGivesTheScreenBack() {
        val activity = openDashboard()
        RavePayActivity.answerNextWith(RavePayActivity.RESULT_SUCCESS)
        activity.payByCard()
        waitUntil("success screen") { ShadowToast.getTextOfLatestToast() == "Payment validated" }
        // Leaves before the receipt answer arrives, and the success screen is expected to stay
        // current.
        activity.leaveBeforeTheAnswer(R.id.viewReceiptTextView)
        assertTrue(activity.viewModel.currentFragment is PaymentSuccessFragment)
    }
}
