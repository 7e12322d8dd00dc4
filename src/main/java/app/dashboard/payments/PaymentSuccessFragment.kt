/*
 * Shows the payment success screen and, when the activity is created, requests the payment logs of
 * every dashboard student again. The response is handed to PaymentValidationCallback along with
 * the view model, the loader overlay and the activity, so this fragment does not read the result
 * itself. The receipt and back actions are wired right after the request is queued.
 */
package app.dashboard.payments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.api.service.ParentService
import app.dashboard.PaymentValidationCallback
import app.api.ApiClient
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import java.util.LinkedList

class PaymentSuccessFragment : Fragment() {
    
    companion object {
        const val INITIAL_INDEX = 0
    }
    
    lateinit var dashboard: DashboardActivity
    
    override fun onDestroyView() {
        super.onDestroyView()
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires a DashboardActivity host; a null or different activity throws here.
        dashboard = (activity as DashboardActivity?)!!
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_payment_success, container, false)
    }
    
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val viewModel = dashboard.viewModel
        val bralatiaLoader = requireView().findViewById<RelativeLayout>(R.id.bralatiaLoader)
        val loader = requireView().findViewById<ImageView>(R.id.loader)
        // Uses the view model's loader controller, not a fragment-local one, and passes the same
        // bralatiaLoader to the callback.
        viewModel.loaderController.showLoader(bralatiaLoader, loader, dashboard)
        
        val studentList: MutableList<String> = LinkedList()
        for (student in dashboard.viewModel.students) {
            // A null ID becomes an empty entry, so IDs "A", null, "B" are joined as "A,,B".
            studentList.add(student.studentId ?: "")
        }
        
        val productUrl = dashboard.viewModel.school.productUrl
        val parentService = ApiClient.createService(
            ParentService::class.java, 
            productUrl ?: ""
        )
        
        // The request runs asynchronously, and the callback keeps references to the view model,
        // the loader overlay and the activity until it completes.
        parentService.getStudentPayments(TextUtils.join(",", studentList))
            .enqueue(PaymentValidationCallback(viewModel, bralatiaLoader, dashboard))
        
        // The listeners are set without waiting for the response, so both buttons work while the
        // loader is still visible.
        requireView().findViewById<TextView>(R.id.viewReceiptTextView).setOnClickListener(PaymentInvoiceClickListener(this))
        requireView().findViewById<Button>(R.id.backButton).setOnClickListener(PaymentFragmentOpenListener(this))
    }
}
