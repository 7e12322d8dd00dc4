/*
 * Fetches the selected student's bills for one term and binds them to the dashboard's bills
 * screen. loadBills shows the loader and the content state, then sends an asynchronous request.
 * The callback either fills in the total, discount, session text, pay button and bill lists, or
 * switches to the empty state. The running total lives in a DoubleRef that is handed to the edit
 * and total listeners. The fetched bills and the starting total are written to the activity's view
 * model. A network failure also shows a snackbar whose action uses a listener built from the same
 * arguments as this call.
 */
package app.dashboard.listeners

import android.app.Application
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.AndroidViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.BillAdapter
import app.api.ApiClient
import app.api.service.ParentService
import app.prefs.LoaderHelper
import app.prefs.getCurrencySign
import app.prefs.showContentState
import app.prefs.showEmptyState
import app.prefs.showErrorSnackbar
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import com.bralatia.safsmsparent.models.BillItem
import com.bralatia.safsmsparent.models.StudentBills
import com.bralatia.safsmsparent.models.Term
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.URLEncoder
import java.util.LinkedList

/**
 * Holds no screen state besides the loader helper, because every view it touches is passed into
 * loadBills on each call.
 */
class BillsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Used by the request callbacks to show and hide the loading overlay. The loadBills parameter
     * also named loader is the image, so the callbacks reach this field through
     * this@BillsViewModel.
     */
    val loader = LoaderHelper()

    /**
     * selectedStudentIndex must be a valid index into the activity's students list, because it is
     * read directly and an out-of-range value throws before the request is sent.
     */
    fun loadBills(
        activity: DashboardActivity,
        bralatiaLoader: RelativeLayout,
        loader: ImageView,
        constraintLayout: ConstraintLayout,
        compulsoryRecyclerView: RecyclerView,
        optionalRecyclerView: RecyclerView,
        payButton: Button,
        totalAmountTextView: TextView,
        sessionTextView: TextView,
        compulsoryLabel: TextView,
        optionalLabel: TextView,
        emptyStateLayout: ConstraintLayout,
        fullStateLayout: ConstraintLayout,
        emptyStateTitleTextView: TextView,
        emptyStateMessageTextView: TextView,
        selectedTerm: Term,
        discountLayout: ConstraintLayout,
        discountTextView: TextView,
        editLayout: RelativeLayout
    ) {

        // Built before the request from the same arguments as this call and used only in
        // onFailure, where it becomes the listener for the snackbar's retry action.
        val tryAgainListener = TermPaymentListener(
            this,
            activity,
            bralatiaLoader,
            loader,
            constraintLayout,
            compulsoryRecyclerView,
            optionalRecyclerView,
            payButton,
            totalAmountTextView,
            sessionTextView,
            compulsoryLabel,
            optionalLabel,
            emptyStateLayout,
            fullStateLayout,
            emptyStateTitleTextView,
            emptyStateMessageTextView,
            selectedTerm,
            discountLayout,
            discountTextView,
            editLayout
        )
        // Shows the loader and restores the content layout first, so a reload after an earlier
        // empty state starts from the content view; every callback path hides the loader again.
        this.loader.showLoader(bralatiaLoader, loader, activity)
        showContentState(fullStateLayout, emptyStateLayout)

        // Get student details
        val selectedStudent = activity.viewModel.students[activity.viewModel.selectedStudentIndex]
        // A null productUrl falls back to an empty string instead of stopping the call.
        val baseUrl = activity.viewModel.school.productUrl ?: ""
        val parentService = ApiClient.createService(
            ParentService::class.java,
            baseUrl
        )
        // The student id is URL-encoded into the path, so an id such as A/12 B is sent as
        // A%2F12+B; a null session or term id is sent as an empty string.
        parentService.getStudentBills(
            "api/v1/bills/${URLEncoder.encode(selectedStudent.studentId, "UTF-8")}",
            selectedTerm.session?.sessionId ?: "",
            selectedTerm.termDefinition?.termId ?: ""
        )
            .enqueue(object : Callback<StudentBills> {
                // On Android, Retrofit delivers this callback on the main thread, which is why
                // views are changed directly here.
                override fun onResponse(
                    call: Call<StudentBills>,
                    response: Response<StudentBills>
                ) {
                    // A successful response whose billItems is null or empty takes the same else
                    // branch as an HTTP error, so both end in the empty state with the bills error
                    // text.
                    if (response.isSuccessful && (response.body()?.billItems?.isNotEmpty() == true)) {
                        val billsResponse = response.body() ?: return
                        this@BillsViewModel.loader.hideLoader(bralatiaLoader, activity)
                        // The whole response is kept on the activity's view model before any view
                        // is bound.
                        activity.viewModel.studentBills = billsResponse
                        // Items are split on the compulsory flag, and a null flag counts as
                        // optional; both lists keep the order of the response.
                        val optionalList = LinkedList<BillItem>()
                        val compulsoryList = LinkedList<BillItem>()
                        // Shared with the amount listeners, which may change it
                        val totalAmount = Ref.DoubleRef()
                        var discountAmount = 0.0

                        billsResponse.billItems?.forEach { billItem ->
                            if (billItem.compulsory == true) {

                                compulsoryList.add(billItem)
                            } else {

                                optionalList.add(billItem)
                            }
                            // Balances and discounts of every item are summed, compulsory and
                            // optional alike, with null counted as zero; balances of 5000.0 and
                            // 2500.5 give a total of 7500.5.
                            totalAmount.element += billItem.balance ?: 0.0
                            discountAmount += billItem.discount ?: 0.0
                        }

                        // The currency sign is looked up from the response's currency, and an
                        // empty code is passed when that is null.
                        val currencySign = getCurrencySign(activity, billsResponse.currency ?: "")
                        // The total is truncated to a whole number and grouped using the default
                        // locale, so 7500.5 shows as the sign followed by 7,500.
                        val totalAmountString = "${currencySign}${String.format("%,d", totalAmount.element.toLong())}"
                        totalAmountTextView.text = totalAmountString
                        // Records the starting total; this method does not copy later changes the
                        // listeners make to the DoubleRef.
                        activity.viewModel.paymentAmount = totalAmount.element
                        // Part payment is allowed unless disablePartPayment is exactly true. When
                        // it is disabled, the edit row is hidden and neither amount listener is
                        // attached in this call.
                        if (billsResponse.disablePartPayment == true) {
                            editLayout.visibility = View.GONE
                        } else {
                            editLayout.visibility = View.VISIBLE
                            // The edit row and the total text get listeners holding the same
                            // DoubleRef and the same text view.
                            editLayout.setOnClickListener(
                                ShowPaymentDialogListener(
                                    activity,
                                    totalAmount,
                                    totalAmountTextView
                                )
                            )
                            totalAmountTextView.setOnClickListener(
                                ShowTotalAmountListener(
                                    activity,
                                    totalAmount,
                                    totalAmountTextView
                                )
                            )
                        }

                        // The discount row appears only when the summed discount is positive, and
                        // it uses the same truncated, grouped format as the total.
                        if (discountAmount > 0) {
                            discountLayout.visibility = View.VISIBLE
                            val currency = getCurrencySign(activity, billsResponse.currency ?: "")
                            val amountString = "${currency}${String.format("%,d", discountAmount.toLong())}"
                            discountTextView.text = amountString

                        } else {
                            discountLayout.visibility = View.GONE
                        }
                        // Shows the selected term's session id rather than a value from the
                        // response; a null session leaves the text empty.
                        sessionTextView.text = selectedTerm.session?.sessionId

                        // The pay listener is replaced on every successful load.
                        payButton.setOnClickListener(
                            MinimumAmountCheckListener(
                                this@BillsViewModel,
                                activity,
                                constraintLayout,
                                bralatiaLoader,
                                loader
                            )
                        )

                        // A displayMode other than the three listed, including null, matches no
                        // branch, so the recyclers and labels keep whatever state they already
                        // had.
                        when (billsResponse.displayMode) {

                            // Hide the bill item lists
                            "HIDDEN" -> {
                                compulsoryLabel.visibility = View.GONE
                                compulsoryRecyclerView.visibility = View.GONE
                                optionalLabel.visibility = View.GONE
                                optionalRecyclerView.visibility = View.GONE

                            }

                            // Bind All Items to the Compulsory Recycler
                            "COMBINED" -> {
                                optionalLabel.visibility = View.GONE
                                optionalRecyclerView.visibility = View.GONE

                                // The compulsory label is given the breakdown text because it
                                // heads the combined list.
                                compulsoryLabel.text =
                                    activity.resources.getString(R.string.breakdown_text)
                                val defaultLayout = LinearLayoutManager(
                                    activity,
                                    LinearLayoutManager.VERTICAL,
                                    false
                                )
                                compulsoryRecyclerView.layoutManager = defaultLayout
                                // Compulsory items come first and optional ones follow, each group
                                // in response order.
                                val allItems = LinkedList<BillItem>()
                                allItems.addAll(compulsoryList)
                                allItems.addAll(optionalList)
                                compulsoryRecyclerView.adapter = BillAdapter(activity, allItems)
                            }

                            // Bind the compulsory and optional items into their respective recyclers
                            "NORMAL" -> {
                                // Bind the compulsory items to the compulsory recyclerview
                                val defaultLayout = LinearLayoutManager(
                                    activity,
                                    LinearLayoutManager.VERTICAL,
                                    false
                                )
                                // Each recycler gets its own layout manager, because a
                                // LayoutManager can be attached to only one RecyclerView.
                                compulsoryRecyclerView.layoutManager = defaultLayout
                                compulsoryRecyclerView.adapter = BillAdapter(activity, compulsoryList)

                                // Bind the optional items to the optional recyclerview
                                val optionalDefaultLayout = LinearLayoutManager(
                                    activity,
                                    LinearLayoutManager.VERTICAL,
                                    false
                                )
                                optionalRecyclerView.layoutManager = optionalDefaultLayout
                                optionalRecyclerView.adapter = BillAdapter(activity, optionalList)
                                // When the optional list is empty, only its label is hidden; the
                                // optional recycler is still bound with an empty adapter.
                                if (optionalList.isEmpty()) {
                                    optionalLabel.visibility = View.GONE
                                }
                            }
                        }
                    } else {
                        // Reached on an HTTP error or when a successful body has null or empty
                        // billItems.
                        this@BillsViewModel.loader.hideLoader(bralatiaLoader, activity)
                        showEmptyState(
                            fullStateLayout,
                            activity.resources.getString(R.string.problem_text),
                            activity.getString(R.string.student_bills_error_text),
                            emptyStateLayout,
                            emptyStateTitleTextView,
                            emptyStateMessageTextView
                        )
                    }

                }

                // Called for transport errors, such as having no connection; both the empty state
                // and the retry snackbar are shown.
                override fun onFailure(call: Call<StudentBills>, t: Throwable) {
                    this@BillsViewModel.loader.hideLoader(bralatiaLoader, activity)
                    showEmptyState(
                        fullStateLayout,
                        activity.getString(R.string.network_error),
                        activity.getString(R.string.network_connect_text),
                        emptyStateLayout,
                        emptyStateTitleTextView,
                        emptyStateMessageTextView
                    )
                    // The snackbar is attached to the main layout, and its action uses
                    // tryAgainListener.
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
}
