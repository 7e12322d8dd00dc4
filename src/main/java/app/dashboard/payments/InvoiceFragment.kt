/*
 * Fetches one payment log by its reference code and fills a receipt screen with it, or shows an
 * empty state when nothing can be shown. onCreate stores the host activity, onCreateView inflates
 * the layout, and onActivityCreated calls loadReceipt and wires the return button. loadReceipt
 * shows the loader, sends the request, and each callback hides the loader before it touches the
 * view. A server error or an empty body leads to the same receipt-error state. A network failure
 * leads to a network-error state and a snackbar whose retry action is built before the request is
 * sent.
 */
package app.dashboard.payments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.api.ApiClient
import app.api.service.ParentService
import app.prefs.LoaderHelper
import app.prefs.getCurrencySign
import app.prefs.showEmptyState
import app.prefs.showErrorSnackbar
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import com.bralatia.safsmsparent.models.RavePaymentLog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 *
 * about: this fragment houses the invoice fragment
 * */


class InvoiceFragment: Fragment(){


    /**
     * Set in onCreate, which runs before onActivityCreated, so loadReceipt and both callbacks can
     * read it safely; it also supplies the reference code and the school data shown on the
     * receipt.
     */
    lateinit var dashboardActivity: DashboardActivity
    /**
     * One helper per fragment, so the showLoader call in loadReceipt and the hideLoader calls in
     * its callbacks act on the same instance.
     */
    val loadingHelper: LoaderHelper = LoaderHelper()

    companion object{
        const val STATE_DEFAULT = 0
    }

    /**
     * Runs once the view exists, so requireView() does not throw here. The loader views, the
     * snackbar anchor and the reference code from the shared activity view model all go to
     * loadReceipt.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        /**
         *
         * setup the receipt view
         * */

        loadReceipt(
            dashboardActivity,
            requireView().findViewById(R.id.bralatiaLoader),
            requireView().findViewById(R.id.loader),
            requireView().findViewById(R.id.constraintLayout),
            dashboardActivity.viewModel.refCode
        )

        /**
         *
         * go back button
         * */
        requireView().findViewById<Button>(R.id.returnButton).setOnClickListener(
            PaymentFragmentClickListener(
                this
            )
        )

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a DashboardActivity, because this cast throws for any other host.
        dashboardActivity = activity as DashboardActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_invoice, container, false)
    }



    /**
     * method to load the receipt
     * of a transaction
     * */
    fun loadReceipt(
        activity: DashboardActivity,
        loaderLayout: RelativeLayout,
        loaderView: ImageView,
        constraintLayout: ConstraintLayout,
        transactionId: String
    ){

        // Holds every argument of this call, so the retry action on the failure snackbar can start
        // the same load again with the same views and the same id.
        val listener: View.OnClickListener = TransactionLoadClickListener(
            this,
            activity,
            loaderLayout,
            loaderView,
            constraintLayout,
            transactionId
        )

        // The loader is shown before the request is enqueued. Every callback path hides it first,
        // even when the screen is already gone.
        loadingHelper.showLoader(
            loaderLayout,
            loaderView,
            activity
        )

        // The base URL comes from the selected school's productUrl, or an empty string when that
        // is null. The relative path then adds the transaction id, so an id of "X1" asks for
        // api/v1/payments/rave/X1.
        ApiClient.createService(
            ParentService::class.java,
            activity.viewModel.school.productUrl ?: ""
        ).getRavePaymentLog(
            "api/v1/payments/rave/$transactionId"
        ).enqueue(object : Callback<RavePaymentLog>{
            override fun onResponse(
                call: Call<RavePaymentLog>,
                response: Response<RavePaymentLog>
            ) {
                loadingHelper.hideLoader(
                    loaderLayout,
                    activity
                )
                // The user may have left the screen before the answer came; the loader is put
                // away above, and there is no view left to fill.
                if (view == null) return

                /**
                 *
                 * fetch the response
                 * */
                // A non-2xx response and a 2xx response with a null body show the same problem and
                // receipt-error empty state.
                if (response.isSuccessful){
                    // The body is checked for null on its own, because a 2xx status does not
                    // guarantee one; a null body falls through to the receipt-error state below.
                    val paymentLog = response.body()
                    if (paymentLog != null){
                        /**
                         *
                         * pass the data to the corresponding views
                         * */
                        requireView().findViewById<TextView>(R.id.invoiceTextView).text = paymentLog.id
                        // The pattern comes from a string resource, so it can change per locale. A
                        // null date is formatted as Date(0), the epoch moment, instead of leaving
                        // the field empty.
                        requireView().findViewById<TextView>(R.id.dateTextView).text = SimpleDateFormat(dashboardActivity.resources.getString(
                            R.string.date_format), Locale.getDefault()).format(Date(paymentLog.date ?: 0L))
                        requireView().findViewById<TextView>(R.id.schoolNameTextView).text = dashboardActivity.viewModel.school.client?.name
                        // The currency sign is put straight before the amount with no space
                        // between them; a null currency code is passed to getCurrencySign as an
                        // empty string.
                        requireView().findViewById<TextView>(R.id.totalAmountTextView).text = "${getCurrencySign(dashboardActivity, paymentLog.currency ?: "")}${paymentLog.amount}"
                        requireView().findViewById<TextView>(R.id.studentIdTextView).text = paymentLog.studentId
                        // Term id, localized term label and session id are joined with single
                        // spaces; for example, termId 2 and sessionId 5 give "2 <label> 5".
                        requireView().findViewById<TextView>(R.id.termTextView).text = "${paymentLog.termId} ${dashboardActivity.resources.getString(R.string.term_labelling)} ${paymentLog.sessionId}"
                        // Uses the current year from the device clock, not the payment date.
                        requireView().findViewById<TextView>(R.id.currentYearTextView).text = "${Calendar.getInstance().get(Calendar.YEAR)}"
                        // The copy icon only gets its listener once a log has arrived, and the
                        // listener keeps that exact log.
                        requireView().findViewById<ImageView>(R.id.copyImageView).setOnClickListener(
                            PaymentLogClickListener(
                                this@InvoiceFragment,
                                paymentLog
                            )
                        )
                    }
                    else{
                        /**
                         * no payment log was returned
                         * */
                       showEmptyState(
                           requireView().findViewById(R.id.fullStateLayout),
                           activity.resources.getString(R.string.problem_text),
                           getString(R.string.receipt_error_text),
                           requireView().findViewById(R.id.emptyStateLayout),
                           requireView().findViewById(R.id.titleTextView),
                           requireView().findViewById(R.id.messageTextView)
                       )
                    }
                }

                else{
                    /**
                     * show the
                     * error state
                     * */
                    showEmptyState(
                        requireView().findViewById(R.id.fullStateLayout),
                        activity.resources.getString(R.string.problem_text),
                        getString(R.string.receipt_error_text),
                        requireView().findViewById(R.id.emptyStateLayout),
                        requireView().findViewById(R.id.titleTextView),
                        requireView().findViewById(R.id.messageTextView)
                    )
                }
            }

            override fun onFailure(
                call: Call<RavePaymentLog>,
                t: Throwable
            ) {
                loadingHelper.hideLoader(
                    loaderLayout,
                    activity
                )
                // Same guard as in onResponse: the loader is already hidden, and requireView()
                // below would throw once the view is gone.
                if (view == null) return

                /**
                 *
                 * show the error state and a retry snackbar
                 * */
               showEmptyState(
                   requireView().findViewById(R.id.fullStateLayout),
                   activity.resources.getString(R.string.network_error),
                   activity.resources.getString(R.string.network_connect_text),
                   requireView().findViewById(R.id.emptyStateLayout),
                   requireView().findViewById(R.id.titleTextView),
                   requireView().findViewById(R.id.messageTextView)
               )

                // The snackbar is attached to constraintLayout, and its retry action is the
                // listener built at the start of loadReceipt.
                showErrorSnackbar(
                    activity,
                    constraintLayout,
                    activity.resources.getString(R.string.network_error),
                    listener,
                    activity.resources.getString(R.string.retry_action)
                )
            }

        })
    }

}
